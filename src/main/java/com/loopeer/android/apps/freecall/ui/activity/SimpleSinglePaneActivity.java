/*
 * Base activity for screens with one fragment. Subclasses supply the fragment, which is placed in
 * R.id.content only on first creation.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.loopeer.android.apps.freecall.R;

/**
 * Hosts one fragment, made by onCreatePane(), that gets the intent's extras as its arguments.
 */
public abstract class SimpleSinglePaneActivity extends MobclickAgentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        // After recreation the fragment manager restores the pane.
        if (savedInstanceState == null) {
            Fragment fragment = onCreatePane();
            // Arguments have to be set before the fragment is added; setting them on a fragment
            // that is already added throws.
            fragment.setArguments(intentToFragmentArguments(getIntent()));
            // The "single_pane" tag lets the fragment be found again after the activity is
            // recreated.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment, "single_pane")
                    .commit();
        }
    }

    protected abstract Fragment onCreatePane();
}
