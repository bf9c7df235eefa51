/*
 * ButterKnife binder for the mail address form. After the parent injector runs, inject finds the
 * consignee, phone and detail text fields and the default-address checkbox by id and assigns them
 * to the activity. It then wires the save button to the activity's onClick through a debouncing
 * listener. Each lookup is required, so a missing view fails injection. reset clears the four
 * fields but not the button listener, since the button has no field.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class EditMailAddressActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.EditMailAddressActivity> extends com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_mail_address_consignee, "field 'editMailAddressConsignee'");
    target.editMailAddressConsignee = finder.castView(view, R.id.edit_mail_address_consignee, "field 'editMailAddressConsignee'");
    view = finder.findRequiredView(source, R.id.edit_mail_address_phone, "field 'editMailAddressPhone'");
    target.editMailAddressPhone = finder.castView(view, R.id.edit_mail_address_phone, "field 'editMailAddressPhone'");
    view = finder.findRequiredView(source, R.id.edit_mail_address_detail, "field 'editMailAddressDetail'");
    target.editMailAddressDetail = finder.castView(view, R.id.edit_mail_address_detail, "field 'editMailAddressDetail'");
    view = finder.findRequiredView(source, R.id.checkbox_mail_address_is_default, "field 'checkboxMailAddressIsDefault'");
    target.checkboxMailAddressIsDefault = finder.castView(view, R.id.checkbox_mail_address_is_default, "field 'checkboxMailAddressIsDefault'");
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    // DebouncingOnClickListener stops rapid repeated taps from reaching onClick back to back.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.editMailAddressConsignee = null;
    target.editMailAddressPhone = null;
    target.editMailAddressDetail = null;
    target.checkboxMailAddressIsDefault = null;
  }
}
