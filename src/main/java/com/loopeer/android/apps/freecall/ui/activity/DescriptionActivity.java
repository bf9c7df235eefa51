/*
 * Extends MobclickAgentActivity and only sets the description layout as content, with no data
 * loading or listeners.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;

import com.loopeer.android.apps.freecall.R;

public class DescriptionActivity  extends MobclickAgentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
    }
}
