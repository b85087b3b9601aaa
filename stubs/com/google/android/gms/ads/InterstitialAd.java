// Stand-in for the ad service's InterstitialAd, which is not rebuilt here: Scratch only declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
