/*
 * Shows the current account's mail addresses in a list and, when started with
 * ACTION_SELECT_MAIL_ADDRESS, lets the user pick one and returns it. onCreate loads the list from
 * the server, and the success callback fills mMailAddressMap, a local copy keyed by id. Later
 * deletions edit that map, and finish reads it to build the result. The ViewSwitcher flips between
 * the list and the empty text depending on whether any addresses came back. A RESULT_OK return
 * from the editor reloads the list, and the add button refuses once the adapter holds five
 * entries.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.MailAddressService;
import com.loopeer.android.apps.freecall.model.MailAddress;
import com.loopeer.android.apps.freecall.ui.adapter.MailAddressAdapter;
import com.loopeer.android.apps.freecall.ui.decorator.DividerItemDecoration;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.DialerUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class MailAddressActivity extends MobclickAgentActivity implements MailAddressAdapter.OnAddressDeleteListener, MailAddressAdapter.OnAddressSelectListener {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.view_content_switcher)
    ViewSwitcher mSwitcher;
    @InjectView(android.R.id.empty)
    TextView mEmpty;

    private MailAddressService mMailAddressService;
    private MailAddressAdapter mAdapter;

    /**
     * Set from the launching intent's action; it decides whether the adapter offers selection,
     * whether a default gets picked and whether finish returns a result.
     */
    private boolean mIsSelectAction;
    private String mSelectedMailAddressId;
    /**
     * Keyed by address id and rebuilt on each successful load; after a delete it is the source for
     * the list, and it is always the source for the returned address.
     */
    private ArrayMap<String, MailAddress> mMailAddressMap = new ArrayMap<>();
    private static final int MAX_EDIT_MAIL_ADDRESS_NUM = 5;

    public static final String ACTION_SELECT_MAIL_ADDRESS = "com.loopeer.android.apps.freecall.action.SELECT_MAIL_ADDRESS";
    public static final String EXTRA_MAIL_ADDRESS_ID = "extra_mail_address_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_address);
        setHomeAsFinish(true);
        // getAction can be null; calling equals on the constant keeps that case false instead of
        // throwing.
        mIsSelectAction = ACTION_SELECT_MAIL_ADDRESS.equals(getIntent().getAction());
        mSelectedMailAddressId = getIntent().getStringExtra(EXTRA_MAIL_ADDRESS_ID);
        mMailAddressService = ServiceUtils.getApiService().mailAddressService();
        getAddressFromInter();
        setUpRecycler();
        mEmpty.setText(R.string.mail_addresss_empty);
    }

    private void setUpRecycler() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MailAddressAdapter(this, mIsSelectAction);
        mAdapter.setSelectedAddressId(mSelectedMailAddressId);
        this.mRecyclerView.setAdapter(mAdapter);
        mAdapter.setAddressDeleteListener(this);
        mAdapter.setAddressSelectListener(this);
    }

    @OnClick(R.id.btn_mail_address_create)
    public void onClick() {
        goEditMailAddress();
    }

    private void goEditMailAddress() {
        // Example: with five addresses listed, getItemCount is 5, which reaches
        // MAX_EDIT_MAIL_ADDRESS_NUM, so the toast formats 5 into its message and no editor opens.
        if (isMailMax()) {
            showToast(getResources().getString(R.string.mail_address_max_num, MAX_EDIT_MAIL_ADDRESS_NUM));
        }else {
            // A null address is passed here; the editor's RESULT_OK reply arrives in
            // onActivityResult under REQUEST_CODE_EDIT_ADDRESS and reloads the list.
            Navigator.startEditMailAddressActivity(this, null);
        }
    }

    private boolean isMailMax() {
        return mAdapter.getItemCount() >= MAX_EDIT_MAIL_ADDRESS_NUM;
    }

    private void getAddressFromInter() {
        showProgressLoading("");
        mMailAddressService.mailAddressList(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(),
                new MessageHttpCallback<ArrayList<MailAddress>>(this) {
                    @Override
                    public void success(Response<ArrayList<MailAddress>> listResponse, retrofit.client.Response response) {
                        dismissProgressLoading();
                        // The switcher is set from the returned data before the code is checked,
                        // so a 401 or failed reply without data shows the empty text.
                        switchView(listResponse.mData);
                        if (listResponse.mCode == 401) {
                            DialerUtils.showUnLoginDialog(getActivity());
                        } else if (listResponse.isSuccessed()) {
                            // Cleared first so the map holds only the ids of this reply; a later
                            // entry with a repeated id replaces the earlier one.
                            mMailAddressMap.clear();
                            for (MailAddress mailAddress : listResponse.mData) {
                                mMailAddressMap.put(mailAddress.id, mailAddress);
                            }
                            // A default is picked only in select mode when no id was passed in; a
                            // passed-in id is kept even if it is missing from the reply.
                            if (mIsSelectAction && mSelectedMailAddressId == null) {
                                selectDefaultMailAddress();
                            }
                            doRefresh(listResponse.mData);
                        } else {
                            showToast(listResponse.mMsg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        switchView(null);
                        dismissProgressLoading();
                        showToast(error.getMessage());
                    }
                });
    }

    private void selectDefaultMailAddress() {
        // Takes index 0 of the ArrayMap, whose order follows its key hashes rather than the
        // server's list order; an empty map leaves the selection null.
        mSelectedMailAddressId = mMailAddressMap.size() > 0 ? mMailAddressMap.valueAt(0).id : null;
        mAdapter.setSelectedAddressId(mSelectedMailAddressId);
    }

    private void switchView(ArrayList<MailAddress> data) {
        // showNext on a two-child switcher toggles between them, so each branch flips only when
        // the wrong child is showing; an unconditional call would alternate on repeated loads.
        if (data == null || data.size() < 1) {
            if (mSwitcher.getCurrentView().getId() == R.id.recycler_view) {
                mSwitcher.showNext();
            }
        } else {
            if (mSwitcher.getCurrentView().getId() != R.id.recycler_view) {
                mSwitcher.showNext();
            }
        }
    }

    private void doRefresh(ArrayList<MailAddress> data) {
        mAdapter.updateData(data);
    }

    @Override
    public void onAddressDelete(MailAddress mailAddress) {
        doDeleteMailAddress(mailAddress);
    }

    private void doDeleteMailAddress(final MailAddress mailAddress) {
        showProgressLoading("");
        // A plain Retrofit callback with no 401 check; the server's message is toasted whether or
        // not the delete succeeded.
        mMailAddressService.deleteMailAddress(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), mailAddress.id, new retrofit.Callback<Response<MailAddress>>() {
            @Override
            public void success(Response<MailAddress> mailAddressResponse, retrofit.client.Response response) {
                showToast(mailAddressResponse.mMsg);
                dismissProgressLoading();
                if (!mailAddressResponse.isSuccessed()) {
                    return;
                }
                // On success the local map is edited instead of reloading; deleting the selected
                // address in select mode moves the selection to the map's index 0, or to null when
                // none remain.
                mMailAddressMap.remove(mailAddress.id);
                if (mIsSelectAction && mailAddress.id.equals(mSelectedMailAddressId)) {
                    selectDefaultMailAddress();
                }
                // Both the switcher and the adapter get new lists copied from the map's values.
                switchView(new ArrayList<>(mMailAddressMap.values()));
                doRefresh(new ArrayList<>(mMailAddressMap.values()));
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressLoading();
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onAddressSelect(String selectedMailAddressId) {
        // finish reads this id, so setting it first makes the chosen address the returned extra.
        mSelectedMailAddressId = selectedMailAddressId;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Navigator.REQUEST_CODE_EDIT_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the list when the address editor comes back with RESULT_OK.
                    getAddressFromInter();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Back, home and a pick all end here; the extra holds the map's entry for the current id,
        // which is null when nothing is selected or the id was not in the last loaded list.
        if (mIsSelectAction) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("extra_mail_address", mMailAddressMap.get(mSelectedMailAddressId)));
        }
        super.finish();
    }
}
