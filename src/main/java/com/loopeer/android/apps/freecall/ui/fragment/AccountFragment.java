/*
 * Shows the account screen: a header that switches between logged-in and logged-out layouts, the
 * wallet balance, and entries that open other screens. On each resume it draws at once from the
 * locally cached account, then asks the server for fresh details and, when they arrive, stores
 * them through AccountUtils and draws again. ButterKnife binds the views in onCreateView and
 * clears them in onDestroyView. The network service is created in onViewCreated, so both exist
 * before onResume first runs.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.laputapp.ui.BaseFragment;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.model.Order;
import com.loopeer.android.apps.freecall.ui.activity.RecordActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.NumberUtils;
import com.loopeer.android.apps.freecall.widget.AccountItemView;

public class AccountFragment extends BaseFragment {

    @InjectView(R.id.text_account_name)
    TextView textAccountName;
    @InjectView(R.id.text_account_wallet)
    TextView textAccountWallet;
    @InjectView(R.id.switcher_account_head)
    ViewSwitcher switcherAccountHead;
    @InjectView(R.id.item_account_business)
    AccountItemView itemAccountBusiness;
    @InjectView(R.id.divider_last)
    View mDivider;

    /**
     * Set in onViewCreated, and first used by getAccountDetail from onResume, which comes later in
     * the lifecycle.
     */
    private AccountService mAccountService;

    public AccountFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_account;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAccountService = ServiceUtils.getApiService().accountService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing first shows cached data without waiting for the network. The second draw comes
        // from the callback in getAccountDetail.
        updateViews();
        getAccountDetail();
    }

    private void getAccountDetail() {
        // The request is sent on every resume, whether or not a user is logged in.
        mAccountService.detail(AccountUtils.getCurrentAccountId()
                , AccountUtils.getAccountToken()
                , new BaseHttpCallback<Account>() {

                    @Override
                    public void success(Response<Account> accountResponse, retrofit.client.Response response) {
                        super.success(accountResponse, response);
                        // A reply without data leaves the cached account untouched and the screen
                        // as it was already drawn.
                        if (accountResponse.mData != null) {
                            AccountUtils.setCurrentAccount(accountResponse.mData);
                            AccountUtils.save();
                            updateViews();
                        }
                    }
                });
    }

    private void updateViews() {
        // The server reply can arrive after the view is destroyed. After onDestroyView the injected
        // views are null, so drawing is skipped.
        if (getView() == null) {
            return;
        }
        // Child 0 of the switcher is used for a logged-in account and child 1 otherwise.
        if (AccountUtils.isLoggedIn()) {
            switcherAccountHead.setDisplayedChild(0);
            textAccountName.setText(AccountUtils.getCurrentAccount().phone);
            // The wallet is formatted by NumberUtils.formatPrice and put into the account_wallet
            // string. The result is parsed as HTML, so markup in that string is rendered.
            textAccountWallet.setText(Html.fromHtml(
                    getResources().getString(R.string.account_wallet
                            , NumberUtils.formatPrice(AccountUtils.getCurrentAccount().wallet))));
        } else {
            switcherAccountHead.setDisplayedChild(1);
        }
        // Called in both branches, so logging out also hides the business entry and its divider.
        showShopItem();
    }

    private void showShopItem() {
        if (isShowShopItem()) {
            itemAccountBusiness.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        } else {
            itemAccountBusiness.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    private boolean isShowShopItem() {
        // The login check comes first, so getCurrentAccount is read only when an account is logged
        // in.
        return AccountUtils.isLoggedIn() && AccountUtils.getCurrentAccount().role == Account.RoleType.SHOP;
    }

    @OnClick({
            R.id.item_account_orders,
            R.id.item_account_gift,
            R.id.item_account_address,
            R.id.item_account_about,
            R.id.item_account_business,
            R.id.btn_login,
            R.id.btn_account_charge,
            R.id.btn_account_consumption,
            R.id.btn_account_call,

    })
    public void onClick(View view) {
        // Entries tied to the user's data first pass Navigator.checkIsLoginThenToLogin and open
        // their screen only when it returns true. About and login open without that check.
        switch (view.getId()) {
            case R.id.item_account_orders:
                if (Navigator.checkIsLoginThenToLogin(getActivity())) {
                    Navigator.startOrdersActivity(getActivity(), Order.OrderType.NORMAL);
                }
                break;
            case R.id.item_account_gift:
                if (Navigator.checkIsLoginThenToLogin(getActivity())) {
                    Navigator.startExchangeGiftActivity(getActivity());
                }
                break;
            case R.id.item_account_address:
                if (Navigator.checkIsLoginThenToLogin(getActivity())) {
                    Navigator.startMailAddressActivity(getActivity());
                }
                break;
            case R.id.item_account_about:
                Navigator.startAboutFreeCallActivity(getActivity());
                break;
            // There is no login check here because this row is visible only when isShowShopItem
            // holds, and that already needs a login.
            case R.id.item_account_business:
                Navigator.startOrdersActivity(getActivity(), Order.OrderType.BUSINESS);
                break;
            case R.id.btn_login:
                Navigator.startLoginActivity(getActivity());
                break;
            case R.id.btn_account_charge:
                if (Navigator.checkIsLoginThenToLogin(getActivity())) {
                    Navigator.startRecordActivity(getActivity(), RecordActivity.RecordType.RECHAGE);
                }
                break;
            case R.id.btn_account_consumption:
                if (Navigator.checkIsLoginThenToLogin(getActivity())) {
                    Navigator.startRecordActivity(getActivity(), RecordActivity.RecordType.CONSUM);
                }
                break;
            case R.id.btn_account_call:
                if (Navigator.checkIsLoginThenToLogin(getActivity())) {
                    Navigator.startRecordActivity(getActivity(), RecordActivity.RecordType.CALL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are injected into the root view built by the base class, so the fields are set
        // before onViewCreated and onResume run.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the five injected fields, after which the fragment no longer refers to the
        // destroyed views.
        ButterKnife.reset(this);
    }

}
