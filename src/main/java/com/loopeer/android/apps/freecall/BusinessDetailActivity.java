/*
 * Shows one business — name, activity, address, introduction and thumbnail — and calls its phone
 * from the floating button. The Business passed in the intent is drawn first. onResume then
 * requests the full detail, using the current account and the application's longitude and
 * latitude, until one request completes. A returned detail replaces the intent copy, and
 * updateViews redraws from mBusiness. If drawing throws, the activity finishes.
 */
package com.loopeer.android.apps.freecall;

import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.laputapp.utilities.UiUtilities;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.BusinessService;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.DialerUtils;

public class BusinessDetailActivity extends MobclickAgentActivity {
    /**
     * Intent extra key; its value is read back as a Serializable Business.
     */
    public static final String EXTRA_BUSINESS = "business";
    @InjectView(R.id.image_business_thumbnail)
    ImageView thumbnailView;

    @InjectView(R.id.text_business_name)
    TextView nameView;
    @InjectView(R.id.text_business_activity)
    TextView activityView;
    @InjectView(R.id.text_business_address)
    TextView addressView;
    @InjectView(R.id.text_business_intro)
    TextView introView;

    private BusinessService mBusinessService;
    private Business mBusiness;
    /**
     * Set only in onRequestComplete, so every resume retries the request until one completes, and
     * later resumes just redraw.
     */
    private boolean mDataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // Injection must follow setContentView, because the lookups need the inflated layout.
        ButterKnife.inject(this);

        mBusiness = (Business) getIntent().getSerializableExtra(EXTRA_BUSINESS);

        mBusinessService = ServiceUtils.getApiService().businessService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViews();

        if (!mDataLoaded) {
            getBusiness();
        }
    }

    private void getBusiness() {
        // Without a Business extra, no request is made and the screen stays unfilled.
        if (mBusiness != null) {
            FreeCallApplication app = (FreeCallApplication) getApplication();
            mBusinessService.detail(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), mBusiness.id,
                    app.getLongitudeStr(), app.getLatitudeStr(), new BaseHttpCallback<Business>() {
                @Override
                public void onRequestComplete(Response<Business> response) {
                    super.onRequestComplete(response);

                    // A null mData keeps the intent copy.
                    if (response.mData != null) {
                        mBusiness = response.mData;
                    }
                    updateViews();

                    mDataLoaded = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    private void updateViews() {
        try {
            // Callbacks can arrive after finish or before any business is known; both skip
            // drawing.
            if (isFinishing() || mBusiness == null) {
                return;
            }
            nameView.setText(mBusiness.name);
            // A blank address leaves the address view with whatever text the layout gives it.
            if (!Strings.isBlank(mBusiness.address)) {
                addressView.setText("地址：" + mBusiness.address);
            }
            introView.setText(mBusiness.introduce);
            if (Strings.isBlank(mBusiness.activity)) {
                UiUtilities.setVisibilitySafe(activityView, View.GONE);
            } else {
                UiUtilities.setVisibilitySafe(activityView, View.VISIBLE);
                activityView.setText(mBusiness.activity);
            }

            if (!TextUtils.isEmpty(mBusiness.thumbnail)) {
                ServiceUtils.getExternalPicasso().load(mBusiness.thumbnail)
                        .placeholder(R.drawable.placeholder).into(thumbnailView);
            }
        } catch (Exception e) {
            // Any exception while drawing closes the screen instead of crashing; an example is a
            // late callback reaching views that reset has nulled.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the injected views; a later updateViews call then fails into the catch above and
        // finishes.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.btn_fab)
    public void onClick() {
        // With no business or an empty phone the button does nothing.
        if (mBusiness != null && !TextUtils.isEmpty(mBusiness.phone)) {
            DialerUtils.call(this, mBusiness.phone, UmengEvent.CallType.BUSINESS);
        }
    }
}
