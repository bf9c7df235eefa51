// Stand-in for the Ping++ payment SDK (a billing service): answers at once with pay_result "fail"
// (unpaid), or "success" when a test has set sAnswerPaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    public static boolean sAnswerPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EXTRA_CHARGE is never read and "cancel" or "invalid" is never answered, unlike the real
        // SDK.
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", sAnswerPaid ? "success" : "fail");
        if (!sAnswerPaid) {
            result.putExtra("error_msg", "unpaid");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
