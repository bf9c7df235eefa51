/*
 * Base for paged search lists. setSearchContent stores the query, refreshes the data loader and
 * shows the loading view. requestData is the paging hook that loads a page: it adds the
 * application's longitude and latitude and passes the work to the subclass's search. onCreate must
 * run before requestData, because mApplication is set there. A query that was never set reaches
 * search as null.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.laputapp.model.BaseModel;
import com.laputapp.recycler.PagedRecyclerViewFragment;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.ui.decorator.DividerItemDecoration;

public abstract class SearchFragment<T> extends PagedRecyclerViewFragment<T> {

    private String mSearchContent;
    private FreeCallApplication mApplication;

    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
        getDataLoader().refresh();
        showLoadingView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (FreeCallApplication) FreeCallApplication.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        // The empty text is a fixed literal, not a string resource.
        setEmptyText("暂无搜索结果");
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public Object getKeyForData(T data) {
        // BaseModel items are keyed by their id, and any other item serves as its own key.
        return data instanceof BaseModel ? ((BaseModel) data).id : data;
    }

    @Override
    public boolean canRefreshManually() {
        // Manual refresh is off, so new results come through setSearchContent.
        return false;
    }

    @Override
    public void requestData(String offset, String limit) {
        search(mSearchContent,
                mApplication.getLongitudeStr(),
                mApplication.getLatitudeStr(),
                offset,
                limit);
    }

    public abstract void search(String searchContent, String longitude, String latitude, String offset, String limit);
}
