/*
 * Base activity that binds views when a layout is set, installs the toolbar as the action bar,
 * reports resume and pause to the analytics agent, and can make the home button finish the screen.
 * Subclasses get mApplication from onCreate and the bound fields from setContentView, since
 * injection and toolbar setup run inside that call.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.laputapp.ui.BaseActivity;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.R;
import com.umeng.analytics.MobclickAgent;

public class MobclickAgentActivity extends BaseActivity {

    /**
     * Set in onCreate, so it is null until super.onCreate has run.
     */
    protected FreeCallApplication mApplication;

    @InjectView(R.id.toolbar)
    @Optional
    Toolbar mToolbar;

    private boolean mHomeAsFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (FreeCallApplication) FreeCallApplication.getInstance();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Binding here fills a subclass's injected fields before its setContentView call returns;
        // an absent, empty or whitespace EXTRA_TITLE leaves the existing title alone.
        ButterKnife.inject(this);
        setupToolbar();
        if(!Strings.isBlank(getIntent().getStringExtra(Intent.EXTRA_TITLE)))
            getSupportActionBar().setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
    }

    protected void setupToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Off by default; while false, home falls through to the default case and the superclass
     * handles it.
     */
    public void setHomeAsFinish(boolean bFinish) {
        mHomeAsFinish = bFinish;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mHomeAsFinish) {
                    finish();
                    ret = true;
                    break;
                }
            // No break
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
