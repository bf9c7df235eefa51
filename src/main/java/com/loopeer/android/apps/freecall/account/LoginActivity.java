/*
 * Phone-number login screen: the user requests a code by SMS or by voice call, types it in or has
 * it filled from an incoming SMS, and submits phone and code to the account service. onCreate
 * binds the views, registers an SMS receiver whose listener extracts the code, and attaches a
 * watcher that enables submit only for a code of the right length. The mCheckStatus field and one
 * shared CountDownTimer tie the two request paths together. A successful request marks which
 * channel is pending and starts a 60-second lockout, during which requests on the other channel
 * are refused. A successful login stores the account, registers push and updates the ad list, then
 * closes the screen.
 */
package com.loopeer.android.apps.freecall.account;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.broadcast.SmsReceiver;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.push.PushUtils;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AdUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;
import com.loopeer.android.apps.freecall.util.PhoneTextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends MobclickAgentActivity {
    /**
     * The lockout lasts 60000 ms and the timer ticks every 1000 ms, so the button label counts
     * down about once a second.
     */
    private static final int MILLIS_IN_FUTURE = 60000;
    private static final int COUNT_DOWN_INTERVAL = 1000;
    /**
     * Submit is enabled only at exactly this many characters. getCode also looks for runs of this
     * length.
     */
    private static final int CAPTURE_LENGTH = 4;

    @InjectView(R.id.edit_login_phone)
    EditText mPhoneEditText;
    @InjectView(R.id.send_captcha)
    Button mSendCaptcha;
    @InjectView(R.id.edit_login_capture)
    EditText mEditLoginCapture;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    @InjectView(R.id.voice_captcha)
    TextView mVoiceCaptcha;

    @InjectView(R.id.layout_span_voice)
    LinearLayout mLayoutSpanVoice;

    private AccountService mAccountService;

    private CountDownTimer mTimer;

    private SmsReceiver mSmsReceiver;

    /**
     * Starts as null, which acts like WAIT: neither channel is blocked until a captcha request
     * succeeds.
     */
    private CheckStatus mCheckStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_close);

        mAccountService = ServiceUtils.getApiService().accountService();

        // The receiver is registered here and unregistered in onDestroy, so it fills the code
        // field only while this screen exists.
        startSmsReceiver();
        startInputWatcher();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void startInputWatcher() {
        mEditLoginCapture.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed length must equal CAPTURE_LENGTH exactly: "123" or "12345" disables
                // submit and "1234" enables it. A code set by the SMS listener passes through this
                // check too.
                if (editable.toString().trim().length() == CAPTURE_LENGTH) {
                    mBtnSubmit.setEnabled(true);
                } else {
                    mBtnSubmit.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // mSmsReceiver is set in onCreate. mTimer stays null until a captcha request succeeds.
        // Cancelling the timer stops tick callbacks from writing to the button fields that
        // ButterKnife.reset has just nulled.
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void doLogin() {
        String phoneText = mPhoneEditText.getText().toString().trim();
        String captureText = mEditLoginCapture.getText().toString().trim();
        // The checks run in order and stop at the first failure, each with its own toast. The code
        // is only checked for emptiness here, because the watcher already controls the submit
        // button by its length.
        if (TextUtils.isEmpty(phoneText)) {
            Toast.makeText(this, R.string.phone_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (!PhoneTextUtils.isPhone(phoneText)) {
            Toast.makeText(this, R.string.matcher_phone_error, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captureText)) {
            Toast.makeText(this, R.string.captcha_can_not_empty, Toast.LENGTH_SHORT).show();
        } else {
            AccountService.AccountParams params = new AccountService.AccountParams(phoneText, captureText);
            showProgressLoading("");
            mAccountService.login(params, new MessageHttpCallback<Account>(this) {
                @Override
                public void onRequestComplete(Response<Account> response) {
                    super.onRequestComplete(response);
                    dismissProgressLoading();
                    // The returned account is made current and saved before push registration and
                    // the ad list update run.
                    AccountUtils.setCurrentAccount(response.mData);
                    AccountUtils.save();
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    PushUtils.doRegisterPush(LoginActivity.this);
                    AdUtils.updateAdList(LoginActivity.this);
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressLoading();
                }
            });
        }
    }

    @OnClick({R.id.voice_captcha, R.id.send_captcha, R.id.btn_submit})
    public void onClick(View view) {
        // The phone is read on every click but used only by the two captcha cases.
        final String phone = mPhoneEditText.getText().toString().trim();
        switch (view.getId()) {
            case R.id.send_captcha:
                // While a voice request is pending (VOICE), an SMS request is refused with a
                // toast; the voice case below does the same while SMS is pending. The block lifts
                // when the countdown's onFinish sets WAIT.
                if (mCheckStatus == CheckStatus.VOICE) {
                    showToast("您已请求语音验证，请稍后再试");
                    return;
                }
                if (!verifyPhone(phone)) {
                    return;
                }
                showProgressLoading("");
                getCaptcha(phone);
                break;
            case R.id.btn_submit:
                doLogin();
                break;
            case R.id.voice_captcha:
                if (mCheckStatus == CheckStatus.SMS) {
                    showToast("您已请求短信验证，请稍后再试");
                    return;
                }
                if (!verifyPhone(phone)) {
                    return;
                }
                showProgressLoading("");
                getVoiceCaptcha(phone);
                break;
        }
    }

    private void getVoiceCaptcha(String phone) {
        mAccountService.getVoiceCaptcha(phone, new MessageHttpCallback<String>(this, true) {
            @Override
            public void onRequestComplete(Response<String> response) {
                super.onRequestComplete(response);
                // Marks the voice channel as pending, locks the voice link for 60 s, and shows the
                // span layout with the link text rewritten as underlined HTML from a string
                // resource.
                mCheckStatus = CheckStatus.VOICE;
                startVoiceCountDown();
                mLayoutSpanVoice.setVisibility(View.VISIBLE);
                mVoiceCaptcha.setText(Html.fromHtml("<u>" + getResources().getString(R.string.can_not_receive_sms_capture) + "</u>"));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressLoading();
            }
        });
    }

    /**
     * Shows a toast and returns false when the number is blank or fails PhoneTextUtils.isPhone;
     * returns true otherwise.
     */
    private boolean verifyPhone(String phone) {
        if (Strings.isBlank(phone)) {
            Toast.makeText(this, R.string.phone_can_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!PhoneTextUtils.isPhone(phone)) {
            Toast.makeText(this, R.string.matcher_phone_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void getCaptcha(String phone) {
        showProgressLoading("");
        hideSoftInputMethod();
        mAccountService.getCaptcha(phone, new MessageHttpCallback<String>(this, true) {
            @Override
            public void onRequestComplete(Response<String> response) {
                super.onRequestComplete(response);
                mCheckStatus = CheckStatus.SMS;
                startCountDown();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressLoading();
            }
        });
    }

    private void startSmsReceiver() {
        mSmsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority places this receiver first among the receivers of the incoming-SMS
        // broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSmsReceiver, intentFilter);

        mSmsReceiver.setOnReceivedMessageListener(new MyMessageListener());
    }

    /**
     * Scans every run of digits and dots and keeps the last run whose length equals
     * CAPTURE_LENGTH, or returns an empty string if none matches. For "Code 1234, valid 10 min"
     * the runs are "1234" and "10", so it returns "1234". For "1234 then 5678" it returns "5678".
     */
    private static String getCode(String message) {
        String code = "";
        String regEx = "[0-9\\.]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(message);
        while (m.find()) {
            if (m.group().length() == CAPTURE_LENGTH) {
                code = m.group();
            }
        }
        return code;
    }

    private void startCountDown() {
        // The SMS and voice countdowns share mTimer, so starting one cancels any countdown already
        // running instead of running two at once.
        if (mTimer != null) mTimer.cancel();
        mTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45300 ms left shows 45. Each tick also keeps the
                // button disabled.
                mSendCaptcha.setText(millisUntilFinished / 1000 + "s重新获取");
                mSendCaptcha.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mSendCaptcha.setEnabled(true);
                mSendCaptcha.setText("重新获取");
                // Setting WAIT lifts the block on the voice channel.
                mCheckStatus = CheckStatus.WAIT;
            }
        };
        mTimer.start();
    }

    private void startVoiceCountDown() {
        if (mTimer != null) mTimer.cancel();
        mTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The voice link is only disabled; its label does not count down.
                mVoiceCaptcha.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mVoiceCaptcha.setEnabled(true);
                mCheckStatus = CheckStatus.WAIT;
            }
        };
        mTimer.start();
    }

    /**
     * Runs for each SMS message the receiver passes on. setText triggers the input watcher, which
     * enables submit when a code was found; an empty result clears the field and disables submit.
     */
    private class MyMessageListener implements SmsReceiver.MessageListener {

        @Override
        public void onReceived(String message) {
            mEditLoginCapture.setText(getCode(message));
        }
    }

    /**
     * SMS and VOICE record which channel has a pending code; each countdown's onFinish sets WAIT.
     */
    private enum CheckStatus {
        WAIT, SMS, VOICE
    }
}
