/*
 * Shows Contacts rows in an adapter view and reuses row views. Each contact's name and number go
 * into two text views of the given layout.
 */
package com.telrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.R;
import com.telrator.model.Contacts;

import java.util.List;

/**
 * Shows name and number of each contact in the given list, which the caller keeps filling.
 */
public class ContactsAdapter extends BaseAdapter {

    private Context mContext;
    private int mLayoutId;
    /**
     * The caller's list is kept by reference, not copied, so changes appear once
     * notifyDataSetChanged is called.
     */
    private List<Contacts> mContacts;

    public ContactsAdapter(Context context, int layoutId, List<Contacts> contacts) {
        mContext = context;
        mLayoutId = layoutId;
        mContacts = contacts;
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public Contacts getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old texts until they are overwritten below. The layout must
        // contain both text ids.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        Contacts contact = mContacts.get(position);
        ((TextView) view.findViewById(R.id.contacts_item_name)).setText(contact.getName());
        ((TextView) view.findViewById(R.id.contacts_item_number)).setText(contact.getPhoneNumber());
        return view;
    }
}
