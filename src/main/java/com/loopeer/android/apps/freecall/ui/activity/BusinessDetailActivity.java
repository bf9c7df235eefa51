/*
 * Shows one business in a tabbed pager and refreshes it from the server. onCreate builds a
 * starting Business from the intent, either the full business extra or just the id from a goods
 * extra, and hands it to the pager adapter. The detail request replaces it, keeping the local
 * distance and type id where needed, logs a view-business event and pushes the new business into
 * the adapter. Selecting the second page logs a detail-view event, and the call menu item dials
 * the business phone.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;

import com.laputapp.http.Response;
import com.laputapp.utilities.ThemeUtils;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.Goods;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.ui.adapter.BusinessDetailPagerAdapter;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.PhoneUtils;
import com.loopeer.android.apps.freecall.widget.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BusinessDetailActivity extends MobclickAgentActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_BUSINESS = "business";

    private BusinessDetailPagerAdapter mPagerAdapter;

    private Business mBusiness;
    private Goods mGoods;

    @InjectView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTab;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        setHomeAsFinish(true);

        // Without a business extra, only the id from the goods extra is known, so the first title
        // comes from an empty Business and mGoods goes to the adapter.
        mBusiness = (Business) getIntent().getSerializableExtra(EXTRA_BUSINESS);
        if (mBusiness == null) {
            mGoods = (Goods) getIntent().getSerializableExtra("extra_goods");
            mBusiness = new Business();
            if (mGoods != null) {
                mBusiness.id = mGoods.businessId;
            }
        }
        setTitle(mBusiness.name);
        requestBusiness();
        setupTabs();
    }

    private void requestBusiness() {
        ServiceUtils.getApiService().businessService().detail(AccountUtils.getCurrentAccountId(),
                AccountUtils.getAccountToken(), mBusiness.id,
                mApplication.getLongitudeStr(), mApplication.getLatitudeStr(),
                new HttpCallback<Business>() {
                    @Override
                    public void onRequestComplete(Response<Business> response) {
                        super.onRequestComplete(response);
                        // A null distance in the response is filled from the intent's business. A
                        // type id known locally overrides the server's.
                        if (response.mData.distance == null) {
                            response.mData.distance = mBusiness.distance;
                        }
                        if (mBusiness.typeId != null) {
                            response.mData.typeId = mBusiness.typeId;
                        }
                        mBusiness = response.mData;

                        Map<String, String> m = new HashMap<>();
                        // The type id becomes the "type" parameter of the view-business event.
                        m.put(UmengEvent.VIEW_BUSINESS_TYPE_KEY, mBusiness.typeId);
                        MobclickAgent.onEvent(BusinessDetailActivity.this, UmengEvent.VIEW_BUSINESS.toString(), m);

                        mPagerAdapter.updateBusiness(mBusiness);
                        setTitle(mBusiness.name);
                    }
                });
    }

    private void setupTabs() {
        mPagerAdapter = new BusinessDetailPagerAdapter(getSupportFragmentManager(), mBusiness, mGoods);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mSlidingTab.setCustomTabView(R.layout.view_tab, R.id.text);
        mSlidingTab.setSelectedIndicatorColors(ThemeUtils.getThemeAttrColor(this, R.attr.colorAccent));
        mSlidingTab.setViewPager(mViewPager);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 1 is the second tab; only selecting it logs the detail-view event.
        if (position == 1) {
            MobclickAgent.onEvent(this, UmengEvent.VIEW_BUSINESS_DETAIL.toString());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.call_phone, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the call item here and passes every other item, such as home, to the base class.
        boolean result = true;
        switch (item.getItemId()) {

            case R.id.menu_call_phone:
                PhoneUtils.callPhone(this, mBusiness.phone, UmengEvent.CallType.BUSINESS);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
