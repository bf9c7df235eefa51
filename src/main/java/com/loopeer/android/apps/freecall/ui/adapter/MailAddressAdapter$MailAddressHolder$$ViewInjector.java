/*
 * Binds the views of one mail address row into a MailAddressHolder. Each required view is looked
 * up by id in the source, cast to the field's type and stored on the target. The content area and
 * the edit button get debounced click listeners, and both forward to the holder's onClick. reset
 * clears the same view fields that inject fills, so a released holder no longer refers to its
 * views. inject must run before any of these fields are read.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.swipe.SwipeLayout;
import com.loopeer.android.apps.freecall.R;

public class MailAddressAdapter$MailAddressHolder$$ViewInjector<T extends MailAddressAdapter.MailAddressHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these ids fails here at inject time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.mail_address_swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.mail_address_swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.container_mail_address_content, "field 'content' and method 'onClick'");
    target.content = finder.castView(view, R.id.container_mail_address_content, "field 'content'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_wrapper, "field 'bottomWrapper'");
    target.bottomWrapper = finder.castView(view, R.id.bottom_wrapper, "field 'bottomWrapper'");
    view = finder.findRequiredView(source, R.id.text_email_address_name, "field 'name'");
    target.name = finder.castView(view, R.id.text_email_address_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.text_email_address_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.text_email_address_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.text_email_address_detail, "field 'detail'");
    target.detail = finder.castView(view, R.id.text_email_address_detail, "field 'detail'");
    view = finder.findRequiredView(source, R.id.btn_email_address_delete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btn_email_address_delete, "field 'btnDelete'");
    // The edit button is looked up only to attach its click listener; no field holds it, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_email_address_edit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  @Override public void reset(T target) {
    target.swipeLayout = null;
    target.content = null;
    target.bottomWrapper = null;
    target.name = null;
    target.phone = null;
    target.detail = null;
    target.btnDelete = null;
  }
}
