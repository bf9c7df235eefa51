/*
 * Reads and writes mail addresses scoped to the account id returned by
 * AccountUtils.getCurrentAccountId(). open() must run first to obtain the shared writable database
 * from the FreeCallDatabase singleton. Because the handle is static, all instances share it. Each
 * write stamps a creation time, which selectMailAddress uses with is_default to order results.
 */
package com.loopeer.android.apps.freecall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.loopeer.android.apps.freecall.model.MailAddress;
import com.loopeer.android.apps.freecall.util.AccountUtils;

import java.io.IOException;
import java.util.ArrayList;

public class FreeCallDbAdapter {

    private FreeCallDatabase dbHelper;
    private static SQLiteDatabase database;
    private Context context;

    public FreeCallDbAdapter(Context context) {
        this.context = context;
    }

    public FreeCallDbAdapter open() throws SQLException {
        dbHelper = FreeCallDatabase.getHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public void startTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public long replaceMailAddress(MailAddress address) throws IOException {
        ContentValues values = new ContentValues();
        values.put(FreeCallContract.MailAddressColumns.ID, address.id);
        values.put(FreeCallContract.MailAddressColumns.ACCOUNT_ID, address.accountId);
        values.put(FreeCallContract.MailAddressColumns.NAME, address.name);
        values.put(FreeCallContract.MailAddressColumns.PHONE, address.phone);
        values.put(FreeCallContract.MailAddressColumns.DETAIL_ADDRESS, address.detailAddress);
        // Stored as whatever getValue() returns; selectMailAddress sorts this column ascending, so
        // lower values come first.
        values.put(FreeCallContract.MailAddressColumns.IS_DEFAULT, address.isDefault.getValue());
        // Rewritten on every replace, so re-saving an address makes it the newest. Millisecond
        // timestamps of the same digit count sort as text in time order, so "1700000000500" sorts
        // after "1700000000100".
        values.put(FreeCallContract.MailAddressColumns.CREATE_AT, String.valueOf(System.currentTimeMillis()));
        return database.replace(FreeCallDatabase.Tables.MAIL_ADDRESS, null, values);
    }

    /**
     * Each address is written separately; without a surrounding transaction a failure partway
     * leaves the earlier ones stored.
     */
    public void addMailAddress(ArrayList<MailAddress> addresses) throws IOException {
        for (MailAddress address : addresses) {
            replaceMailAddress(address);
        }
    }

    public void deleteMailAddress() throws IOException {
        // Deletes only the current account's addresses; other accounts' rows stay.
        database.delete(FreeCallDatabase.Tables.MAIL_ADDRESS, FreeCallContract.MailAddressColumns.ACCOUNT_ID
                + "=?", new String[]{AccountUtils.getCurrentAccountId()});
    }

    public void deleteMailAddress(String mailAddressId) throws IOException {
        // Both id and account must match, so a row with that id belonging to another account is
        // left alone.
        database.delete(FreeCallDatabase.Tables.MAIL_ADDRESS, FreeCallContract.MailAddressColumns.ID
                + "=? And " + FreeCallContract.MailAddressColumns.ACCOUNT_ID
                + "=?", new String[]{mailAddressId, AccountUtils.getCurrentAccountId()});
    }

    public ArrayList<MailAddress> selectMailAddress() throws IOException {
        ArrayList<MailAddress> mailAddresses = new ArrayList<>();
        Cursor cursor = database.query(FreeCallDatabase.Tables.MAIL_ADDRESS, MailAddress.MailAddressQuery.PROJECTION,
                FreeCallContract.MailAddressColumns.ACCOUNT_ID + "=?",
                new String[]{AccountUtils.getCurrentAccountId()}, null, null,
                FreeCallContract.MailAddressColumns.IS_DEFAULT + " ASC, "
                        + FreeCallContract.MailAddressColumns.CREATE_AT + " DESC");
        // Returns an empty list, not null, when the account has no addresses.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MailAddress mailAddress = MailAddress.from(cursor);
                mailAddresses.add(mailAddress);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return mailAddresses;
    }

}
