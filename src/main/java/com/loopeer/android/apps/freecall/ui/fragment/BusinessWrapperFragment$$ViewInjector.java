/*
 * Binds the business wrapper layout's views into seven fields and routes clicks on five views to
 * the fragment's handlers. Each click goes through a DebouncingOnClickListener, so a rapid second
 * tap is ignored. Three views (the category text container, the closer and the spacing) all call
 * toggleBusinessCategory, the ad image opens the business detail, and the close image hides the
 * ad. reset clears only the fields and leaves the listeners on the views.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class BusinessWrapperFragment$$ViewInjector<T extends BusinessWrapperFragment> implements ButterKnife.Injector<T> {

  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.business_wrapper_ad_container, "field 'mAdContainer'");
    target.mAdContainer = finder.castView(view, R.id.business_wrapper_ad_container, "field 'mAdContainer'");
    
    // The ad image is both a field and a click target, so the error text for a missing view names
    // both. The cast uses the field-only text.
    view = finder.findRequiredView(source, R.id.business_wrapper_ad_image, "field 'mAdImage' and method 'openBuinessDetail'");
    target.mAdImage = finder.castView(view, R.id.business_wrapper_ad_image, "field 'mAdImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.openBuinessDetail();
        }
      });
    
    view = finder.findRequiredView(source, R.id.business_wrapper_category_text_container, "field 'mCategoryTextContainer' and method 'toggleBusinessCategory'");
    target.mCategoryTextContainer = finder.castView(view, R.id.business_wrapper_category_text_container, "field 'mCategoryTextContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.toggleBusinessCategory();
        }
      });
    
    view = finder.findRequiredView(source, R.id.business_wrapper_category_text, "field 'mCategoryText'");
    target.mCategoryText = finder.castView(view, R.id.business_wrapper_category_text, "field 'mCategoryText'");
    
    view = finder.findRequiredView(source, R.id.business_wrapper_switcher, "field 'mSwitcher'");
    target.mSwitcher = finder.castView(view, R.id.business_wrapper_switcher, "field 'mSwitcher'");
    
    view = finder.findRequiredView(source, R.id.business_category_primary, "field 'mPrimaryCategoryList'");
    target.mPrimaryCategoryList = finder.castView(view, R.id.business_category_primary, "field 'mPrimaryCategoryList'");
    
    view = finder.findRequiredView(source, R.id.business_category_secondary, "field 'mSecondaryCategoryList'");
    target.mSecondaryCategoryList = finder.castView(view, R.id.business_category_secondary, "field 'mSecondaryCategoryList'");
    
    // The close image, closer and spacing views are looked up only to attach listeners. They have
    // no fields, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.business_wrapper_close_ad_image, "method 'closeAd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.closeAd();
        }
      });
    
    view = finder.findRequiredView(source, R.id.business_category_closer, "method 'toggleBusinessCategory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.toggleBusinessCategory();
        }
      });
    
    view = finder.findRequiredView(source, R.id.business_category_spacing, "method 'toggleBusinessCategory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.toggleBusinessCategory();
        }
      });
    
  }

  /**
   * Nulls the seven view fields assigned in inject.
   */
  public void reset(T target) {
    target.mAdContainer = null;
    target.mAdImage = null;
    target.mCategoryTextContainer = null;
    target.mCategoryText = null;
    target.mSwitcher = null;
    target.mPrimaryCategoryList = null;
    target.mSecondaryCategoryList = null;
    
  }
}
