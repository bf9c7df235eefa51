/*
 * Binds an UpdatePasswordActivity to its layout. inject looks up the old, new and confirm password
 * fields and stores them on the target. It then sends submit clicks through a debouncing listener
 * to the target's no-argument onClick. reset nulls the three fields.
 */
package com.loopeer.android.apps.freecall.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class UpdatePasswordActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted description if any of the four ids is missing from
     * source.
     */
    public static void inject(ButterKnife.Finder finder, final com.loopeer.android.apps.freecall.account.UpdatePasswordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_update_password_old, "field 'mOldPasswordView'");
        target.mOldPasswordView = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_update_password_new, "field 'mNewPasswordView'");
        target.mNewPasswordView = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_update_password_new_confirm, "field 'mNewPasswordConfirmView'");
        target.mNewPasswordConfirmView = (EditText) view;
        // The submit button is looked up only to attach the listener and is never stored.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.onClick();
                }
            });
    }

    public static void reset(com.loopeer.android.apps.freecall.account.UpdatePasswordActivity target) {
        target.mOldPasswordView = null;
        target.mNewPasswordView = null;
        target.mNewPasswordConfirmView = null;
    }
}
