/*
 * Base for pull-to-refresh list fragments that adds a one-item placeholder group for empty results
 * and handles failures. When there is no data, prepareNoDataInventory appends the GROUP_ID_EMPTY
 * group to the subclass's inventory. newCollectionItemView inflates the empty layout for that
 * group, and bindCollectionItemView fills it with getEmptyView's text, which subclasses may
 * override. A failed response with code 401 shows the not-logged-in dialog, and both network
 * failure paths set mNetWorkError.
 */
package com.loopeer.android.apps.freecall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.laputapp.http.Response;
import com.laputapp.ui.PullToRefreshListFragment;
import com.laputapp.widget.CollectionView;
import com.loopeer.android.apps.freecall.util.DialerUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;

public abstract class BaseListFragment<T> extends PullToRefreshListFragment<T> {
    /**
     * Subclass group ids must differ from 10000, or their items would be inflated and bound as the
     * empty placeholder.
     */
    protected static final int GROUP_ID_EMPTY = 10000;
    /**
     * Set by both network failure paths below; nothing in this class resets it.
     */
    private boolean mNetWorkError;

    protected CollectionView.InventoryGroup getEmptyGroup() {
        return new CollectionView.InventoryGroup(GROUP_ID_EMPTY)
                .setShowHeader(false)
                .setDisplayCols(1)
                .setItemCount(1);
    }

    @Override
    public CollectionView.Inventory prepareNoDataInventory() {
        CollectionView.Inventory inventory = prepareInventory();
        inventory.addGroup(getEmptyGroup());
        return inventory;
    }

    @Override
    public View newCollectionItemView(Context context, int groupId, ViewGroup parent) {
        // Returns null for every other group, so subclasses must override this to build their own
        // item views.
        return (groupId == GROUP_ID_EMPTY) ?
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_list_empty, parent, false)
                : null;
    }

    @Override
    public void bindCollectionItemView(Context context, View view, int groupId, int indexInGroup, int dataIndex, Object tag) {
        if (groupId == GROUP_ID_EMPTY) {
            // When the root of view_list_empty is not a TextView, no text is set and nothing is
            // thrown.
            if (view instanceof TextView) {
                TextView emptyView = (TextView) view;
                emptyView.setText(getEmptyView());
            }
        }
    }

    protected String getEmptyView() {
        return "内容为空";
    }

    @Override
    public void onRequestFailure(Response<ArrayList<T>> response) {
        super.onRequestFailure(response);
        if (response.mCode == 401) {
            DialerUtils.showUnLoginDialog(getActivity());
        }
    }

    @Override
    public void onRequestFailure(RetrofitError retrofitError) {
        // The flag is set before super runs, so anything super triggers already sees it.
        if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            mNetWorkError = true;
        }
        super.onRequestFailure(retrofitError);
    }

    @Override
    public void onRequestNetworkError() {
        super.onRequestNetworkError();
        mNetWorkError = true;
    }
}
