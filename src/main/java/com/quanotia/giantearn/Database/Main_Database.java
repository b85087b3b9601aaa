/*
 * Room database whose only table is cards. getDatabase builds it lazily on the first call and
 * returns the same instance afterwards. Because the method is synchronized, two concurrent first
 * calls cannot build two databases.
 */
package com.quanotia.giantearn.Database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.quanotia.giantearn.Dao.CardDB;
import com.quanotia.giantearn.Dao.CardDao;

@Database(entities = {CardDB.class}, version = 1, exportSchema = false)
public abstract class Main_Database extends RoomDatabase {
    private static Main_Database instance;

    public abstract CardDao cardDao();

    public static synchronized Main_Database getDatabase(Context context) {
        if (instance == null) {
            // The application context is used, so the cached instance holds no caller's activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), Main_Database.class, "main_database").build();
        }
        return instance;
    }
}
