/*
 * Creates and versions the SQLite database that stores cart rows, and hands out one shared helper
 * per application context.
 */
package com.loopeer.android.apps.freecall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Owns cart.db: one row per goods item in a business's cart.
 */
public class CartDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cart.db";
    private static final int CUR_DB_VERSION = 1;

    /**
     * ON CONFLICT REPLACE means inserting an existing business and goods pair deletes the old row
     * and adds a new one with a new _id. The count is overwritten, not added to.
     */
    private static final String TABLE_CART_CREATE =
            "CREATE TABLE cart("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "business_id TEXT NOT NULL,"
                    + "goods_id TEXT NOT NULL,"
                    + "count INTEGER NOT NULL,"
                    + "UNIQUE (business_id, goods_id) ON CONFLICT REPLACE)";

    private static CartDbHelper sInstance;

    /**
     * One helper per application context.
     */
    public static synchronized CartDbHelper getInstance(Context context) {
        // The helper is rebuilt only when the application context differs from the one it holds.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CartDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private final Context mContext;

    private CartDbHelper(Context context) {
        super(context, DB_NAME, null, CUR_DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CART_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so cart contents are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS cart");
        onCreate(db);
    }
}
