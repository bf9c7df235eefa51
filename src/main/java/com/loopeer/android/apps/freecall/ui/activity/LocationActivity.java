/*
 * Lets the user choose how the location is set: automatic locating through the application object,
 * or a separate manual screen. The screen listens to the application for location results only
 * while it is in the foreground. It refreshes the current-location label on create and on every
 * resume. A successful automatic fix shows a toast, updates the label and closes the screen; a
 * failure only shows a toast.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.R;

public class LocationActivity extends MobclickAgentActivity implements FreeCallApplication.LocationListener {

    @InjectView(R.id.location_text_current)
    TextView mCurrentLocationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.inject(this);
        updateCurrentLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added in onResume and removed in onPause, so onReceiveLocation arrives
        // only while the screen is in the foreground. The label refresh here shows any location
        // that changed while the screen was away, such as after returning from the manual screen.
        mApplication.addLocationListener(this);
        updateCurrentLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mApplication.removeLocationListener(this);
    }

    private void updateCurrentLocation(){
        // With no known location the label is hidden with GONE, so it takes no space.
        if(mApplication.getLocation() != null){
            mCurrentLocationText.setVisibility(View.VISIBLE);
            mCurrentLocationText.setText(getString(R.string.location_current, mApplication.getAddressStr()));
        }else {
            mCurrentLocationText.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.location_text_auto, R.id.location_text_manual})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_text_auto:
                autoLocation();
                break;
            case R.id.location_text_manual:
                startActivity(new Intent(this, ManualLocationActivity.class));
                break;
        }
    }

    private void autoLocation() {
        // Automatic locating is switched on before it starts; the result comes back through
        // onReceiveLocation.
        mApplication.setEnableAutoLocate(true);
        mApplication.startAutoLocate();
        Toast.makeText(this, "正在定位", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceiveLocation(boolean success) {
        Toast.makeText(this, success ? "定位成功" : "定位失败", Toast.LENGTH_SHORT).show();
        if(success){
            updateCurrentLocation();
            finish();
        }
    }
}
