/*
 * Registers a new account from a phone number, a captcha and a password. Clicks on both buttons go
 * to onClick, which dispatches by view id. The captcha path validates the phone and requests a
 * captcha; when that succeeds, it starts a 60-second countdown that keeps the button disabled. The
 * submit path validates all three fields, sends a register request, stores the returned account
 * and opens the main screen. The success flag links the register callback's onRequestComplete to
 * its onFinish, and onDestroy cancels any running countdown.
 */
package com.loopeer.android.apps.freecall.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;
import com.loopeer.android.apps.freecall.util.PhoneTextUtils;

public class RegisterActivity extends MobclickAgentActivity {

    /**
     * 60 * 1000 = 60000 ms is the length of the captcha countdown, with a tick every
     * COUNT_DOWN_INTERVAL ms, once per second.
     */
    private static final int MILLIS_IN_FUTURE = 60 * 1000;
    private static final int COUNT_DOWN_INTERVAL = 1000;

    @InjectView(R.id.edit_register_phone)
    EditText mPhoneEditText;
    @InjectView(R.id.edit_register_password)
    EditText mPasswordEditText;
    @InjectView(R.id.edit_register_captcha)
    EditText mCaptchaEditText;
    @InjectView(R.id.btn_captcha)
    Button mCaptchaBtn;

    private CountDownTimer mTimer;

    private AccountService mAccountService;
    /**
     * Set in the register callback's onRequestComplete and read in its onFinish to decide whether
     * to open MainActivity; nothing here resets it.
     */
    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        mAccountService = ServiceUtils.getApiService().accountService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer exists only after a captcha request has succeeded, hence the null check;
        // cancelling it stops ticks that would otherwise keep updating the button after the screen
        // is destroyed.
        if (mTimer != null)
            mTimer.cancel();
    }

    @OnClick({R.id.btn_captcha, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_captcha:
                getCaptcha();
                break;
            case R.id.btn_submit:
                doRegister();
                break;
            default:
        }
    }

    private void doRegister() {
        // All three inputs are trimmed, so a value of only spaces counts as empty and surrounding
        // spaces are never sent.
        String phone = mPhoneEditText.getText().toString().trim();
        String captcha = mCaptchaEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();

        // Checks stop at the first failure, each with its own toast: empty phone, bad phone
        // format, empty captcha, empty password, then a password under six characters, so 'abcde'
        // is rejected and 'abcdef' passes.
        if(TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.phone_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (!PhoneTextUtils.isPhone(phone)) {
            Toast.makeText(this, R.string.matcher_phone_error, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(this, R.string.captcha_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, R.string.new_password_not_six, Toast.LENGTH_SHORT).show();
        } else {
            hideSoftInputMethod();
            showProgressLoading("正在注册...");
            AccountService.AccountParams params = new AccountService.AccountParams(phone, captcha, password);

            mAccountService.register(params, new MessageHttpCallback<Account>(this) {
                @Override
                public void onRequestComplete(Response<Account> response) {
                    super.onRequestComplete(response);
                    // The account is stored and saved before the flag is set, so it is in place
                    // before onFinish starts MainActivity.
                    AccountUtils.setCurrentAccount(response.mData);
                    AccountUtils.save();
                    success = true;
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressLoading();

                    if (success) {
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        ActivityCompat.startActivity(RegisterActivity.this, intent, null);
                    }
                }
            });
        }
    }

    private void getCaptcha() {
        String phone = mPhoneEditText.getText().toString().trim();
        if (Strings.isBlank(phone)) {
            Toast.makeText(this, R.string.phone_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (!PhoneTextUtils.isPhone(phone)) {
            Toast.makeText(this, R.string.matcher_phone_error, Toast.LENGTH_SHORT).show();
        } else {
            showProgressLoading("");
            hideSoftInputMethod();
            // The callback gets an extra true argument, and success is judged here from
            // response.isSuccessed(): only then does the countdown start; otherwise the server
            // message mMsg is shown.
            mAccountService.getCaptcha(phone, new MessageHttpCallback<String>(this, true) {
                @Override
                public void onRequestComplete(Response<String> response) {
                    super.onRequestComplete(response);
                    if (response.isSuccessed()) {
                        createCountDownTimerAndStart();
                    } else {
                        Toast.makeText(RegisterActivity.this, response.mMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressLoading();
                }
            });
        }
    }

    private void createCountDownTimerAndStart() {
        // The timer is built only once and then reused, so each later successful captcha request
        // restarts the same 60-second countdown.
        if (mTimer == null)
            mTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division turns the remaining milliseconds into whole seconds, so
                    // 59999 ms shows 59 before the label; the button stays disabled on every tick
                    // until onFinish enables it again.
                    mCaptchaBtn.setText(millisUntilFinished / 1000 + "S重新获取");
                    mCaptchaBtn.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    mCaptchaBtn.setEnabled(true);
                    mCaptchaBtn.setText("重新获取");
                }
            };
        mTimer.start();
    }
}
