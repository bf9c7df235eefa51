/*
 * Shows the account screen: login state, phone, wallet balance and app version, with entries for
 * wallet, recharge, password, feedback, about, update check and logout. Each resume first redraws
 * from the account held in AccountUtils. When logged in, it then fetches the account detail from
 * the server, stores it and redraws again. A 401 from that request opens a dialog saying the
 * account is logged in elsewhere, and confirming it logs out locally. updateViews is the one place
 * that maps login state to visibility and text, and it runs after every state change.
 */
package com.loopeer.android.apps.freecall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.Laputapp;
import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.laputapp.ui.BaseFragment;
import com.laputapp.utilities.UiUtilities;
import com.loopeer.android.apps.freecall.account.AccountWalletActivity;
import com.loopeer.android.apps.freecall.account.FeedbackActivity;
import com.loopeer.android.apps.freecall.account.LoginActivity;
import com.loopeer.android.apps.freecall.account.RechargeActivity;
import com.loopeer.android.apps.freecall.account.UpdatePasswordActivity;
import com.loopeer.android.apps.freecall.ui.activity.AboutActivity;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.api.service.SystemService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.model.Version;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AmountUtils;
import com.loopeer.android.apps.freecall.util.DialerUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;
import com.loopeer.android.apps.freecall.widget.CustomDialog;
import com.umeng.update.UmengUpdateAgent;

public class AccountFragment extends BaseFragment {

    @InjectView(R.id.image_account_avatar)
    ImageView mAvatarView;

    @InjectView(R.id.btn_login)
    View mBtnLogin;
    @InjectView(R.id.text_account)
    TextView mAccountView;
    @InjectView(R.id.text_account_wallet)
    TextView mWalletView;
    @InjectView(R.id.text_account_version)
    TextView mVersionView;

    @InjectView(R.id.container_account_logout)
    View mLogoutContainer;
    @InjectView(R.id.container_account_password)
    View mPasswordContainer;

