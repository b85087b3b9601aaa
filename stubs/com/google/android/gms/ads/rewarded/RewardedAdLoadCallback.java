// Stand-in for the ad service's RewardedAdLoadCallback, which is not rebuilt here: Scratch only declares a field of it.
package com.google.android.gms.ads.rewarded;

public class RewardedAdLoadCallback {
}
