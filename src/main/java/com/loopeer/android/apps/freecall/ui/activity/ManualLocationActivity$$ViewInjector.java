/*
 * Binds ManualLocationActivity's switcher, footer text and current-location text by id and hooks
 * the confirm text to confirmCurrentLocation, after the parent injector has bound the optional
 * toolbar. reset clears the three view fields, leaving the click listener in place.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;

public class ManualLocationActivity$$ViewInjector<T extends com.loopeer.android.apps.freecall.ui.activity.ManualLocationActivity>
        extends MobclickAgentActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // Each required lookup reports the quoted description when the id is absent, so the
        // inflated layout must provide all four ids.
        view = finder.findRequiredView(source, R.id.manual_location_switcher, "field 'mSwitcher'");
        target.mSwitcher = finder.castView(view, R.id.manual_location_switcher, "field 'mSwitcher'");
        view = finder.findRequiredView(source, R.id.manual_location_footer_text, "field 'mFooterText'");
        target.mFooterText = finder.castView(view, R.id.manual_location_footer_text, "field 'mFooterText'");
        view = finder.findRequiredView(source, R.id.manual_location_text_current, "field 'mCurrentLocationText'");
        target.mCurrentLocationText = finder.castView(view, R.id.manual_location_text_current, "field 'mCurrentLocationText'");
        view = finder.findRequiredView(source, R.id.manual_location_text_confirm, "method 'confirmCurrentLocation'");
        // The debouncing listener ignores taps in quick succession, so tapping confirm twice in a
        // row runs confirmCurrentLocation once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.confirmCurrentLocation(
                        );
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mSwitcher = null;
        target.mFooterText = null;
        target.mCurrentLocationText = null;
    }
}
