/*
 * Stores cart entries (business id, goods id, count) in the "cart" table of the CartDbHelper
 * singleton. open() must run before any other method, or the database handle is still null. The
 * handle is static, so every instance shares it and any instance's open() replaces it.
 */
package com.loopeer.android.apps.freecall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.loopeer.android.apps.freecall.model.Goods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class CartDbAdapter {

    private CartDbHelper mCartDbHelper;
    private static SQLiteDatabase sDatabase;
    private Context mContext;

    public CartDbAdapter(Context context) {
        mContext = context;
    }

    public CartDbAdapter open() throws SQLException {
        mCartDbHelper = CartDbHelper.getInstance(mContext);
        sDatabase = mCartDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mCartDbHelper.close();
    }

    public void beginTransaction() {
        sDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        sDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        sDatabase.endTransaction();
    }

    public long replaceCartItem(Goods goods) throws IOException {
        ContentValues values = new ContentValues();
        values.put("business_id", goods.businessId);
        values.put("goods_id", goods.id);
        values.put("count", goods.count);
        return sDatabase.replace("cart", null, values);
    }

    public void addCartItem(String businessId, Collection<Goods> goodz) throws IOException {
        for (Goods goods : goodz) {
            // Sets businessId on each passed Goods object before writing it, so callers see their
            // objects changed.
            goods.businessId = businessId;
            replaceCartItem(goods);
        }
    }

    public void deleteCartItems(String businessId) throws IOException{
        // Removes every cart row for that business in one delete.
        sDatabase.delete("cart", "business_id=?", new String[]{businessId});
    }

    public ArrayList<Goods.CartItem> selectCartItems(String businessId) throws IOException {
        // Starts as null and stays null when no rows match, so callers must null-check instead of
        // expecting an empty list.
        ArrayList<Goods.CartItem> cartItems = null;
        Cursor cursor = sDatabase.query("cart", Goods.CartItemQuery.PROJECTION,
                "business_id=?", new String[]{businessId}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cartItems = new ArrayList<>();
            while (cursor.moveToNext()) {
                Goods.CartItem cartItem = Goods.from(cursor);
                cartItems.add(cartItem);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return cartItems;
    }

}
