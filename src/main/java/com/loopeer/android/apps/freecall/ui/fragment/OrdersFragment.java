/*
 * Shows a paged list of orders for the signed-in account: either the account's own orders or those
 * of its business, depending on the type passed in the arguments. The type is read in onAttach,
 * before onCreate fetches the order service and before the adapter is built with that type.
 * requestData picks the endpoint from the type and hands results to the base class's data loader.
 * Every resume refreshes the list, and a failed request is also passed to
 * Navigator.noAuthenticToLogin.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.laputapp.http.Response;
import com.laputapp.recycler.PagedRecyclerViewFragment;
import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.OrderService;
import com.loopeer.android.apps.freecall.model.Order;
import com.loopeer.android.apps.freecall.ui.adapter.OrdersAdapter;
import com.loopeer.android.apps.freecall.ui.decorator.DividerItemDecoration;
import com.loopeer.android.apps.freecall.util.AccountUtils;

import java.util.ArrayList;

public class OrdersFragment extends PagedRecyclerViewFragment<Order> {

    private Order.OrderType mOrderType;
    private OrderService mOrderService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Converts the "extra_order_type" argument string with fromValue. The argument must be set
        // by whoever creates this fragment.
        mOrderType = Order.OrderType.fromValue(getArguments().getString("extra_order_type"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderService = ServiceUtils.getApiService().orderService();
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new OrdersAdapter(getActivity(), mOrderType);
    }

    /**
     * List items are keyed by their order id.
     */
    @Override
    public Object getKeyForData(Order data) {
        return data.id;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpRecyclerView();
        // The empty text comes from the orders_empty string resource.
        setEmptyText(R.string.orders_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the screen fetches the list again.
        onRefresh();
    }

    private void setUpRecyclerView() {
        getRecyclerView().addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL)
        );
    }

    @Override
    public void requestData(String pageToken, String pageSize) {
        // NORMAL asks for the account's own orders, and BUSINESS also sends the current account's
        // businessId. Both pass the account id, token, page token and page size, and report to
        // getDataLoader().
        switch (mOrderType) {
            case NORMAL:
                mOrderService.orderList(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), pageToken, pageSize, getDataLoader());
                break;

            case BUSINESS:
                mOrderService.businessList(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), AccountUtils.getCurrentAccount().businessId, pageToken, pageSize, getDataLoader());
        }
    }

    @Override
    public void onRequestFailure(Response<ArrayList<Order>> response) {
        // Lets the base class handle the failure first, then gives the same response to
        // Navigator.noAuthenticToLogin.
        super.onRequestFailure(response);
        Navigator.noAuthenticToLogin(getActivity(), response);
    }
}
