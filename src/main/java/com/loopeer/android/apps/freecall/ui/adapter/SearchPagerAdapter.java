/*
 * Supplies the two search tabs, businesses at position 0 and goods at position 1, with titles from
 * the app's resources.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.ui.fragment.SearchBusinessFragment;
import com.loopeer.android.apps.freecall.ui.fragment.SearchGoodsFragment;

/**
 * Two fixed search tabs: businesses first, then goods.
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {

    public SearchPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
        // manager; restored tabs are reused.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SearchBusinessFragment();
                break;
            case 1:
                fragment = new SearchGoodsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 or 1 gives a null title.
        String title = null;
        switch (position) {
            case 0:
                title = FreeCallApplication.getAppResources().getString(R.string.search_tab_business);
                break;
            case 1:
                title = FreeCallApplication.getAppResources().getString(R.string.search_tab_goods);
                break;
        }
        return title;
    }
}
