/*
 * Models an advertisement that comes either from JSON, where Gson maps keys and enum codes through
 * the SerializedName annotations, or from a local database row through from. Type and Category
 * each keep their wire code as the constant's value and build a static code-to-constant map when
 * the enum loads, so fromValue turns a stored code back into a constant. AdvertisementQuery fixes
 * the column order, and from reads each column by that position, so the two must change together.
 */
package com.loopeer.android.apps.freecall.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class Advertisement extends BaseModel {

    public Type type;
    public String image;
    @SerializedName("business_id")
    public String businessId;
    public String amount;
    @SerializedName("recharge_time")
    public String time;
    @SerializedName("advert_class")
    public Category category;

    public enum Type {
        @SerializedName("0") START("0"),
        @SerializedName("1") POPUP("1"),
        @SerializedName("2") BANNER("2");

        /**
         * Filled by the static block below, keyed on toString, which returns the code, so the keys
         * are "0", "1" and "2"; upper-casing leaves these digits unchanged.
         */
        private static final Map<String, Type> STRING_MAPPING = new HashMap<>();

        static {
            for (Type type : Type.values()) {
                STRING_MAPPING.put(type.toString().toUpperCase(),
                        type);
            }
        }

        private final String mValue;

        private Type(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Looks up by code: "2" gives BANNER, an unknown code gives null, and a null argument
         * throws NullPointerException from toUpperCase.
         */
        public static Type fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    public enum Category {
        @SerializedName("0") BUSINESS("0"),
        @SerializedName("1") PLATFORM("1"),
        @SerializedName("2") NOTICE("2");

        private static final Map<String, Category> STRING_MAPPING = new HashMap<>();

        static {
            for (Category category : Category.values()) {
                STRING_MAPPING.put(category.toString().toUpperCase(),
                        category);
            }
        }

        private final String mValue;

        private Category(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * Works like Type.fromValue: "1" gives PLATFORM, and anything outside "0" to "2" gives
         * null.
         */
        public static Category fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }


    public interface AdvertisementQuery {
        /**
         * The row uses the columns "time" and "class" where JSON uses recharge_time and
         * advert_class.
         */
        public static final String[] PROJECTION = new String[]{
                "_id",
                "id",
                "type",
                "image",
                "business_id",
                "amount",
                "time",
                "class",

        };

        /**
         * Each index must match the position of its name in PROJECTION; reordering one without the
         * other makes from read the wrong column.
         */
        public static final int _ID = 0;
        public static final int ID = 1;
        public static final int TYPE = 2;
        public static final int IMAGE = 3;
        public static final int BUSINESS_ID = 4;
        public static final int AMOUNT = 5;
        public static final int TIME = 6;
        public static final int CLASS = 7;
    }

    /**
     * Reads every column except _ID. The type and class strings go through fromValue, so a NULL in
     * either column throws NullPointerException, and an unknown code leaves the field null.
     */
    public static Advertisement from(Cursor cursor) {
        Advertisement advertisement = new Advertisement();
        advertisement.id = cursor.getString(AdvertisementQuery.ID);
        advertisement.type = Type.fromValue(cursor.getString(AdvertisementQuery.TYPE));
        advertisement.image = cursor.getString(AdvertisementQuery.IMAGE);
        advertisement.businessId = cursor.getString(AdvertisementQuery.BUSINESS_ID);
        advertisement.amount = cursor.getString(AdvertisementQuery.AMOUNT);
        advertisement.time = cursor.getString(AdvertisementQuery.TIME);
        advertisement.category = Category.fromValue(cursor.getString(AdvertisementQuery.CLASS));
        return advertisement;
    }
}
