/*
 * Runs a goods search for SearchFragment. search sends the query with offset and limit to the
 * goods service and drops the longitude and latitude it is given. A GoodsAdapter shows the
 * results, and this fragment is set as its click listener, so a tap opens GoodsDetailActivity for
 * the tapped item.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.GoodsService;
import com.loopeer.android.apps.freecall.model.Goods;
import com.loopeer.android.apps.freecall.ui.activity.GoodsDetailActivity;
import com.loopeer.android.apps.freecall.ui.adapter.GoodsAdapter;

public class SearchGoodsFragment extends SearchFragment<Goods> implements GoodsAdapter.OnItemClickListener {

    private GoodsService mGoodsService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoodsService = ServiceUtils.getApiService().goodsService();
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        GoodsAdapter goodsAdapter = new GoodsAdapter(getActivity(), false);
        // Registering this fragment sends adapter item clicks to onItemClick below.
        goodsAdapter.setOnItemClickListener(this);
        return goodsAdapter;
    }

    @Override
    public void onItemClick(Goods data, int position) {
        // The goods item is read from getItems() at the clicked position rather than from data. It
        // is sent under "extra_goods".
        startActivity(new Intent(getActivity(), GoodsDetailActivity.class)
                .putExtra("extra_goods", getItems().get(position)));
    }

    @Override
    public void search(String searchContent, String longitude, String latitude, String offset, String limit) {
        // Goods search takes no position, so longitude and latitude stop here.
        mGoodsService.search(searchContent, offset, limit, getDataLoader());
    }

}
