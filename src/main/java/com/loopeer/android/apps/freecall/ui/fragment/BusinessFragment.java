/*
 * Shows a paged list of businesses for one category near the device location, with businesses tied
 * to the logged-in account placed ahead of the paged results. Each refresh clears the related
 * list, restarts the paged load through the base class data loader and, for a logged-in user with
 * a known location, sends a separate related-list request. Both replies call
 * insertAccountRelatedBusinesses, so the related items end up first whichever reply arrives last.
 * Location updates, a category change and each resume all trigger a refresh. The empty view shows
 * a hint, plus a manual-location button for location failures.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.laputapp.http.Response;
import com.laputapp.recycler.PagedRecyclerViewFragment;
import com.laputapp.recycler.RecyclerViewAdapter;
import com.laputapp.utilities.Collections;
import com.laputapp.widget.RoundedButton;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;
import com.loopeer.android.apps.freecall.api.service.BusinessService;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.BusinessCategory;
import com.loopeer.android.apps.freecall.ui.activity.ManualLocationActivity;
import com.loopeer.android.apps.freecall.ui.adapter.BusinessAdapter;
import com.loopeer.android.apps.freecall.ui.decorator.DividerItemDecoration;
import com.loopeer.android.apps.freecall.util.AccountUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class BusinessFragment extends PagedRecyclerViewFragment<Business> implements FreeCallApplication.LocationListener {

    private BusinessService mBusinessService;
    private FreeCallApplication mApplication;

    /**
     * Null from each related request until it returns. While null, nothing is put in front of the
     * paged items.
     */
    ArrayList<Business> mAccountRelatedBusinesses;

    /**
     * Starts on the featured category, which is requested without an account id or token.
     */
    private String mBusinessCategoryId = BusinessCategory.FEATURED.id;

    @InjectView(android.R.id.empty)
    TextView mEmptyText;

    public BusinessFragment() {
    }

    /**
     * Refreshes at once, so both the paged list and the related list are fetched again for the new
     * category.
     */
    public void setBusinessCategoryId(String businessCategoryId) {
        mBusinessCategoryId = businessCategoryId;
        onRefresh();
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new BusinessAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (FreeCallApplication) FreeCallApplication.getInstance();
        mBusinessService = ServiceUtils.getApiService().businessService();
        // This first related request runs before the view exists. onResume repeats it through
        // onRefresh.
        requestAccountRelatedBusinesses();
    }

    private void requestAccountRelatedBusinesses() {
        // The earlier related businesses belong to the earlier category, account and location.
        mAccountRelatedBusinesses = null;
        if (!AccountUtils.isLoggedIn()) {
            return;
        }
        // Without a location no related request is sent, and the empty view shows the location
        // hint.
        if (ensureLocation()) {
            mBusinessService.accountRelatedList(mBusinessCategoryId
                    , AccountUtils.getCurrentAccountId()
                    , AccountUtils.getAccountToken()
                    , mApplication.getLongitudeStr()
                    , mApplication.getLatitudeStr()
                    , new HttpCallback<ArrayList<Business>>() {
                        @Override
                        public void onRequestComplete(Response<ArrayList<Business>> response) {
                            super.onRequestComplete(response);
                            // A reply that arrives after the view is destroyed is dropped and
                            // leaves the field null.
                            if (getView() == null) {
                                return;
                            }
                            mAccountRelatedBusinesses = response.mData;
                            insertAccountRelatedBusinesses();
                        }
                    });
        }
    }

    private boolean ensureLocation() {
        if (mApplication.getLocation() == null) {
            if (getView() != null) {
                updateEmptyView("自动定位失败，请手动定位当前位置", R.drawable.ic_location_error, View.VISIBLE);
                showEmptyView();
            }
            return false;
        } else {
            return true;
        }
    }

    private void insertAccountRelatedBusinesses() {
        if (mAccountRelatedBusinesses != null) {
            // The items are rebuilt from scratch each time, with related businesses first and then
            // every item the data loader holds, so repeated calls do not stack copies. Example:
            // related [A, B] and loaded [C, D, E] give [A, B, C, D, E].
            getItems().clear();
            getItems().addAll(mAccountRelatedBusinesses);
            getItems().addAll(getDataLoader().getResources());
            updateRecyclerView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        setupRecyclerView();
        setupEmptyView();
    }

    private void setupRecyclerView() {
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    private void setupEmptyView() {
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mEmptyText.getLayoutParams();
        // Removes the empty text's top margin and spaces its icon by 32 dp, converted to pixels
        // with the screen density. For example, density 2.0 gives 64 px.
        layoutParams.topMargin = 0;
        mEmptyText.setLayoutParams(layoutParams);
        mEmptyText.setCompoundDrawablePadding(
                (int) (32 * getResources().getDisplayMetrics().density));
        ((LinearLayout) mEmptyText.getParent()).setGravity(Gravity.CENTER);
        // One manual-location button is added each time the view is created. updateEmptyView shows
        // or hides its container.
        LinearLayout btnContainer = getBtnContainerView();
        RoundedButton button = (RoundedButton) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_btn_manual_locate, btnContainer, false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ManualLocationActivity.class));
            }
        });
        btnContainer.addView(button);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are heard only between onResume and onPause, and each one refreshes the
        // list.
        mApplication.addLocationListener(this);
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        mApplication.removeLocationListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public Object getKeyForData(Business data) {
        return data.id;
    }

    @Override
    public void requestData(String page, String pageSize) {
        // The paged request is sent even without a location. ensureLocation only updates the empty
        // view here.
        ensureLocation();
        // The featured list needs only the location. Other categories also pass the account id and
        // token. Both hand their results to the base class data loader.
        if (BusinessCategory.FEATURED.id.equals(mBusinessCategoryId)) {
            mBusinessService.featuredList(
                    mApplication.getLongitudeStr()
                    , mApplication.getLatitudeStr()
                    , page
                    , pageSize
                    , getDataLoader());
        } else {
            mBusinessService.businessList(
                    mBusinessCategoryId
                    , AccountUtils.getCurrentAccountId()
                    , AccountUtils.getAccountToken()
                    , mApplication.getLongitudeStr()
                    , mApplication.getLatitudeStr()
                    , page
                    , pageSize
                    , getDataLoader());
        }

    }

    @Override
    public void onRequestComplete(Response<ArrayList<Business>> response) {
        super.onRequestComplete(response);
        insertAccountRelatedBusinesses();
        // Checked after insertion, so a page with no businesses still counts as not empty when
        // related businesses exist.
        if (Collections.isEmpty(getItems())) {
            updateEmptyView("暂无商家", R.drawable.ic_network_error, View.INVISIBLE);
        } else {
            // Every shown item, related ones included, is tagged with the current category id.
            for (Business business : getItems()) {
                business.typeId = mBusinessCategoryId;
            }
        }
    }

    @Override
    public void onRequestFailure(Response<ArrayList<Business>> response) {
        super.onRequestFailure(response);
        // A missing location or server code 412 is shown as a location failure with the
        // manual-location button. Other failures keep the base class empty view.
        if (mApplication.getLocation() == null || response.mCode == 412) {
            updateEmptyView("自动定位失败，请手动定位当前位置", R.drawable.ic_location_error, View.VISIBLE);
        }
    }

    @Override
    public void onRequestNetworkError() {
        super.onRequestNetworkError();
        // Hides the manual-location button for network errors.
        updateEmptyView("网络连接异常，请检查网络设置", R.drawable.ic_network_error, View.INVISIBLE);
    }

    @Override
    public void onRequestFailure(RetrofitError error) {
        super.onRequestFailure(error);
    }

    /**
     * btnVisibility is a View visibility constant. VISIBLE shows the manual-location button, and
     * INVISIBLE hides it but keeps its space.
     */
    private void updateEmptyView(String emptyHint, int drawableResId, int btnVisibility) {
        setEmptyText(emptyHint);
        setEmptyTopDrawable(drawableResId);
        getBtnContainerView().setVisibility(btnVisibility);
    }

    @Override
    public void onRefresh() {
        // The base refresh restarts the paged load. The related list is then requested again and
        // stays cleared until its reply returns.
        super.onRefresh();
        requestAccountRelatedBusinesses();
    }

    @Override
    public void onReceiveLocation(boolean success) {
        onRefresh();
    }
}