    /**
     * Both services are set in onCreate, so they exist before onResume or a click issues a
     * request.
     */
    private SystemService mSystemService;
    private AccountService mAccountService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSystemService = ServiceUtils.getApiService().systemService();
        mAccountService = ServiceUtils.getApiService().accountService();
    }

    @Override
    protected int getFragmentLayout() {
        // This layout must contain every id the injector requires, or injection fails.
        return R.layout.fragment_account;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
        // The label is rebuilt on each resume from Laputapp's app info; for example, version 1.2
        // shows as V1.2.
        mVersionView.setText("V" + Laputapp.getAppInfo().version);

        if (AccountUtils.isLoggedIn()) {
            // Sends the stored id and token. A successful response replaces the local account, so
            // the wallet balance shown follows the server rather than the cached copy.
            mAccountService.detail(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), new BaseHttpCallback<Account>() {
                @Override
                public void onRequestFailure(Response<Account> response) {
                    super.onRequestFailure(response);

                    // getActivity() is null once the fragment is detached, and the dialog needs
                    // the activity's support fragment manager.
                    if (response.mCode == 401 && getActivity() != null) {
                        // Only a positive label is given (the negative text is null), so the user
                        // can only acknowledge and be logged out.
                        CustomDialog.show(getActivity().getSupportFragmentManager(), "确定", null, "帐号已在其它地方登录", false, new CustomDialog.OnButtonPressedListener() {
                            @Override
                            public void onNegativeButtonPressed() {

                            }

                            @Override
                            public void onPositiveButtonPressed() {
                                AccountUtils.logout();
                                updateViews();
                            }
                        });
                    }
                }

                @Override
                public void onRequestComplete(Response<Account> response) {
                    super.onRequestComplete(response);

                    // mData becomes the current account and is saved through AccountUtils before
                    // the redraw, so later reads see the fresh balance.
                    Account account = response.mData;
                    AccountUtils.setCurrentAccount(account);
                    AccountUtils.save();

                    updateViews();
                }
            });
        }
    }

    /**
     * Redraws the account section from AccountUtils alone; it uses nothing from the response that
     * triggered it, so any caller gets the same result for the same login state.
     */
    private void updateViews() {
        // Request and dialog callbacks can arrive after the view is destroyed. Then nothing is
        // drawn, and the next onResume redraws.
        if (getView() == null) {
            return;
        }
        // Logged in: show phone, password and logout and hide the login button. Logged out
        // reverses each of these.
        if (AccountUtils.isLoggedIn()) {
            UiUtilities.setVisibilitySafe(mLogoutContainer, View.VISIBLE);
            UiUtilities.setVisibilitySafe(mAccountView, View.VISIBLE);
            UiUtilities.setVisibilitySafe(mPasswordContainer, View.VISIBLE);
            UiUtilities.setVisibilitySafe(mBtnLogin, View.GONE);
            mAvatarView.setImageResource(R.drawable.placeholder_account_login);

            mAccountView.setText(AccountUtils.getCurrentAccount().phone);
            // The wallet value goes through AmountUtils.changeF2Y before 元 is appended.
            mWalletView.setText(AmountUtils.changeF2Y(AccountUtils.getCurrentAccount().wallet) + "元");
        } else {
            UiUtilities.setVisibilitySafe(mAccountView, View.GONE);
            UiUtilities.setVisibilitySafe(mBtnLogin, View.VISIBLE);
            UiUtilities.setVisibilitySafe(mLogoutContainer, View.GONE);
            UiUtilities.setVisibilitySafe(mPasswordContainer, View.GONE);

            // Clearing the wallet text keeps the previous user's balance from staying on screen
            // after logout.
            mWalletView.setText("");
            mAvatarView.setImageResource(R.drawable.placeholder_account_unlogin);
        }
    }

    @OnClick({R.id.btn_login, R.id.container_account_wallet, R.id.container_account_recharge,
            R.id.container_account_password, R.id.container_account_feedback, R.id.container_account_about,
            R.id.container_account_version, R.id.container_account_logout})
    public void onClick(View view) {
        // Dispatches by id. Each case matches one id in the @OnClick list, and any other id falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.btn_login:
                ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), LoginActivity.class), null);
                break;
            case R.id.container_account_wallet:
                // Wallet and recharge check login here because their entries stay visible when
                // logged out. Password and logout are hidden then, so their cases skip the check.
                if (!AccountUtils.isLoggedIn()) {
                    DialerUtils.showLoginDialogWallet(getActivity());
                } else {
                    ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), AccountWalletActivity.class), null);
                }
                break;
            case R.id.container_account_recharge:
                if (!AccountUtils.isLoggedIn()) {
                    DialerUtils.showLoginDialogRecharge(getActivity());
                } else {
                    Navigator.startExchangeGiftActivity(getActivity());
                }
                break;
            case R.id.container_account_password:
                ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), UpdatePasswordActivity.class), null);
                break;
            case R.id.container_account_feedback:
                ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), FeedbackActivity.class), null);
                break;
            case R.id.container_account_about:
                ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), AboutActivity.class), null);
                break;
            case R.id.container_account_version:
                checkVersion();
                break;

            case R.id.container_account_logout:
                doLogout();
                break;
        }
    }

    private void doLogout() {
        // Logout happens only on the positive button; the negative one leaves login state
        // unchanged.
        CustomDialog.show(getFragmentManager(), "确认", "取消", "确认退出吗？", new CustomDialog.OnButtonPressedListener() {
            @Override
            public void onNegativeButtonPressed() {

            }

            @Override
            public void onPositiveButtonPressed() {
                AccountUtils.logout();
                updateViews();
            }
        });
    }

    private void checkVersion() {
        // The progress indicator shown here is dismissed in onFinish below.
        showProgressLoading("正在检查更新...");
        mSystemService.checkVersion(new MessageHttpCallback<Version>(getActivity()) {

            @Override
            public void onRequestComplete(Response<Version> response) {
                // The server's versionCode is parsed as a decimal integer; text that is not one
                // makes parseInt throw NumberFormatException.
                super.onRequestComplete(response);
                // Only a newer version_code than this build's is offered.
                if (response.mData == null || Integer.parseInt(response.mData.versionCode) <= BuildConfig.VERSION_CODE) {
                    return;
                }
                // Reached only when the server's code is higher; for example, "12" against build
                // 11 shows the dialog, while "11" or null data ends at the return above.
                CustomDialog.show(getFragmentManager(), "更新", "稍后", "发现新版本", new CustomDialog.OnButtonPressedListener() {
                    @Override
                    public void onNegativeButtonPressed() {

                    }

                    @Override
                    public void onPositiveButtonPressed() {
                        // Accepting hands the download and install to UmengUpdateAgent.forceUpdate
                        // with the current activity.
                        UmengUpdateAgent.forceUpdate(getActivity());
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressLoading();
            }
        });
    }
}
