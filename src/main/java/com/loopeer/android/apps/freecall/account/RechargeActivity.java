/*
 * Lets a logged-in user redeem a recharge card password. onCreate inflates the layout, binds the
 * views and gets the card-log service. A submit click validates the input and sends a recharge
 * request. Its callback saves any returned account and sets rechargeSuccess, which onFinish then
 * reads to show a success toast and close the screen. onDestroy unbinds the views.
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
import com.loopeer.android.apps.freecall.api.service.CardLogService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;

public class RechargeActivity extends MobclickAgentActivity {
    private CardLogService mCardLogService;
    @InjectView(R.id.edit_recharge_password)
    EditText mPasswordView;
    /**
     * Set by the request callback's onRequestComplete and read in its onFinish; nothing in this
     * class sets it back to false.
     */
    boolean rechargeSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.inject(this);

        mCardLogService = ServiceUtils.getApiService().cardLogService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        String cardPwd = mPasswordView.getText().toString();
        // Checks run in order and stop at the first failure, each with its own toast: first a
        // blank password, then a missing login; only when both pass is a request sent.
        if (Strings.isBlank(cardPwd)) {
            Toast.makeText(this, "充值密码不能为空", Toast.LENGTH_SHORT).show();
        }else if (!AccountUtils.isLoggedIn()) {
            Toast.makeText(this, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
        } else {
            hideSoftInputMethod();
            showProgressLoading("");
            // The request carries the current account id and token along with the card password
            // exactly as typed, with no trimming.
            CardLogService.CardLogParams params = new CardLogService.CardLogParams(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), cardPwd);

            mCardLogService.recharge(params, new MessageHttpCallback<Account>(this) {
                @Override
                public void onRequestComplete(Response<Account> response) {
                    super.onRequestComplete(response);
                    // The field is cleared whenever onRequestComplete runs, before the returned
                    // account is checked.
                    mPasswordView.setText("");
                    Account account = response.mData;
                    // A null account leaves the stored account unchanged, yet the flag below is
                    // still set, so the screen still reports success.
                    if(account !=null) {
                        AccountUtils.setCurrentAccount(response.mData);
                        AccountUtils.save();
                    }
                    rechargeSuccess = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressLoading();
                    if (rechargeSuccess) {
                        Toast.makeText(RechargeActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                        RechargeActivity.this.finish();
                    }
                }
            });
        }
    }
}
