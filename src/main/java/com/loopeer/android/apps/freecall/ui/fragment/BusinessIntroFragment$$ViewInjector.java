/*
 * Binds the six views of the business intro layout into the fragment's fields by id, and reset
 * clears them again. inject needs the inflated layout as its source, and reset nulls the same six
 * fields so the fragment keeps no views after its view is gone.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;

public class BusinessIntroFragment$$ViewInjector<T extends BusinessIntroFragment> implements ButterKnife.Injector<T> {

  /**
   * Each lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The quoted text names the field for that error, and castView converts the found
   * view to the field's declared type.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider, "field 'mSlider'");
    target.mSlider = finder.castView(view, R.id.slider, "field 'mSlider'");
    
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'mPagerIndicator'");
    
    view = finder.findRequiredView(source, R.id.business_intro_hours_text, "field 'mHoursText'");
    target.mHoursText = finder.castView(view, R.id.business_intro_hours_text, "field 'mHoursText'");
    
    view = finder.findRequiredView(source, R.id.business_intro_address_text, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, R.id.business_intro_address_text, "field 'mAddressText'");
    
    view = finder.findRequiredView(source, R.id.business_intro_distance_text, "field 'mDistanceText'");
    target.mDistanceText = finder.castView(view, R.id.business_intro_distance_text, "field 'mDistanceText'");
    
    view = finder.findRequiredView(source, R.id.business_intro_introduce_text, "field 'mIntroduceText'");
    target.mIntroduceText = finder.castView(view, R.id.business_intro_introduce_text, "field 'mIntroduceText'");
    
  }

  /**
   * Sets back to null exactly the fields that inject filled, in the same order.
   */
  public void reset(T target) {
    target.mSlider = null;
    target.mPagerIndicator = null;
    target.mHoursText = null;
    target.mAddressText = null;
    target.mDistanceText = null;
    target.mIntroduceText = null;
    
  }
}
