/*
 * Lists the current account's recharge records inside a BaseListFragment. requestData asks the
 * card-log service for one page by offset and limit and passes the base class's data loader as the
 * callback. Rows are keyed by record id. Rows for group 10001 are built and bound here, and every
 * other group goes to the base class. An empty list shows a fixed message.
 */
package com.loopeer.android.apps.freecall.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.BaseListFragment;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.CardLogService;
import com.loopeer.android.apps.freecall.model.RechargeLog;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.DateUtil;

public class RechargeLogFragment extends BaseListFragment<RechargeLog> {

    private CardLogService mCardLogService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCardLogService = ServiceUtils.getApiService().cardLogService();
    }

    @Override
    public View newCollectionItemView(Context context, int group, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        // Only group 10001 gets the recharge-log row layout; bindCollectionItemView matches the
        // same group, so the two switches must stay in step.
        switch (group) {
            case 10001:
                view = inflater.inflate(R.layout.list_item_recharge_log, parent, false);
                break;
            default:
                view = super.newCollectionItemView(context, group, parent);
                break;
        }
        return view;
    }

    @Override
    public void bindCollectionItemView(Context context, View view, int group, int groupIndex, int itemIndex, Object tag) {
        switch (group) {
            case 10001:
                // itemIndex indexes mItems directly, so it must fall within the list the base
                // class holds.
                RechargeLog rechargeLog = mItems.get(itemIndex);
                TextView amountView = ButterKnife.findById(view, R.id.text_recharge_log_amount);
                TextView createdAtView = ButterKnife.findById(view, R.id.text_recharge_log_time);
                // The amount is divided by 100.0 before formatting, so a stored 1250 is passed to
                // the string resource as 12.5.
                amountView.setText(getString(R.string.wallet_account_money, rechargeLog.amount/100.0));
                createdAtView.setText(DateUtil.formatDate(rechargeLog.createdAt));
                break;
            default:
                super.bindCollectionItemView(context, view, group, groupIndex, itemIndex, tag);
                break;
        }
    }

    @Override
    public Object getKeyForData(RechargeLog data) {
        return data.id;
    }

    @Override
    public void requestData(String offset, String limit) {
        // The account id and token are read at call time, so each page request uses whichever
        // account is current at that moment.
        mCardLogService.list(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), offset, limit, getDataLoader());
    }

    @Override
    protected String getEmptyView() {
        return "暂无充值记录";
    }
}
