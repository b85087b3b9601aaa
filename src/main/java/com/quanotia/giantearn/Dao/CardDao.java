/*
 * Room access for the cards table, offering only a one-row insert of CardDB.
 */
package com.quanotia.giantearn.Dao;

import androidx.room.Dao;
import androidx.room.Insert;

@Dao
public interface CardDao {
    @Insert
    void insertCards(CardDB cardDB);
}
