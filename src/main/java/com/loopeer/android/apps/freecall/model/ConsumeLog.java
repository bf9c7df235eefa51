/*
 * Records one spending entry for an account: amount, type and time. Gson maps the type from the
 * codes "0" and "1", while in code each ConsumeType carries a string resource id for its label.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;
import com.loopeer.android.apps.freecall.R;

import java.util.HashMap;
import java.util.Map;

public class ConsumeLog extends BaseModel {

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("consume_amount")
    public int consumeAmount;

    @SerializedName("consume_type")
    public ConsumeType consumeType;

    @SerializedName("consume_time")
    public long consumeTime;

    public enum ConsumeType {
        @SerializedName("0") CALL(R.string.record_consum_type_call),
        @SerializedName("1") CARD(R.string.record_consum_type_card);

        /**
         * Keyed by each constant's string resource id, not by the codes "0" and "1".
         */
        private static final Map<Integer, ConsumeType> STRING_MAPPING = new HashMap<>();

        static {
            for (ConsumeType consumeType : ConsumeType.values()) {
                STRING_MAPPING.put(consumeType.getValue(),
                        consumeType);
            }
        }

        private final Integer mValue;

        private ConsumeType(Integer value) {
            mValue = value;
        }

        public Integer getValue() {
            return mValue;
        }

        /**
         * Expects a resource id such as R.string.record_consum_type_call. A wire code or an
         * unknown id gives null, and so does null, since HashMap accepts a null key.
         */
        public static ConsumeType fromValue(Integer value) {
            return STRING_MAPPING.get(value);
        }
    }

    public ConsumeLog() {}

    public ConsumeLog(String id, String accountId, int consumeAmount, ConsumeType consumeType, long consumeTime) {
        this.id = id;
        this.accountId = accountId;
        this.consumeAmount = consumeAmount;
        this.consumeType = consumeType;
        this.consumeTime = consumeTime;
    }
}
