/*
 * Runs one search across the pages of a tabbed pager. The results area starts hidden. When the
 * user submits a query, the query is logged as an analytics event, the results area is shown, and
 * the query is handed to every SearchFragment the fragment manager currently holds. Pages come
 * from SearchPagerAdapter, and the sliding tab strip follows the pager. Cancel closes the screen.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.utilities.ThemeUtils;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.ui.adapter.SearchPagerAdapter;
import com.loopeer.android.apps.freecall.ui.fragment.SearchFragment;
import com.loopeer.android.apps.freecall.widget.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchActivity extends MobclickAgentActivity implements SearchView.OnQueryTextListener {
    @InjectView(R.id.search_view)
    SearchView mSearchView;
    @InjectView(R.id.sliding_tab)
    SlidingTabLayout mSlidingTab;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.pagers_container)
    LinearLayout mPagersContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupSearchView();
        setupTabs();
    }

    private void setupSearchView() {
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MobclickAgent.onEvent(this, UmengEvent.SEARCH.toString());
        mPagersContainer.setVisibility(View.VISIBLE);
        // Only fragments the manager already holds receive the query. Null entries and other
        // fragment types fail the instanceof check and are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).setSearchContent(query);
            }
        }
        mSearchView.clearFocus();
        // Returning true marks the submit as handled, so SearchView skips its default submit
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to SearchView's default handling, so searching happens
        // only on submit.
        return false;
    }

    private void setupTabs() {
        // INVISIBLE hides the empty tabs before the first query but keeps their space in the
        // layout.
        mPagersContainer.setVisibility(View.INVISIBLE);
        mViewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        mSlidingTab.setCustomTabView(R.layout.view_tab, R.id.text);
        // The indicator color comes from the theme's colorAccent attribute.
        mSlidingTab.setSelectedIndicatorColors(ThemeUtils.getThemeAttrColor(this, R.attr.colorAccent));
        mSlidingTab.setViewPager(mViewPager);
    }

    @OnClick(R.id.search_cancel)
    void cancel() {
        finish();
    }

}
