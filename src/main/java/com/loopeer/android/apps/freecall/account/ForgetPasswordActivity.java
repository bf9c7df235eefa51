/*
 * Resets a forgotten password. The user enters a phone number, requests a captcha, then submits
 * the phone, captcha and new password. Clicks reach onClick, which runs getCaptcha or doAction.
 * Each checks its inputs and shows a toast on the first problem before calling the account
 * service. A successful captcha request starts a countdown that disables the captcha button. A
 * submit that reaches onRequestComplete closes the screen when the request finishes.
 */
package com.loopeer.android.apps.freecall.account;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.laputapp.utilities.Utilities;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;

public class ForgetPasswordActivity extends MobclickAgentActivity {
    /**
     * The countdown runs 60 seconds and ticks once per second.
     */
    private static final int MILLIS_IN_FUTURE = 60000;
    private static final int COUNT_DOWN_INTERVAL = 1000;

    @InjectView(R.id.edit_forget_phone)
    EditText mPhoneEditText;
    @InjectView(R.id.edit_forget_password)
    EditText mPasswordEditText;
    @InjectView(R.id.edit_forget_captcha)
    EditText mCaptchaEditText;
    @InjectView(R.id.btn_captcha)
    Button mCaptchaBtn;

    private AccountService mAccountService;
    /**
     * Created on the first successful captcha request and reused afterwards. onDestroy cancels it.
     */
    private CountDownTimer mTimer;
    /**
     * Set in onRequestComplete of the reset request. The matching onFinish closes the screen only
     * when it is true.
     */
    private boolean mSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.inject(this);

        mAccountService = ServiceUtils.getApiService().accountService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating the button after the screen is
        // gone.
        if (null != mTimer) {
            mTimer.cancel();
        }
    }
    @OnClick({R.id.btn_captcha, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_captcha:
                getCaptcha();
                break;
            case R.id.btn_submit:
                doAction();
                break;
        }
    }

    private void doAction() {
        // All three inputs are trimmed, so surrounding spaces never count toward emptiness or the
        // length limit.
        String phone = mPhoneEditText.getText().toString().trim();
        String verifyCode = mCaptchaEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();

        // Checks run in order: phone present, phone valid, captcha present, password present, then
        // password length. Only the first failing check's toast shows, and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(ForgetPasswordActivity.this, R.string.phone_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (!Utilities.isMobileValid(phone)) {
            Toast.makeText(this, R.string.matcher_phone_error, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(ForgetPasswordActivity.this, R.string.captcha_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(ForgetPasswordActivity.this, R.string.password_can_not_empty, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(ForgetPasswordActivity.this, R.string.new_password_not_six, Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog shown here is dismissed in onFinish.
            hideSoftInputMethod();
            showProgressLoading("找回密码...");
            AccountService.AccountParams params = new AccountService.AccountParams(
                    phone, verifyCode, password);
            mAccountService.forgetPassword(params,
                    new MessageHttpCallback<Account>(this) {
                        @Override
                        public void onRequestComplete(Response<Account> response) {
                            super.onRequestComplete(response);
                            Toast.makeText(ForgetPasswordActivity.this, "修改密码成功，请登录", Toast.LENGTH_SHORT).show();
                            mSuccess = true;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Dismissed on every finish so a failed request does not leave the
                            // dialog up.
                            dismissProgressLoading();
                            if (mSuccess) {
                                finish();
                            }
                        }
                    });
        }
    }

    private void getCaptcha() {
        String phone = mPhoneEditText.getText().toString().trim();
        // Blank and invalid numbers return before any progress dialog is shown.
        if (Strings.isBlank(phone)) {
            Toast.makeText(ForgetPasswordActivity.this, R.string.phone_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        } else if (!Utilities.isMobileValid(phone)) {
            Toast.makeText(this, R.string.matcher_phone_error, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressLoading("");
        hideSoftInputMethod();
        mAccountService.getCaptcha(phone, new MessageHttpCallback<String>(this) {
            @Override
            public void onRequestComplete(Response<String> response) {
                super.onRequestComplete(response);
                // Only a successful response starts the countdown. Otherwise the server's message
                // is shown and the button stays usable.
                if (response.isSuccessed()) {
                    createCountDownTimerAndStart();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, response.mMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressLoading();
            }
        });
    }

    private void createCountDownTimerAndStart() {
        // The timer is built once. Later successful requests call start() on the same instance,
        // which restarts the 60-second count.
        if (mTimer == null) {
            mTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds remaining are shown by integer division. For example, 45500 ms
                    // displays as 45. The button is disabled on each tick.
                    mCaptchaBtn.setText(millisUntilFinished / 1000 + "S重新获取");
                    mCaptchaBtn.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Re-enables the captcha button when the countdown ends.
                    mCaptchaBtn.setEnabled(true);
                    mCaptchaBtn.setText("重新获取");
                }
            };
        }
        mTimer.start();
    }
}
