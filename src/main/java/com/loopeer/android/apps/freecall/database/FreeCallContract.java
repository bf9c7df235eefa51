/*
 * Holds the mail_address column names used by FreeCallDatabase and FreeCallDbAdapter; the private
 * constructor stops instantiation.
 */
package com.loopeer.android.apps.freecall.database;

public class FreeCallContract {

    private FreeCallContract() {
    }

    public static final String QUERY_PARAMETER_DISTINCT = "distinct";

    public interface MailAddressColumns {
        String ID = "id";
        String ACCOUNT_ID = "account_id";
        String NAME = "name";
        String PHONE = "phone";
        String DETAIL_ADDRESS = "detail_address";
        String CREATE_AT = "create_at";
        String IS_DEFAULT = "is_default";

    }

}
