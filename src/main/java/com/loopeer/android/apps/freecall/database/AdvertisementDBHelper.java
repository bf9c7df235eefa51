/*
 * Defines the schema of advertise.db, which has an advertise table and an advertise_statistics
 * table, and creates both when the file is first opened. Tables and the two column interfaces
 * supply the names that AdvertisementDBAdapter uses in its writes and queries.
 */
package com.loopeer.android.apps.freecall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class AdvertisementDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "advertise.db";
    private static final int CUR_DB_VERSION = 1;

    public interface Tables {
        String ADVERTISE = "advertise";
        String ADVERTISE_STATISTICS = "advertise_statistics";
    }

    public interface AdvertisementColumns {
        String ID = "id";
        String TYPE = "type";
        String IMAGE = "image";
        String BUSINESS_ID = "business_id";
        String AMOUNT = "amount";
        String TIME = "time";
        String CLASS = "class";
    }

    public interface AdvertisementStatisticsColumns {
        String ID = "id";
        String TRIGGER_TYPE = "trigger_type";
        String TRIGGER_TIME = "trigger_time";
    }

    /**
     * UNIQUE(id) ON CONFLICT REPLACE means inserting an advertisement with an existing id deletes
     * the old row and inserts a new one with a fresh _id. type and class are NOT NULL, so a write
     * missing either fails.
     */
    public static final String TABLE_AD_CREATE =
            "CREATE TABLE " + Tables.ADVERTISE
                    + "("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + AdvertisementColumns.ID + " TEXT NOT NULL,"
                    + AdvertisementColumns.TYPE + " TEXT NOT NULL,"
                    + AdvertisementColumns.IMAGE + " TEXT,"
                    + AdvertisementColumns.BUSINESS_ID + " TEXT,"
                    + AdvertisementColumns.AMOUNT + " TEXT,"
                    + AdvertisementColumns.TIME + " TEXT,"
                    + AdvertisementColumns.CLASS + " TEXT NOT NULL,"
                    + "UNIQUE (" + AdvertisementColumns.ID + ") ON CONFLICT REPLACE)";

    /**
     * No uniqueness on id here, so the same id can appear in many rows. All three data columns are
     * NOT NULL, so a write missing any of them fails.
     */
    public static final String TABLE_AD_STATISTICS_CREATE =
            "CREATE TABLE " + Tables.ADVERTISE_STATISTICS
                    + "("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + AdvertisementStatisticsColumns.ID + " TEXT NOT NULL,"
                    + AdvertisementStatisticsColumns.TRIGGER_TYPE + " TEXT NOT NULL,"
                    + AdvertisementStatisticsColumns.TRIGGER_TIME + " TEXT NOT NULL)";

    public AdvertisementDBHelper(Context context) {
        super(context, DB_NAME, null, CUR_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_AD_CREATE);
        db.execSQL(TABLE_AD_STATISTICS_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any older stored version drops both tables and recreates them empty, so every stored
        // advertisement and statistic is lost on upgrade.
        if (oldVersion != CUR_DB_VERSION) {
            db.execSQL("DROP TABLE IF EXISTS " + Tables.ADVERTISE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.ADVERTISE_STATISTICS);
            onCreate(db);
        }
    }
}
