/*
 * Displays the description layout; everything else comes from the parent activity.
 */
package com.loopeer.android.apps.freecall;

import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import android.os.Bundle;

public class DescriptionActivity extends MobclickAgentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
    }
}
