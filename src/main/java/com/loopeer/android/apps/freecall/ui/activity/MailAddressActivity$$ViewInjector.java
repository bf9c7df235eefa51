/*
 * Binds MailAddressActivity's list, switcher and empty-text views by id and wires the create
 * button to its onClick, after the parent injector has bound the toolbar. reset clears the three
 * view fields again, but the click listener stays on the button.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class MailAddressActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.MailAddressActivity>
        extends MobclickAgentActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // Each required lookup fails with the quoted field or method description when the inflated
        // layout lacks the id, so the layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.view_content_switcher, "field 'mSwitcher'");
        target.mSwitcher = finder.castView(view, R.id.view_content_switcher, "field 'mSwitcher'");
        view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mEmpty = finder.castView(view, android.R.id.empty, "field 'mEmpty'");
        view = finder.findRequiredView(source, R.id.btn_mail_address_create, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the editor once; the clicked view is not passed on to onClick.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(
                        );
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mRecyclerView = null;
        target.mSwitcher = null;
        target.mEmpty = null;
    }
}
