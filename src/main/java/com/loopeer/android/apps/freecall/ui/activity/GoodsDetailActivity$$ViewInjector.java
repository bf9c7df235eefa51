/*
 * Binds the product detail views of GoodsDetailActivity after the parent class's bindings and
 * routes three clicks. The minus and plus images both call onCountChange with the clicked view,
 * and the confirm button calls confirmCount. reset clears every bound field so the activity holds
 * no views afterwards.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class GoodsDetailActivity$$ViewInjector<T extends GoodsDetailActivity> extends MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when an id is absent, so each of these ids must exist in the
    // activity's layout.
    view = finder.findRequiredView(source, R.id.slider, "field 'mSlider'");
    target.mSlider = finder.castView(view, R.id.slider, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'mPagerIndicator'");
    view = finder.findRequiredView(source, R.id.goods_detail_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.goods_detail_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.goods_detail_current_price, "field 'mCurrentPriceText'");
    target.mCurrentPriceText = finder.castView(view, R.id.goods_detail_current_price, "field 'mCurrentPriceText'");
    view = finder.findRequiredView(source, R.id.goods_detail_original_price, "field 'mOriginalPriceText'");
    target.mOriginalPriceText = finder.castView(view, R.id.goods_detail_original_price, "field 'mOriginalPriceText'");
    // The minus image is both stored and given a listener. The clicked view is passed on so
    // onCountChange can tell minus from plus by its id.
    view = finder.findRequiredView(source, R.id.minus_image, "field 'mMinusImage' and method 'onCountChange'");
    target.mMinusImage = finder.castView(view, R.id.minus_image, "field 'mMinusImage'");
    // Each listener is a DebouncingOnClickListener, which drops rapid repeated clicks, so very
    // quick taps on plus or minus may not all register.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCountChange(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.count_text, "field 'mCountText'");
    target.mCountText = finder.castView(view, R.id.count_text, "field 'mCountText'");
    view = finder.findRequiredView(source, R.id.goods_detail_description, "field 'mDescriptionText'");
    target.mDescriptionText = finder.castView(view, R.id.goods_detail_description, "field 'mDescriptionText'");
    view = finder.findRequiredView(source, R.id.goods_detail_confirm, "field 'mConfirmButton' and method 'confirmCount'");
    target.mConfirmButton = finder.castView(view, R.id.goods_detail_confirm, "field 'mConfirmButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.confirmCount();
        }
      });
    // The plus image only gets a listener and has no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.plus_image, "method 'onCountChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCountChange(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mSlider = null;
    target.mPagerIndicator = null;
    target.mNameText = null;
    target.mCurrentPriceText = null;
    target.mOriginalPriceText = null;
    target.mMinusImage = null;
    target.mCountText = null;
    target.mDescriptionText = null;
    target.mConfirmButton = null;
  }
}
