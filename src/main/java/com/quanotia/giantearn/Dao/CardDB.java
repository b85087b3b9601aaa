package com.quanotia.giantearn.Dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A claimed scratch card. The row has its own key, so one card number can be stored twice.
 */
@Entity(tableName = "cards")
public class CardDB {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int cardNo;

    public void setCardNo(int cardNo) {
        this.cardNo = cardNo;
    }
}
