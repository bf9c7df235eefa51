/*
 * Binds a RegisterActivity to its layout. inject looks up the phone, password and captcha fields
 * and the captcha button and stores them on the target. It attaches debouncing click listeners to
 * the captcha and submit buttons. reset nulls the four stored views.
 */
package com.loopeer.android.apps.freecall.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class RegisterActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted description if an id is absent, so the layout must
     * contain all five ids.
     */
    public static void inject(ButterKnife.Finder finder, final com.loopeer.android.apps.freecall.account.RegisterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_register_phone, "field 'mPhoneEditText'");
        target.mPhoneEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_register_password, "field 'mPasswordEditText'");
        target.mPasswordEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_register_captcha, "field 'mCaptchaEditText'");
        target.mCaptchaEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_captcha, "field 'mCaptchaBtn' and method 'onClick'");
        target.mCaptchaBtn = (Button) view;
        // Both listeners pass the clicked view to the same onClick, which tells the two buttons
        // apart by id.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
        // The submit button is never stored, so reset has no field to clear for it.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.onClick(p0);
                }
            });
    }

    public static void reset(com.loopeer.android.apps.freecall.account.RegisterActivity target) {
        target.mPhoneEditText = null;
        target.mPasswordEditText = null;
        target.mCaptchaEditText = null;
        target.mCaptchaBtn = null;
    }
}
