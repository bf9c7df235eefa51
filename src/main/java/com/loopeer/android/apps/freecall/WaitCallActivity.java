/*
 * Places a call for the phone number passed in the launching Intent, then closes itself once the
 * call request succeeds. On create it shows the waiting layout, gets the voice service and sends
 * the request at once. The number is normalised first. It is then sent with the current account id
 * and token. The activity stays open if the number is blank or the request never reports success.
 */
package com.loopeer.android.apps.freecall;

import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.VoiceService;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;

public class WaitCallActivity extends MobclickAgentActivity {

    /**
     * Intent extra key under which startPhone stores the number and call() reads it back.
     */
    public static final String PHONE = "phone";
    private VoiceService mVoiceService;
    /**
     * Set only in onRequestComplete. onFinish reads it to decide whether to close the screen.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_call);
        mVoiceService = ServiceUtils.getApiService().voiceService();
        call();
    }

    private void call() {
        String phone = getIntent().getStringExtra(PHONE);
        // A missing or blank number sends no request, and the waiting screen stays up.
        if (Strings.isBlank(phone)) return;

        // Uppercases the number and drops plain spaces only, so " 138 0013 8000" becomes
        // "13800138000". Tabs and other whitespace are kept.
        char[] chars = phone.toUpperCase().toCharArray();
        StringBuilder phoneBuilder = new StringBuilder();
        for(char item : chars) {
            if (item != ' ') {
                phoneBuilder.append(item);
            }
        }

        VoiceService.VoiceParams params = new VoiceService.VoiceParams(
                AccountUtils.getCurrentAccountId(),
                AccountUtils.getAccountToken(),
                phoneBuilder.toString());

        mVoiceService.call(params, new MessageHttpCallback<VoiceService.MessageCall>(this) {
            @Override
            public void onRequestComplete(Response<VoiceService.MessageCall> response) {
                super.onRequestComplete(response);
                Toast.makeText(WaitCallActivity.this,"拨号成功", Toast.LENGTH_SHORT).show();
                isSuccess = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // finish() runs only if onRequestComplete has already set the flag, so a failed
                // request leaves the screen open.
                if (isSuccess) {
                    finish();
                }
            }
        });
    }

    /**
     * Static entry point that puts the number under PHONE and starts this activity with no options
     * bundle.
     */
    public final static void startPhone(Activity context, String phone) {
        Intent intent = new Intent(context, WaitCallActivity.class);
        intent.putExtra(PHONE, phone);
        ActivityCompat.startActivity(context, intent, null);
    }
}
