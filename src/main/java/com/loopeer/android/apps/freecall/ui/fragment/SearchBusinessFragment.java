/*
 * Searches businesses around the device. SearchFragment passes the stored query and the
 * application's longitude and latitude to search, which forwards them with the page offset and
 * limit to the business service. The shared data loader takes the results, and BusinessAdapter
 * shows them.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.os.Bundle;

import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.BusinessService;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.ui.adapter.BusinessAdapter;

public class SearchBusinessFragment extends SearchFragment<Business> {

    private BusinessService mBusinessService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBusinessService = ServiceUtils.getApiService().businessService();
    }

    @Override
    protected RecyclerViewAdapter createRecyclerViewAdapter() {
        return new BusinessAdapter(getActivity());
    }

    @Override
    public void search(String searchContent, String longitude, String latitude, String offset, String limit) {
        mBusinessService.search(searchContent, longitude, latitude, offset, limit, getDataLoader());
    }
}
