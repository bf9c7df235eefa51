/*
 * Reads and writes the advertisement and advertisement-statistics tables through one writable
 * SQLiteDatabase that the constructor opens. Writes go through SQLiteDatabase.replace, so an
 * advertisement whose id already exists overwrites the old row, while every statistics write adds
 * a new row. Each query maps its cursor rows through the model's from() method and returns a list
 * that is empty, never null, when nothing matches. Callers that batch writes call
 * startTransaction, then setTransactionSuccessful, then endTransaction; without the middle call
 * the batch rolls back.
 */
package com.loopeer.android.apps.freecall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.loopeer.android.apps.freecall.database.AdvertisementDBHelper.AdvertisementColumns;
import com.loopeer.android.apps.freecall.database.AdvertisementDBHelper.AdvertisementStatisticsColumns;
import com.loopeer.android.apps.freecall.database.AdvertisementDBHelper.Tables;
import com.loopeer.android.apps.freecall.model.Advertisement;
import com.loopeer.android.apps.freecall.model.Advertisement.AdvertisementQuery;
import com.loopeer.android.apps.freecall.model.AdvertisementStatistics;
import com.loopeer.android.apps.freecall.model.AdvertisementStatistics.AdvertisementStatisticsQuery;
import com.loopeer.android.apps.freecall.util.AdUtils;

import java.util.ArrayList;

public class AdvertisementDBAdapter {

    private AdvertisementDBHelper mDBHelper;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public AdvertisementDBAdapter(Context context) {
        this.mContext = context;
        mDBHelper = new AdvertisementDBHelper(context);
        // Opening here means the database file is created and AdvertisementDBHelper.onCreate runs
        // during construction on first use, so building an adapter can do disk I/O.
        mDatabase = mDBHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper closes mDatabase too, so this adapter cannot be used after close().
        mDBHelper.close();
    }

    public void startTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        // Commits only if setTransactionSuccessful was called after startTransaction; otherwise
        // every write since startTransaction is discarded.
        mDatabase.endTransaction();
    }

    /**
     * Type and category are stored as their toString() text, and queryAdvertisement filters with
     * the same toString() values, so the two must stay consistent. Returns the new row id, or -1
     * if the insert fails.
     */
    public long replaceAdvertisement(Advertisement advertisement) {
        ContentValues values = new ContentValues();
        values.put(AdvertisementColumns.ID, advertisement.id);
        values.put(AdvertisementColumns.TYPE, advertisement.type.toString());
        values.put(AdvertisementColumns.IMAGE, advertisement.image);
        values.put(AdvertisementColumns.BUSINESS_ID, advertisement.businessId);
        values.put(AdvertisementColumns.AMOUNT, advertisement.amount);
        values.put(AdvertisementColumns.TIME, advertisement.time);
        values.put(AdvertisementColumns.CLASS, advertisement.category.toString());
        return mDatabase.replace(Tables.ADVERTISE, null, values);
    }

    /**
     * The statistics table has no unique column besides the unsupplied _id, so this always acts as
     * a plain insert and each trigger becomes its own row.
     */
    public long replaceAdvertisementStatistics(AdvertisementStatistics advertisementStatistics) {
        ContentValues values = new ContentValues();
        values.put(AdvertisementStatisticsColumns.ID, advertisementStatistics.id);
        values.put(AdvertisementStatisticsColumns.TRIGGER_TYPE, advertisementStatistics.triggerType.toString());
        values.put(AdvertisementStatisticsColumns.TRIGGER_TIME, advertisementStatistics.triggerTime);
        return mDatabase.replace(Tables.ADVERTISE_STATISTICS, null, values);
    }

    public void addAdvertisement(ArrayList<Advertisement> advertisements) {
        for (Advertisement advertisement : advertisements) {
            replaceAdvertisement(advertisement);
            // The image download starts once per advertisement, right after its row is written,
            // whether or not a transaction is open.
            AdUtils.downloadAd(mContext, advertisement.image);
        }
    }

    public void clearAdvertisement() {
        String sql = "delete from " + Tables.ADVERTISE;
        mDatabase.execSQL(sql);
        // Resets the AUTOINCREMENT counter kept in sqlite_sequence, so after the delete the next
        // inserted advertisement gets _id 1 again rather than continuing from the old maximum.
        mDatabase.execSQL("update sqlite_sequence SET seq = 0 where name = ?", new Object[]{Tables.ADVERTISE});
    }

    public void clearAdvertisementStatistics() {
        String sql = "delete from " + Tables.ADVERTISE_STATISTICS;
        mDatabase.execSQL(sql);
        mDatabase.execSQL("update sqlite_sequence SET seq = 0 where name = ?", new Object[]{Tables.ADVERTISE_STATISTICS});
    }

    /**
     * Deletes the statistics rows whose _id is at most lastRowId; rows added later stay.
     */
    public void deleteAdvertisementStatistics(long lastRowId) {
        // Works because _id is AUTOINCREMENT: a row inserted after lastRowId was taken gets a
        // larger _id and survives.
        mDatabase.delete(Tables.ADVERTISE_STATISTICS, BaseColumns._ID + " <= ?",
                new String[]{String.valueOf(lastRowId)});
    }

    public ArrayList<Advertisement> queryAllAdvertisement() {
        ArrayList<Advertisement> advertisements = new ArrayList<>();
        // Null selection and ordering return every row in no guaranteed order.
        Cursor cursor = mDatabase.query(Tables.ADVERTISE,
                AdvertisementQuery.PROJECTION, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Advertisement advertisement = Advertisement.from(cursor);
                advertisements.add(advertisement);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return advertisements;
    }

    public ArrayList<AdvertisementStatistics> queryAllAdvertisementStatistics() {
        ArrayList<AdvertisementStatistics> advertisementStatisticsList = new ArrayList<>();
        Cursor cursor = mDatabase.query(Tables.ADVERTISE_STATISTICS,
                AdvertisementStatisticsQuery.PROJECTION, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AdvertisementStatistics advertisementStatistics = AdvertisementStatistics.from(cursor);
                advertisementStatisticsList.add(advertisementStatistics);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return advertisementStatisticsList;
    }

    public ArrayList<Advertisement> queryAdvertisement(Advertisement.Category category, Advertisement.Type type) {
        ArrayList<Advertisement> advertisements = new ArrayList<>();
        // The literal names "class" and "type" must match AdvertisementColumns.CLASS and TYPE.
        Cursor cursor = mDatabase.query(Tables.ADVERTISE,
                AdvertisementQuery.PROJECTION, "class = ? and type = ? ",
                new String[]{category.toString(), type.toString()}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Advertisement advertisement = Advertisement.from(cursor);
                advertisements.add(advertisement);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return advertisements;
    }

    public ArrayList<Advertisement> queryAdvertisementFromAmount(Advertisement.Type type, String amount) {
        ArrayList<Advertisement> advertisements = new ArrayList<>();
        // amount is a TEXT column bound as a string, so matching is exact text equality: "10" does
        // not match a stored "10.0".
        Cursor cursor = mDatabase.query(Tables.ADVERTISE,
                AdvertisementQuery.PROJECTION,
                AdvertisementColumns.AMOUNT + " = ? and " + AdvertisementColumns.TYPE + " = ? ",
                new String[]{amount, type.toString()}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Advertisement advertisement = Advertisement.from(cursor);
                advertisements.add(advertisement);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return advertisements;
    }

}
