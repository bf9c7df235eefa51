/*
 * Lists account records in a RecyclerView, using one three-column row layout for all of them. The
 * record type given to the constructor is passed to every holder. The holder's bind uses it to
 * choose which part of a Record to read (call record, consume log or recharge log) and what to put
 * in each column.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.CallRecord;
import com.loopeer.android.apps.freecall.model.ConsumeLog;
import com.loopeer.android.apps.freecall.model.RechargeLog;
import com.loopeer.android.apps.freecall.model.Record;
import com.loopeer.android.apps.freecall.ui.activity.RecordActivity;
import com.loopeer.android.apps.freecall.util.DateUtil;
import com.loopeer.android.apps.freecall.util.NumberUtils;

public class RecordAdapter extends RecyclerViewAdapter<Record> {
    private RecordActivity.RecordType mRecordType;

    public RecordAdapter(Context c, RecordActivity.RecordType recordType) {
        super(c);
        mRecordType = recordType;
    }

    @Override
    public void bindView(final Record record, int i, RecyclerView.ViewHolder viewHolder) {
        // Assumes the holder came from onCreateViewHolder, which builds only this holder type.
        RecordViewHolder recordViewHolder = (RecordViewHolder) viewHolder;
        recordViewHolder.bind(record);
        recordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = getLayoutInflater().inflate(R.layout.list_item_record, viewGroup, false);
        // Every holder gets the adapter's record type, so all rows in one adapter are read the
        // same way.
        return new RecordViewHolder(view, mRecordType);
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.text_record_list1)
        TextView textRecordList1;
        @InjectView(R.id.text_record_list2)
        TextView textRecordList2;
        @InjectView(R.id.text_record_list3)
        TextView textRecordList3;

        private RecordActivity.RecordType mRecordType;

        public RecordViewHolder(View itemView, RecordActivity.RecordType recordType) {
            super(itemView);
            mRecordType = recordType;
            ButterKnife.inject(this, itemView);
        }

        public void bind(Record record) {
            // CALL fills the time, call duration and fee. CONSUM fills the time, consume type and
            // amount. RECHAGE sets only the first column, to the amount, and the third, to the
            // time.
            switch (mRecordType) {
                case CALL:
                    // Only the sub-record that matches the type is read; the other parts of the
                    // Record are not consulted.
                    CallRecord callRecord = record.getCallRecord();
                    textRecordList1.setText(DateUtil.formatMDHMDate(callRecord.ctime));
                    textRecordList2.setText(DateUtil.formatDuration(callRecord.callTime));
                    // record_price formats one argument, the price text from NumberUtils.
                    textRecordList3.setText(itemView.getResources().getString(R.string.record_price, NumberUtils.formatPrice(callRecord.fee)));
                    break;

                case CONSUM:
                    ConsumeLog consumeLog = record.getConsumeLog();
                    textRecordList1.setText(DateUtil.formatMDHMDate(consumeLog.consumeTime));
                    // The consume type value is a string resource id.
                    textRecordList2.setText(consumeLog.consumeType.getValue());
                    textRecordList3.setText(itemView.getResources().getString(R.string.record_price, NumberUtils.formatPrice(consumeLog.consumeAmount)));
                    break;

                case RECHAGE:
                    RechargeLog rechargeLog = record.getRechargeLog();
                    textRecordList1.setText(itemView.getResources().getString(R.string.record_price, NumberUtils.formatPrice(rechargeLog.amount)));
                    textRecordList3.setText(DateUtil.formatMDHMDate(rechargeLog.rechargeTime));
                    break;
                default:
                    break;
            }
        }
    }
}
