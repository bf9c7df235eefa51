// Stand-in for the Baidu search SDK: reverse geocode result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    String mAddress;

    public String getAddress() {
        return mAddress;
    }
}
