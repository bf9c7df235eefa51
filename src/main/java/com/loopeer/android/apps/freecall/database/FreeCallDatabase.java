/*
 * Opens freecall.db, which holds a single mail_address table. getHelper hands out one process-wide
 * instance and is synchronized, so two threads making the first call at once cannot build two
 * helpers. The table is created on first open and, on an upgrade from another version, dropped and
 * rebuilt empty.
 */
package com.loopeer.android.apps.freecall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class FreeCallDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "freecall.db";
    private final Context mContext;
    private static final int VER_2015_RELEASE = 1;
    /**
     * Keeps the context from whichever call created it; contexts passed to later getHelper calls
     * are ignored.
     */
    private static FreeCallDatabase instance;
    private static final int CUR_DATABASE_VERSION = VER_2015_RELEASE;


    public interface Tables {
        String MAIL_ADDRESS = "mail_address";
    }

    public FreeCallDatabase(Context context) {
        super(context, DATABASE_NAME, null, CUR_DATABASE_VERSION);
        this.mContext = context;
    }

    public static synchronized FreeCallDatabase getHelper(Context context) {
        if (instance == null) {
            instance = new FreeCallDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE makes a write with an existing address id replace that row.
        // is_default is 1 when no value is given.
        db.execSQL("CREATE TABLE " + Tables.MAIL_ADDRESS
                + "("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + FreeCallContract.MailAddressColumns.ID + " TEXT NOT NULL,"
                + FreeCallContract.MailAddressColumns.ACCOUNT_ID + " TEXT NOT NULL,"
                + FreeCallContract.MailAddressColumns.NAME + " TEXT NOT NULL,"
                + FreeCallContract.MailAddressColumns.PHONE + " TEXT NOT NULL,"
                + FreeCallContract.MailAddressColumns.DETAIL_ADDRESS + " TEXT NOT NULL,"
                + FreeCallContract.MailAddressColumns.CREATE_AT + " TEXT NOT NULL,"
                + FreeCallContract.MailAddressColumns.IS_DEFAULT + " INTEGER DEFAULT 1,"
                + "UNIQUE (" + FreeCallContract.MailAddressColumns.ID + ") ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != CUR_DATABASE_VERSION) {
            db.execSQL("DROP TABLE IF EXISTS " + Tables.MAIL_ADDRESS);
            // Drops every stored address before recreating the table.
            onCreate(db);
        }
    }

    public static void deleteDatabase(Context context) {
        // Removes the file only; the cached instance is left as it is.
        context.deleteDatabase(DATABASE_NAME);
    }
}
