/*
 * Shows the about screen with the app's version name; the home button closes it.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.BuildConfig;
import com.loopeer.android.apps.freecall.R;

/**
 * Static screen with the app name and version.
 */
public class AboutActivity extends MobclickAgentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setHomeAsFinish(true);
        setTitle(R.string.about_us);
        ((TextView) findViewById(R.id.text_about_version))
                .setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
