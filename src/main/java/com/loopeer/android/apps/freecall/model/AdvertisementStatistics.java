/*
 * Records one show or click of an advertisement with its trigger time, loaded from a local row by
 * from, which also keeps the row's _id in rowId. TriggerType stores its wire code as its value and
 * maps codes back to constants through a static table built when the enum loads.
 */
package com.loopeer.android.apps.freecall.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class AdvertisementStatistics extends BaseModel {
    public TriggerType triggerType;

    public enum TriggerType {
        @SerializedName("0") SHOW("0"),
        @SerializedName("1") CLICK("1");

        /**
         * Keys are the codes "0" and "1" returned by toString, filled once in the static block
         * below.
         */
        private static final Map<String, TriggerType> STRING_MAPPING = new HashMap<>();

        static {
            for (TriggerType triggerType : TriggerType.values()) {
                STRING_MAPPING.put(triggerType.toString().toUpperCase(),
                        triggerType);
            }
        }

        private final String mValue;

        private TriggerType(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        /**
         * "1" gives CLICK, any other string gives null, and null throws NullPointerException.
         */
        public static TriggerType fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    public String triggerTime;
    /**
     * The local row's _id, so an upload can delete just the rows it sent.
     */
    public long rowId;

    public interface AdvertisementStatisticsQuery {
        /**
         * The index constants below must stay aligned with the positions in this array.
         */
        public static final String[] PROJECTION = new String[]{
                "_id",
                "id",
                "trigger_type",
                "trigger_time"
        };

        public static final int _ID = 0;
        public static final int ID = 1;
        public static final int TRIGGER_TYPE = 2;
        public static final int TRIGGER_TIME = 3;

    }

    /**
     * Expects a cursor built with AdvertisementStatisticsQuery.PROJECTION.
     */
    public static AdvertisementStatistics from(Cursor cursor) {
        AdvertisementStatistics advertisementStatistics = new AdvertisementStatistics();
        advertisementStatistics.rowId = cursor.getLong(AdvertisementStatisticsQuery._ID);
        advertisementStatistics.id = cursor.getString(AdvertisementStatisticsQuery.ID);
        // A NULL trigger_type column throws in fromValue, and an unrecognised code leaves
        // triggerType null.
        advertisementStatistics.triggerType = TriggerType.fromValue(cursor.getString(AdvertisementStatisticsQuery.TRIGGER_TYPE));
        advertisementStatistics.triggerTime = cursor.getString(AdvertisementStatisticsQuery.TRIGGER_TIME);
        return advertisementStatistics;
    }
}
