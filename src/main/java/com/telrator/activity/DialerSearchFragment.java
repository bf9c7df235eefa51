/*
 * A fragment that lists contacts matching a dialpad query and calls the contact that is tapped.
 * onViewCreated binds the views, registers the fragment as ContactsHelper's load listener, starts
 * loading and attaches an adapter over the helper's search-result list. The click handler reads
 * that same list by position. setQueryString passes the cleaned query to ContactsHelper's T9
 * search, then refreshes the view. The refresh switches between the list and a no-results prompt
 * depending on the adapter's count.
 */
package com.telrator.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.laputapp.ui.BaseFragment;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.util.DialerUtils;
import com.telrator.adapter.ContactsAdapter;
import com.telrator.model.Contacts;
import com.telrator.util.ContactsHelper;
import com.telrator.util.ViewUtil;

public class DialerSearchFragment extends BaseFragment implements ContactsHelper.OnContactsLoad {

    @InjectView(R.id.contacts_list_view)
    ListView mContactsListView;
    @InjectView(R.id.load_contacts)
    LinearLayout mLoadContacts;
    @InjectView(R.id.search_result_prompt_text_view)
    TextView mSearchResultPromptTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialer_search, container, false);
        // Has to run before onViewCreated's init steps, which all use the injected fields;
        // ButterKnife.reset in onDestroyView nulls them again.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Starting state: list visible, loading view and no-results prompt hidden; initData may
        // then show the loading view.
        ViewUtil.showView(mContactsListView);
        ViewUtil.hideView(mLoadContacts);
        ViewUtil.hideView(mSearchResultPromptTextView);

        // Touching the list collapses the dialpad in MainActivity; returning false leaves the
        // event to the list, so scrolling and item clicks still work.
        mContactsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((MainActivity) getActivity()).hideDialpadFragment(true, false);
                return false;
            }
        });
    }

    private void initData() {
        // Registering first lets onContactsLoadSuccess or onContactsLoadFailed reach this fragment
        // for the load started on the next line.
        ContactsHelper.getInstance().setOnContactsLoad(this);
        // The loading view is shown only when the helper reports that a load actually began.
        boolean loadStarted = ContactsHelper.getInstance().startLoadContacts();
        if (loadStarted) {
            ViewUtil.showView(mLoadContacts);
        }
        // The adapter is given the helper's search-result list, the same list the item click
        // listener indexes.
        ContactsAdapter adapter = new ContactsAdapter(getActivity(), R.layout.contacts_list_item, ContactsHelper.getInstance().getSearchContacts());
        mContactsListView.setAdapter(adapter);
    }

    private void initListener() {
        mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the list rows matching getSearchContacts() one to one and in the same
                // order.
                Contacts contact = ContactsHelper.getInstance().getSearchContacts().get(position);
                DialerUtils.call(getActivity(), contact.getPhoneNumber(), UmengEvent.CallType.COMMON);
            }
        });
    }

    @Override
    public void onContactsLoadSuccess() {
        ViewUtil.hideView(mLoadContacts);
        updateContactsList();
    }

    @Override
    public void onContactsLoadFailed() {
        ViewUtil.hideView(mLoadContacts);
        // On failure the list is shown as it is, without notifying the adapter.
        ViewUtil.showView(mContactsListView);
    }

    private void updateContactsList() {
        // Load callbacks or queries can arrive after ButterKnife.reset has nulled the fields, so a
        // null list means there is nothing to update.
        if (mContactsListView == null) {
            return;
        }
        BaseAdapter adapter = (BaseAdapter) mContactsListView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Example: a query with no matches leaves getCount() at 0, so the list is hidden and
            // the no-results prompt is shown.
            if (adapter.getCount() > 0) {
                ViewUtil.showView(mContactsListView);
                ViewUtil.hideView(mSearchResultPromptTextView);
            } else {
                ViewUtil.hideView(mContactsListView);
                ViewUtil.showView(mSearchResultPromptTextView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * A query that becomes empty after cleaning, such as " - ", skips the search but still
     * refreshes the list from whatever the helper currently holds.
     */
    public void setQueryString(String query, boolean delaySelection) {
        query = normalizeNumber(query);
        if (!TextUtils.isEmpty(query)) {
            ContactsHelper.getInstance().parseT9InputSearchContacts(query);
        }
        updateContactsList();
    }

    private String normalizeNumber(String str) {
        // Example: "138-0013 8000" becomes "13800138000", so spacing and dashes typed or pasted
        // into the dialpad do not affect the search.
        return str.replace(" ", "").replace("-", "");
    }
}
