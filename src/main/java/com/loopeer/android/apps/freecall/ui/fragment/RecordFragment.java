/*
 * Shows one paged list of the current account's records, and a RecordActivity.RecordType decides
 * which one: the type picks the adapter, the empty-list text and the record service call that
 * loads each page. The type comes from newInstance or, when the field is still null, from the
 * fragment arguments in onCreate. It must therefore be set before createRecyclerViewAdapter,
 * onViewCreated and requestData read it. Each request sends the current account id and token, and
 * a failed request is also handed to Navigator.noAuthenticToLogin with the response.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.laputapp.http.Response;
import com.laputapp.recycler.PagedRecyclerViewFragment;
import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.RecordService;
import com.loopeer.android.apps.freecall.model.Record;
import com.loopeer.android.apps.freecall.ui.activity.RecordActivity;
import com.loopeer.android.apps.freecall.ui.adapter.RecordAdapter;
import com.loopeer.android.apps.freecall.ui.decorator.DividerItemDecoration;
import com.loopeer.android.apps.freecall.util.AccountUtils;

import java.util.ArrayList;

public class RecordFragment extends PagedRecyclerViewFragment<Record> {

    private RecordService mRecordService;
    private RecordActivity.RecordType mRecordType;

    /**
     * The type is kept in a field; a fragment that the system re-creates reads it from the
     * arguments that RecordActivity gives (its intent's extras).
     */
    public static RecordFragment newInstance(RecordActivity.RecordType recordType) {
        RecordFragment fragment = new RecordFragment();
        fragment.mRecordType = recordType;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mRecordType == null) {
            mRecordType = RecordActivity.RecordType.fromValue(getArguments().getString(Navigator.EXTRA_RECORD_TYPE));
        }
        // The service is made once per onCreate and reused by every page request from requestData.
        mRecordService = ServiceUtils.getApiService().recordService();
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new RecordAdapter(getActivity(), mRecordType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers run after super.onViewCreated and use getRecyclerView and setEmptyText from
        // the paging base.
        setUpRecyclerView();
        setRecordText();
    }

    private void setRecordText() {
        // Each of the three types sets its own empty-list string. For any other value, no empty
        // text is set here.
        switch (mRecordType) {
            case CALL:
                setEmptyText(R.string.record_call_empty);
                break;
            case RECHAGE:
                setEmptyText(R.string.record_recharge_empty);
                break;
            case CONSUM:
                setEmptyText(R.string.record_consum_empty);
                break;
        }
    }

    private void setUpRecyclerView() {
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        getRecyclerView().addItemDecoration(divider);
        // Turns off the over-scroll edge effect when the list is dragged past either end.
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public Object getKeyForData(Record data) {
        // The record id is the key the paging base gets for each row.
        return data.id;
    }

    @Override
    public void requestData(String offset, String limit) {
        // CALL maps to callRecord, RECHAGE to cardLogList and CONSUM to consumeLogList. Each call
        // takes the same account id, token, offset and limit and reports to the shared data
        // loader.
        switch (mRecordType) {
            case CALL:
                mRecordService.callRecord(AccountUtils.getCurrentAccountId(),
                        AccountUtils.getAccountToken(), offset, limit, getDataLoader());
                break;
            case RECHAGE:
                mRecordService.cardLogList(AccountUtils.getCurrentAccountId(),
                        AccountUtils.getAccountToken(), offset, limit, getDataLoader());
                break;
            case CONSUM:
                mRecordService.consumeLogList(AccountUtils.getCurrentAccountId(),
                        AccountUtils.getAccountToken(), offset, limit, getDataLoader());
                break;
        }
    }

    @Override
    public void onRequestFailure(Response<ArrayList<Record>> response) {
        // The base failure handling runs first. Navigator then gets the activity and the raw
        // response.
        super.onRequestFailure(response);
        Navigator.noAuthenticToLogin(getActivity(), response);
    }
}
