/*
 * Menu screen for help, feedback, about and version checking. Rows open other screens through
 * Navigator. The version row asks the server for the latest version and compares its code with
 * this build's code. If the server's code is higher, a dialog offers a forced update through
 * Umeng; otherwise a toast says the app is current.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.BuildConfig;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.model.Version;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;
import com.loopeer.android.apps.freecall.widget.CustomDialog;
import com.umeng.update.UmengUpdateAgent;

/**
 * Opened from the account tab: questions, feedback, about, and a check for a newer version.
 */
public class AboutFreeCallActivity extends MobclickAgentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_free_call);
        setHomeAsFinish(true);
        setTitle(getString(R.string.about_free_call_title, getString(R.string.app_name)));
        ((TextView) findViewById(R.id.text_about_version))
                .setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        findViewById(R.id.item_about_question).setOnClickListener(this);
        findViewById(R.id.item_about_feedback).setOnClickListener(this);
        findViewById(R.id.item_about_us).setOnClickListener(this);
        findViewById(R.id.item_about_version).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the four registered rows fall through without action.
        switch (view.getId()) {
            case R.id.item_about_question:
                Navigator.startQuesstionActivity(this);
                break;
            case R.id.item_about_feedback:
                Navigator.startFeedBackActivity(this);
                break;
            case R.id.item_about_us:
                Navigator.startAboutActivity(this);
                break;
            case R.id.item_about_version:
                checkVersion();
                break;
        }
    }

    private void checkVersion() {
        // The progress indicator shown here is dismissed in onFinish.
        showProgressLoading(getString(R.string.about_checking_version));
        ServiceUtils.getApiService().systemService().checkVersion(new MessageHttpCallback<Version>(this) {
            @Override
            public void onRequestComplete(Response<Version> response) {
                // The superclass call comes first, so the callback's shared response handling runs
                // before the version check.
                super.onRequestComplete(response);
                // The server's version_code is compared with this build's version code.
                if (response.mData != null && Integer.parseInt(response.mData.versionCode) > BuildConfig.VERSION_CODE) {
                    CustomDialog.show(getSupportFragmentManager(), getString(R.string.about_update),
                            getString(R.string.about_later), getString(R.string.about_new_version),
                            new CustomDialog.OnButtonPressedListener() {
                                @Override
                                public void onPositiveButtonPressed() {
                                    // The negative button does nothing beyond closing the dialog.
                                    UmengUpdateAgent.forceUpdate(AboutFreeCallActivity.this);
                                }

                                @Override
                                public void onNegativeButtonPressed() {
                                }
                            });
                } else {
                    showToast(R.string.about_latest_version);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing here rather than in onRequestComplete hides the progress indicator
                // however the request ends.
                dismissProgressLoading();
            }
        });
    }
}
