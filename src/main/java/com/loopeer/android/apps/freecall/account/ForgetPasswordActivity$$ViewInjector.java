/*
 * Binds ForgetPasswordActivity's views for ButterKnife. inject stores the phone, password and
 * captcha inputs and the captcha button in the activity's fields. It also routes clicks on the
 * captcha and submit buttons to the activity's onClick, using debouncing listeners. reset nulls
 * the four stored references.
 */
package com.loopeer.android.apps.freecall.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class ForgetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ForgetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_forget_phone, "field 'mPhoneEditText'");
    target.mPhoneEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_forget_password, "field 'mPasswordEditText'");
    target.mPasswordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_forget_captcha, "field 'mCaptchaEditText'");
    target.mCaptchaEditText = (EditText) view;
    // The captcha button is both stored as a field and given a click listener. The submit button
    // only gets a listener.
    view = finder.findRequiredView(source, R.id.btn_captcha, "field 'mCaptchaBtn' and method 'onClick'");
    target.mCaptchaBtn = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all four fields but not the listeners. Any later use of these fields in the activity
   * would see null.
   */
  public static void reset(ForgetPasswordActivity target) {
    target.mPhoneEditText = null;
    target.mPasswordEditText = null;
    target.mCaptchaEditText = null;
    target.mCaptchaBtn = null;
  }
}
