/*
 * Shows the current account's paged list of call records on top of BaseListFragment. The base
 * class asks this fragment for a header view, for item views by group id, and for item bindings.
 * It also asks it to fetch a page. requestData sends the account id, token and page values to the
 * voice service. The base class's data loader is the callback, which fills mItems. Groups other
 * than the call-record group fall back to the base implementation.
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
import com.loopeer.android.apps.freecall.api.service.VoiceService;
import com.loopeer.android.apps.freecall.model.CallRecord;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AmountUtils;
import com.loopeer.android.apps.freecall.util.DateUtil;

public class CallBillFragment extends BaseListFragment<CallRecord> {

    private VoiceService mVoiceService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed before the first requestData call, which uses this service.
        mVoiceService = ServiceUtils.getApiService().voiceService();
    }

    @Override
    protected boolean showCollectionViewHeader() {
        // Always shows the call-bill header above the records.
        return true;
    }

    @Override
    public View newCollectionHeaderView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.list_item_call_bill_header, parent, false);
    }

    @Override
    public View newCollectionItemView(Context context, int groupId, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (groupId) {
            // group id of the call record items
            case 10001:
                return inflater.inflate(R.layout.list_item_call_bill, parent, false);
            default:
                return super.newCollectionItemView(context, groupId, parent);
        }
    }

    @Override
    public void bindCollectionItemView(Context context, View view,
                                       int groupId, int indexInGroup, int dataIndex, Object tag) {
        if (groupId == 10001) {
            // dataIndex indexes mItems directly, so it must stay within the loaded records.
            CallRecord item = mItems.get(dataIndex);
            TextView dateTv = ButterKnife.findById(view, R.id.text_call_bill_date);
            TextView timeTv = ButterKnife.findById(view, R.id.text_call_bill_time);
            TextView amountTv = ButterKnife.findById(view, R.id.text_call_bill_amount);
            dateTv.setText(DateUtil.formatCalllogDate(item.ctime));
            timeTv.setText(DateUtil.formatDuration(item.callTime));
            // The record's fee is converted with changeF2Y and suffixed with 元. The date and
            // duration are formatted by DateUtil.
            amountTv.setText(AmountUtils.changeF2Y(item.fee) + "元");
        } else {
            super.bindCollectionItemView(context, view, groupId, indexInGroup, dataIndex, tag);
        }
    }

    @Override
    public Object getKeyForData(CallRecord data) {
        // Each record is identified by its id.
        return data.id;
    }

    @Override
    public void requestData(String page, String pageSize) {
        // Page and page size arrive as strings and are forwarded unchanged. The response goes to
        // the base class's data loader.
        mVoiceService.records(AccountUtils.getCurrentAccountId(),
                AccountUtils.getAccountToken(),
                page, pageSize,
                getDataLoader());
    }

    @Override
    protected String getEmptyView() {
        // Shown when no call records are loaded.
        return "暂无通话详单";
    }
}
