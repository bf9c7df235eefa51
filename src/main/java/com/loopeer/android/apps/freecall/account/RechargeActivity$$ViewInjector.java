/*
 * Wires a RechargeActivity to its layout: inject looks up the password field and submit button in
 * source, stores the field on the target and sends submit clicks to the target's onClick through a
 * debouncing listener; reset nulls the stored field so it no longer references the view.
 */
package com.loopeer.android.apps.freecall.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class RechargeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.loopeer.android.apps.freecall.account.RechargeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_recharge_password, "field 'mPasswordView'");
        target.mPasswordView = (EditText) view;
        // The submit button only gets a listener and is never stored, so reset has nothing to
        // clear for it.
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

    public static void reset(com.loopeer.android.apps.freecall.account.RechargeActivity target) {
        target.mPasswordView = null;
    }
}
