/*
 * Changes the logged-in user's password. onCreate binds the three password fields and gets the
 * account service. A submit click validates the fields and sends an update request with the
 * current account id and token. The callback's onRequestComplete sets updateSuccess, which
 * onFinish reads to show a success toast and close the screen. onDestroy unbinds the views.
 */
package com.loopeer.android.apps.freecall.account;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;

public class UpdatePasswordActivity extends MobclickAgentActivity {
    @InjectView(R.id.edit_update_password_old)
    EditText mOldPasswordView;
    @InjectView(R.id.edit_update_password_new)
    EditText mNewPasswordView;
    @InjectView(R.id.edit_update_password_new_confirm)
    EditText mNewPasswordConfirmView;
    private AccountService mAccountService;

    /**
     * Written by the request callback's onRequestComplete and read in its onFinish; nothing here
     * sets it back to false.
     */
    private boolean updateSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.inject(this);

        mAccountService = ServiceUtils.getApiService().accountService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // The inputs are not trimmed, so spaces count toward the length check and are sent as
        // typed.
        String oldPassword = mOldPasswordView.getText().toString();
        String newPassword = mNewPasswordView.getText().toString();
        String newPasswordConfirm = mNewPasswordConfirmView.getText().toString();
        // Checks stop at the first failure: blank old, blank new, blank confirm, new shorter than
        // six characters, then a mismatch. For example, a new 'abc123' with a confirm of 'abc124'
        // passes the length check but fails the match.
        if (Strings.isBlank(oldPassword)) {
            Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (Strings.isBlank(newPassword)) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (Strings.isBlank(newPasswordConfirm)) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newPassword.length()<6) {
            Toast.makeText(this, "新密码应该不少于6位", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(newPasswordConfirm)) {
            Toast.makeText(this, "确认密码和新密码不相同", Toast.LENGTH_SHORT).show();
        } else {
            hideSoftInputMethod();
            showProgressLoading("");
            // This constructor takes the account id and token in addition to the old and new
            // passwords.
            AccountService.AccountParams params = new AccountService.AccountParams(AccountUtils.getCurrentAccountId(),
                    AccountUtils.getAccountToken(), oldPassword, newPassword);
            mAccountService.updatePassword(params, new MessageHttpCallback<Account>(this) {
                @Override
                public void onRequestComplete(Response<Account> response) {
                    super.onRequestComplete(response);
                    // The returned Account is ignored; all that matters is that onRequestComplete
                    // ran before onFinish.
                    updateSuccess = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressLoading();
                    if (updateSuccess) {
                        Toast.makeText(UpdatePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                        UpdatePasswordActivity.this.finish();
                    }
                }
            });
        }
    }
}
