/*
 * Hosts OrdersFragment as a single-pane screen. Closing the screen always ends in an up-navigation
 * to MainActivity with a tab id extra, instead of simply returning to the previous screen.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.loopeer.android.apps.freecall.ui.fragment.OrdersFragment;

public class OrdersActivity extends SimpleSinglePaneActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home/up button finishes the activity, so it goes through the finish() override
        // below.
        setHomeAsFinish(true);
    }

    @Override
    protected Fragment onCreatePane() {
        return new OrdersFragment();
    }

    @Override
    public void finish() {
        // On older platforms the navigate-up helper calls finish() again, which must not recurse.
        if (isFinishing()) {
            return;
        }
        super.finish();
        // After finishing, this goes up to MainActivity and passes the account tab id as an extra.
        supportNavigateUpTo(new Intent(this,MainActivity.class).putExtra("extra_tab_id", "tab_account_identifier"));
    }
}
