/*
 * Shows the contacts that match dialed digits. ContactsHelper keeps the search result list, and
 * this fragment's adapter is built around that same list. Each new query refreshes the result list
 * through ContactsHelper and then tells the adapter to redraw it.
 */
package com.loopeer.android.apps.freecall.list;

import android.support.v4.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telrator.adapter.ContactsAdapter;
import com.loopeer.android.apps.freecall.R;
import com.telrator.util.ContactsHelper;

/**
 * Contacts matching the dialed digits (T9 through ContactsHelper); a tap picks the number.
 */
public class PhoneNumberPickerFragment extends ListFragment {

    private OnPhoneNumberPickerActionListener mListener;
    private ContactsAdapter mAdapter;

    public void setOnPhoneNumberPickerActionListener(OnPhoneNumberPickerActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter holds the list returned by getSearchContacts, so later searches show up only
        // if ContactsHelper updates that list in place.
        mAdapter = new ContactsAdapter(getActivity(), R.layout.contacts_list_item,
                ContactsHelper.getInstance().getSearchContacts());
        setListAdapter(mAdapter);
    }

    public void setQueryString(String query, boolean delaySelection) {
        // Runs even before the view exists; the adapter is refreshed only once it has been built.
        ContactsHelper.getInstance().parseT9InputSearchContacts(query);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public ContactsAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Out of search mode the result list is hidden.
     */
    public void setSearchMode(boolean searchMode) {
        if (getView() != null) {
            // INVISIBLE keeps the list's space in the layout while it is hidden.
            getListView().setVisibility(searchMode ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Taps are dropped if no listener was set.
        if (mListener != null) {
            mListener.onPickPhoneNumberAction(mAdapter.getItem(position).getPhoneNumber());
        }
    }
}
