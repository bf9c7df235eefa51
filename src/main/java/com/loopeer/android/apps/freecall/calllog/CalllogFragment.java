/*
 * Shows the device call log, newest first, in a cursor-backed list. The cursor is queried again on
 * every resume so that new calls appear. It is released when the view is destroyed. Taps and
 * scroll events go to the host activity, which must implement both
 * OnPhoneNumberPickerActionListener and OnListFragmentScrolledListener or the casts throw.
 */
package com.loopeer.android.apps.freecall.calllog;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.list.OnListFragmentScrolledListener;
import com.loopeer.android.apps.freecall.list.OnPhoneNumberPickerActionListener;

/**
 * The call-log tab: the device's calls, newest first. A tap calls the number back through the
 * host; scrolling is reported to the host.
 */
public class CalllogFragment extends ListFragment implements AbsListView.OnScrollListener {

    /**
     * Created with no cursor; it has rows only after onResume supplies one.
     */
    private CalllogAdapter mAdapter;

    // The call log's own names for PhoneQuery's columns, in its order, so its indexes read them.
    private static final String[] CALLLOG_PROJECTION = {CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE, CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NORMALIZED_NUMBER, CallLog.Calls.CACHED_PHOTO_ID,
            CallLog.Calls.CACHED_LOOKUP_URI, CallLog.Calls.CACHED_PHOTO_URI};

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.calllog_empty));
        // Flags 0 turn off the adapter's automatic requery, so rows refresh only when onResume
        // swaps the cursor.
        mAdapter = new CalllogAdapter(getActivity());
        setListAdapter(mAdapter);
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // changeCursor closes the previous cursor, so each resume replaces the old rows without
        // leaking. The query runs on the main thread.
        mAdapter.changeCursor(getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                CALLLOG_PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER));
    }

    @Override
    public void onDestroyView() {
        // Passing null closes the current cursor before the list view goes away.
        mAdapter.changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter's item is its cursor, already moved to the tapped row.
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        ((OnPhoneNumberPickerActionListener) getActivity())
                .onPickPhoneNumberAction(cursor.getString(PhoneQuery.MATCHED_NUMBER));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ((OnListFragmentScrolledListener) getActivity()).onListFragmentScrollStateChange(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((OnListFragmentScrolledListener) getActivity())
                .onListFragmentScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Binds a call-log row to a layout with a name line and a number line.
     */
    private static class CalllogAdapter extends CursorAdapter {

        CalllogAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_calllog, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            String name = cursor.getString(PhoneQuery.NAME);
            String number = cursor.getString(PhoneQuery.MATCHED_NUMBER);
            ((TextView) view.findViewById(R.id.calllog_item_name)).setText(TextUtils.isEmpty(name) ? number : name);
            ((TextView) view.findViewById(R.id.calllog_item_number)).setText(number);
        }
    }
}
