/*
 * Binds the views of the goods screen layout into a GoodsFragment's package-private fields and
 * releases them again. inject looks up each required view by id in source through the Finder,
 * casts it to the field's type and stores it on target. The confirm button also gets a click
 * listener that calls target.checkOrder. reset nulls every field that inject set, so the fragment
 * can test a field such as mCartButton for null to tell whether its views are still bound.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.laputapp.widget.RoundedButton;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.widget.CartRelativeLayout;

/**
 * Generic over T, so the same injector can fill a GoodsFragment or any subclass of it; how source
 * is searched is left to the Finder passed in.
 */
public class GoodsFragment$$ViewInjector<T extends GoodsFragment> implements ButterKnife.Injector<T> {

    /**
     * Each findRequiredView fails with an error that quotes its description string when the id is
     * absent. A layout missing any of these eleven views therefore stops injection instead of
     * leaving a field null. The single local view is reused for every lookup.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.goods_container, "field 'mContainer'");
        target.mContainer = finder.<CartRelativeLayout>castView(view, R.id.goods_container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.goods_category_list, "field 'mCategoryList'");
        target.mCategoryList = finder.<ListView>castView(view, R.id.goods_category_list, "field 'mCategoryList'");
        view = finder.findRequiredView(source, R.id.goods_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.goods_recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.goods_footer_empty_text, "field 'mEmptyText'");
        target.mEmptyText = finder.<TextView>castView(view, R.id.goods_footer_empty_text, "field 'mEmptyText'");
        view = finder.findRequiredView(source, R.id.goods_footer_price_container, "field 'mPriceContainer'");
        target.mPriceContainer = finder.<LinearLayout>castView(view, R.id.goods_footer_price_container, "field 'mPriceContainer'");
        view = finder.findRequiredView(source, R.id.goods_footer_price_text, "field 'mPriceText'");
        target.mPriceText = finder.<TextView>castView(view, R.id.goods_footer_price_text, "field 'mPriceText'");
        view = finder.findRequiredView(source, R.id.goods_footer_shipping_text, "field 'mShippingText'");
        target.mShippingText = finder.<TextView>castView(view, R.id.goods_footer_shipping_text, "field 'mShippingText'");
        // The description names both a field and a method because this one view serves two
        // bindings; the listener below is set on the same view object that is stored in
        // mConfirmButton.
        view = finder.findRequiredView(source, R.id.goods_footer_confirm_button, "field 'mConfirmButton' and method 'checkOrder'");
        target.mConfirmButton = finder.<RoundedButton>castView(view, R.id.goods_footer_confirm_button, "field 'mConfirmButton'");
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap calls checkOrder once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.checkOrder();
                    }
                });
        view = finder.findRequiredView(source, R.id.goods_cart_button, "field 'mCartButton'");
        target.mCartButton = finder.<FrameLayout>castView(view, R.id.goods_cart_button, "field 'mCartButton'");
        view = finder.findRequiredView(source, R.id.goods_cart_count_text, "field 'mCountText'");
        target.mCountText = finder.<TextView>castView(view, R.id.goods_cart_count_text, "field 'mCountText'");
        view = finder.findRequiredView(source, R.id.goods_cart_list, "field 'mCartList'");
        target.mCartList = finder.<ListView>castView(view, R.id.goods_cart_list, "field 'mCartList'");
    }

    /**
     * Only the fields are cleared; the click listener stays on the confirm button view. The
     * fragment must not use these fields after reset until inject runs again.
     */
    @Override public void reset(T target) {
        target.mContainer = null;
        target.mCategoryList = null;
        target.mRecyclerView = null;
        target.mEmptyText = null;
        target.mPriceContainer = null;
        target.mPriceText = null;
        target.mShippingText = null;
        target.mConfirmButton = null;
        target.mCartButton = null;
        target.mCountText = null;
        target.mCartList = null;
    }
}
