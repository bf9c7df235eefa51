/*
 * Binds BusinessDetailActivity's thumbnail and four text views by id and forwards debounced clicks
 * on the floating button to the target's no-argument onClick. The button is looked up only to
 * attach that listener, so no field holds it. reset nulls the five view fields and leaves the
 * button's listener in place.
 */
package com.loopeer.android.apps.freecall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BusinessDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BusinessDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_business_thumbnail, "field 'thumbnailView'");
    target.thumbnailView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_business_name, "field 'nameView'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_business_activity, "field 'activityView'");
    target.activityView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_business_address, "field 'addressView'");
    target.addressView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_business_intro, "field 'introView'");
    target.introView = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_fab, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // onClick takes no view, so only this one button is routed to it.
          target.onClick();
        }
      });
  }

  public static void reset(BusinessDetailActivity target) {
    target.thumbnailView = null;
    target.nameView = null;
    target.activityView = null;
    target.addressView = null;
    target.introView = null;
  }
}
