/*
 * A mailing address for an account, loaded from JSON or from a local row through from.
 * IsDefaultAddress stores an int code, 0 for DEFAULT and 1 for NORMAL, and a static table maps
 * codes back to constants. isDefaultAddress tests for DEFAULT.
 */
package com.loopeer.android.apps.freecall.model;

import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class MailAddress extends BaseModel {

    @SerializedName("account_id")
    public String accountId;

    public String name;

    public String phone;

    @SerializedName("detail_address")
    public String detailAddress;


    @SerializedName("is_default")
    public IsDefaultAddress isDefault;

    public enum IsDefaultAddress {
        @SerializedName("0") DEFAULT(0),
        @SerializedName("1") NORMAL(1);

        /**
         * Keyed by the Integer codes 0 and 1, filled once in the static block below.
         */
        private static final Map<Integer, IsDefaultAddress> STRING_MAPPING = new HashMap<>();

        static {
            for (IsDefaultAddress isDefault : IsDefaultAddress.values()) {
                STRING_MAPPING.put(isDefault.getValue(),
                        isDefault);
            }
        }

        private final Integer mValue;

        private IsDefaultAddress(Integer value) {
            mValue = value;
        }

        public Integer getValue() {
            return mValue;
        }

        /**
         * 0 gives DEFAULT and 1 gives NORMAL; any other value, or null, gives null.
         */
        public static IsDefaultAddress fromValue(Integer value) {
            return STRING_MAPPING.get(value);
        }
    }

    /**
     * Returns false when isDefault is null, as it is for an address built by the three-argument
     * constructor.
     */
    public boolean isDefaultAddress(){
        return isDefault == IsDefaultAddress.DEFAULT;
    }

    public MailAddress() {}

    /**
     * Leaves id, accountId and isDefault null.
     */
    public MailAddress(String name, String phone, String detailAddress) {
        this.name = name;
        this.phone = phone;
        this.detailAddress = detailAddress;
    }

    public interface MailAddressQuery {
        /**
         * Here the server id comes last, at index 6, while the local _id stays at index 0.
         */
        public static final String[] PROJECTION = new String[]{
                "_id",
                "account_id",
                "name",
                "phone",
                "detail_address",
                "is_default",
                "id"
        };

        public static final int _ID = 0;
        public static final int ACCOUNT_ID = 1;
        public static final int NAME = 2;
        public static final int PHONE = 3;
        public static final int DETAIL_ADDRESS = 4;
        public static final int IS_DEFAULT = 5;
        public static final int ID = 6;
    }

    /**
     * Reads every column except _ID. is_default is read as an int, and a value other than 0 or 1
     * leaves isDefault null.
     */
    public static MailAddress from(Cursor cursor) {
        MailAddress mailAddress = new MailAddress();
        mailAddress.id = cursor.getString(MailAddressQuery.ID);
        mailAddress.accountId = cursor.getString(MailAddressQuery.ACCOUNT_ID);
        mailAddress.name = cursor.getString(MailAddressQuery.NAME);
        mailAddress.phone = cursor.getString(MailAddressQuery.PHONE);
        mailAddress.detailAddress = cursor.getString(MailAddressQuery.DETAIL_ADDRESS);
        mailAddress.isDefault = IsDefaultAddress.fromValue(cursor.getInt(MailAddressQuery.IS_DEFAULT));
        return mailAddress;
    }
}
