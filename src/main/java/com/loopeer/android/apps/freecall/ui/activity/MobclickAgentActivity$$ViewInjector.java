/*
 * Binds the toolbar when the layout has one and otherwise leaves mToolbar null; subclass injectors
 * call this first, and reset clears the field.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;

public class MobclickAgentActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The optional lookup returns null for a missing id instead of failing, and the cast
        // passes that null through.
        view = finder.findOptionalView(source, R.id.toolbar, null);
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override
    public void reset(T target) {

        target.mToolbar = null;
    }
}
