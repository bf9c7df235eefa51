/*
 * Lists all phone numbers from the contacts provider, sorted by display name, in a
 * SimpleCursorAdapter. A tap passes the row's number to the host activity, which must implement
 * OnPhoneNumberPickerActionListener. The cursor lives from view creation until onDestroyView
 * closes it.
 */
package com.loopeer.android.apps.freecall.list;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.loopeer.android.apps.freecall.R;

/**
 * The contacts tab of the old start screen: all phone contacts by name; a tap picks the number.
 */
public class CustomContactFragment extends ListFragment {

    private static final String[] PROJECTION = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view creation on the main thread; no later changes to the contacts are
        // picked up.
        Cursor cursor = getActivity().getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null,
                Phone.DISPLAY_NAME + " ASC");
        setListAdapter(new SimpleCursorAdapter(getActivity(), R.layout.contacts_list_item, cursor,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
                new int[]{R.id.contacts_item_name, R.id.contacts_item_number}, 0));
    }

    @Override
    public void onDestroyView() {
        ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = (Cursor) getListAdapter().getItem(position);
        ((OnPhoneNumberPickerActionListener) getActivity())
                .onPickPhoneNumberAction(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
    }
}
