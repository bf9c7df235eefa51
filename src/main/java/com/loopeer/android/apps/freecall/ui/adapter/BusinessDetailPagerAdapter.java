/*
 * Supplies the two tabs of a business detail pager. Position 0 is a GoodsFragment built from the
 * business and goods, and position 1 is a BusinessIntroFragment built from the business; titles
 * come from string resources. When the business changes, updateBusiness stores it for fragments
 * not yet created and pushes it to the current fragments that accept it.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.laputapp.ui.BaseFragment;
import com.laputapp.utilities.Collections;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.Goods;
import com.loopeer.android.apps.freecall.ui.fragment.BusinessIntroFragment;
import com.loopeer.android.apps.freecall.ui.fragment.BusinessUpdateListener;
import com.loopeer.android.apps.freecall.ui.fragment.GoodsFragment;

import java.util.List;

public class BusinessDetailPagerAdapter extends FragmentPagerAdapter implements BusinessUpdateListener {
    /**
     * Kept so updateBusiness can walk the fragments already attached through this manager.
     */
    private FragmentManager mFragmentManager;
    private Business mBusiness;
    private Goods mGoods;

    public BusinessDetailPagerAdapter(FragmentManager fragmentManager, Business business, Goods goods) {
        super(fragmentManager);
        mFragmentManager = fragmentManager;
        mBusiness = business;
        mGoods = goods;
    }

    @Override
    public void updateBusiness(Business business) {
        mBusiness = business;
        // The list covers every fragment of this manager, so any of them implementing
        // BusinessUpdateListener gets the new business, not only the two tabs.
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (!Collections.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BusinessUpdateListener) {
                    ((BusinessUpdateListener) fragment).updateBusiness(mBusiness);
                }
            }
        }
    }

    /**
     * FragmentPagerAdapter calls this only for a tab whose fragment it has not made yet, so later
     * business changes must reach existing tabs through updateBusiness. A position other than 0 or
     * 1 yields null, and getCount of 2 keeps such positions out of reach.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = GoodsFragment.newInstance(mBusiness, mGoods);
                break;
            case 1:
                fragment = BusinessIntroFragment.newInstance(mBusiness);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = FreeCallApplication.getAppResources().getString(R.string.tab_goods);
                break;
            case 1:
                title = FreeCallApplication.getAppResources().getString(R.string.tab_business_intro);
                break;
        }
        return title;
    }
}
