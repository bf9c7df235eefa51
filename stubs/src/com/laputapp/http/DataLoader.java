// Stand-in for the laputapp library's paged loader: pages are 1-based, rows de-duplicated by key.
package com.laputapp.http;

import java.util.ArrayList;
import java.util.HashSet;

import retrofit.Callback;
import retrofit.RetrofitError;

public class DataLoader<T> implements Callback<Response<ArrayList<T>>> {

    public interface Listener<T> {
        void requestData(String page, String pageSize);

        Object getKeyForData(T data);

        void onRequestComplete(Response<ArrayList<T>> response);

        void onRequestFailure(Response<ArrayList<T>> response);

        void onRequestFailure(RetrofitError error);
    }

    public static final int DEFAULT_PAGE_SIZE = 20;

    private final Listener<T> mListener;
    private final int mPageSize;
    private final ArrayList<T> mResources = new ArrayList<>();
    private final HashSet<Object> mKeys = new HashSet<>();
    private int mPage;
    private int mRequestPage;
    private boolean mLoading;
    private boolean mHasMore = true;

    public DataLoader(Listener<T> listener) {
        this(listener, DEFAULT_PAGE_SIZE);
    }

    public DataLoader(Listener<T> listener, int pageSize) {
        mListener = listener;
        mPageSize = pageSize;
    }

    public ArrayList<T> getResources() {
        return mResources;
    }

    public void refresh() {
        requestPage(1);
    }

    public void loadMore() {
        if (!mLoading && mHasMore) {
            requestPage(mPage + 1);
        }
    }

    private void requestPage(int page) {
        mLoading = true;
        mRequestPage = page;
        mListener.requestData(String.valueOf(page), String.valueOf(mPageSize));
    }

    @Override
    public void success(Response<ArrayList<T>> response, retrofit.client.Response rawResponse) {
        mLoading = false;
        if (response == null || !response.isSuccessed()) {
            mListener.onRequestFailure(response);
            return;
        }
        if (mRequestPage == 1) {
            mResources.clear();
            mKeys.clear();
        }
        mPage = mRequestPage;
        mHasMore = response.mData != null && response.mData.size() >= mPageSize;
        if (response.mData != null) {
            for (T data : response.mData) {
                if (mKeys.add(mListener.getKeyForData(data))) {
                    mResources.add(data);
                }
            }
        }
        mListener.onRequestComplete(response);
    }

    @Override
    public void failure(RetrofitError error) {
        mLoading = false;
        mListener.onRequestFailure(error);
    }
}
