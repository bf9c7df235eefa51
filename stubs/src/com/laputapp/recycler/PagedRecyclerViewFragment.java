// Stand-in for the laputapp library's paged list screen: pull-to-refresh list with empty, loading
// and button views built in code; loads page 1 when its view is created, later pages on scroll.
package com.laputapp.recycler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.laputapp.http.DataLoader;
import com.laputapp.http.Response;
import com.laputapp.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public abstract class PagedRecyclerViewFragment<T> extends BaseFragment
        implements DataLoader.Listener<T>, SwipeRefreshLayout.OnRefreshListener {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private DataLoader<T> mDataLoader;
    private RecyclerViewAdapter<T> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyView;
    private TextView mEmptyText;
    private LinearLayout mBtnContainer;
    private View mLoadingView;

    protected abstract RecyclerViewAdapter createRecyclerViewAdapter();

    public DataLoader<T> getDataLoader() {
        if (mDataLoader == null) {
            mDataLoader = new DataLoader<>(this);
        }
        return mDataLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, MATCH, MATCH);
        root.addView(mSwipeRefreshLayout, MATCH, MATCH);

        mEmptyView = new LinearLayout(context);
        mEmptyView.setOrientation(LinearLayout.VERTICAL);
        mEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyText = new TextView(context);
        mEmptyText.setId(android.R.id.empty);
        mEmptyText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(WRAP, WRAP);
        textParams.topMargin = (int) (80 * context.getResources().getDisplayMetrics().density);
        mEmptyView.addView(mEmptyText, textParams);
        mBtnContainer = new LinearLayout(context);
        mBtnContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mEmptyView.addView(mBtnContainer, new LinearLayout.LayoutParams(MATCH, WRAP));
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, MATCH, MATCH);

        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(View.GONE);
        root.addView(mLoadingView, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter == null) {
            mAdapter = createRecyclerViewAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mAdapter.getItemCount() > 0
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    getDataLoader().loadMore();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(canRefreshManually());
        showLoadingView();
        getDataLoader().refresh();
    }

    public boolean canRefreshManually() {
        return true;
    }

    @Override
    public void onRefresh() {
        getDataLoader().refresh();
    }

    public List<T> getItems() {
        return mAdapter.getData();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public LinearLayout getBtnContainerView() {
        return mBtnContainer;
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyText(int resId) {
        mEmptyText.setText(resId);
    }

    public void setEmptyTopDrawable(int resId) {
        mEmptyText.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void showEmptyView() {
        showViews(View.VISIBLE, View.GONE);
    }

    public void showLoadingView() {
        showViews(View.GONE, View.VISIBLE);
    }

    private void showViews(int emptyVisibility, int loadingVisibility) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(emptyVisibility);
            mLoadingView.setVisibility(loadingVisibility);
        }
    }

    public void updateRecyclerView() {
        mAdapter.notifyDataSetChanged();
        if (getItems().isEmpty()) {
            showEmptyView();
        } else {
            showViews(View.GONE, View.GONE);
        }
    }

    @Override
    public void onRequestComplete(Response<ArrayList<T>> response) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.updateData(getDataLoader().getResources());
        updateRecyclerView();
    }

    @Override
    public void onRequestFailure(Response<ArrayList<T>> response) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateRecyclerView();
    }

    @Override
    public void onRequestFailure(RetrofitError error) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateRecyclerView();
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            onRequestNetworkError();
        }
    }

    public void onRequestNetworkError() {
    }
}
