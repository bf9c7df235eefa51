/*
 * Shows a popup ad for a fixed time while a call request is placed. onCreate stores the instance
 * in sWaitCallActivity, loads the popup ad image from the ad directory when an ad is available,
 * starts the phone service for the number from the intent, sends the call request through
 * VoiceService, and schedules finish after AD_STAY_TIME. Each resume with an ad counts one show
 * statistic. Tapping close ends the screen early, and onDestroy clears the static reference.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.VoiceService;
import com.loopeer.android.apps.freecall.model.Advertisement;
import com.loopeer.android.apps.freecall.model.AdvertisementStatistics;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AdUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;

import java.io.File;

public class WaitCallActivity extends MobclickAgentActivity {
    /**
     * The value is in milliseconds, as passed to postDelayed, so 5000 closes the screen five
     * seconds after onCreate.
     */
    public static final int AD_STAY_TIME = 5000;
    private VoiceService mVoiceService;
    private String mPhone;
    private boolean isSuccess =false;
    /**
     * Holds the instance from onCreate until onDestroy, and null otherwise.
     */
    public static WaitCallActivity sWaitCallActivity = null;
    @InjectView(R.id.ad_image)
    ImageView mAdImage;
    @InjectView(R.id.ad_close)
    ImageView mAdClose;

    private Advertisement mAdvertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sWaitCallActivity = this;
        setContentView(R.layout.activity_wait_call);
        // When no popup ad applies, this is null, the image stays unset, and onResume records
        // nothing.
        mAdvertisement = AdUtils.updateAd(this, Advertisement.Type.POPUP);
        if (mAdvertisement != null) {
            // The file is found in the directory from getAdPath, under the name AdUtils.formatUrl
            // builds from the ad's image URL.
            mAdImage.setImageBitmap(BitmapFactory.decodeFile(AdUtils.getAdPath(this)
                    + File.separator + AdUtils.formatUrl(mAdvertisement.image)));
        }
        ButterKnife.inject(this);
        // parseIntent must run before startPhoneService and doCall, since both read mPhone.
        parseIntent();
        mVoiceService = ServiceUtils.getApiService().voiceService();
        Navigator.startPhoneService(this,mPhone);
        doCall();
        // The close is scheduled without regard to whether the call request has completed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               finish();
            }
        }, AD_STAY_TIME);
    }

    private void parseIntent() {
        mPhone = getIntent().getStringExtra(Navigator.EXTRA_PHONE_NUMBER);
    }

    @OnClick(R.id.ad_close)
    public void onClick(View view) {
        // Only the close button is bound to this handler, so there is a single case.
        switch (view.getId()) {
            case R.id.ad_close:
                finish();
        }
    }

    private void doCall() {
        // A blank number sends no request, though startPhoneService has already been given it.
        if (!Strings.isBlank(mPhone)) {
            // Only spaces are dropped, and upper-casing changes only letters. For example, "138
            // 0013 x" becomes "1380013X", while dashes and other characters stay.
            char[] chars = mPhone.toUpperCase().toCharArray();
            StringBuilder phoneBuilder = new StringBuilder();
            for (char item : chars) {
                if (item != ' ') {
                    phoneBuilder.append(item);
                }
            }
            // The account id and token are read when the call is placed.
            VoiceService.VoiceParams params = new VoiceService.VoiceParams(
                    AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), phoneBuilder.toString());

            mVoiceService.call(params, new MessageHttpCallback<VoiceService.MessageCall>(this) {
                @Override
                public void onRequestComplete(Response<VoiceService.MessageCall> response) {
                    super.onRequestComplete(response);
                    // The fixed toast appears whenever the request completes, after the parent
                    // callback's own handling.
                    showToast("拨号成功");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sWaitCallActivity= null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdvertisement != null) {
            // A SHOW is counted on every resume, so returning to this screen counts again.
            AdUtils.addAdStatisticsNum(this, mAdvertisement,
                    AdvertisementStatistics.TriggerType.SHOW);
        }
    }
}
