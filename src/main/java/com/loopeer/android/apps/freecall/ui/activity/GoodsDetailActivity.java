/*
 * Shows one product passed in the intent and lets the user pick how many to put in the cart.
 * onCreate reads the Goods extra and draws it with updateView, then asks the goods service for
 * fresh details. These replace the shown data but keep the business id and cart count from the
 * intent. Plus and minus change a local count that reaches the Goods object only in confirmCount,
 * which either returns the product as a result or opens the business screen, then closes.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.laputapp.http.Response;
import com.laputapp.widget.RoundedButton;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;
import com.loopeer.android.apps.freecall.model.Goods;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.NumberUtils;
import com.loopeer.android.apps.freecall.widget.ImageSliderView;
import com.umeng.analytics.MobclickAgent;

public class GoodsDetailActivity extends MobclickAgentActivity {

    public static final String EXTRA_GOODS          = "extra_goods";
    public static final String EXTRA_BUSINESS_PHONE = "extra_business_phone";

    /**
     * When the activity is started with this action, confirmCount returns the goods through
     * setResult instead of opening BusinessDetailActivity.
     */
    public static final String ACTION_VIEW_GOODS_DETAIL = "com.loopeer.android.apps.freecall.action.VIEW_GOODS_DETAIL";

    @InjectView(R.id.slider)
    SliderLayout mSlider;
    @InjectView(R.id.pager_indicator)
    PagerIndicator mPagerIndicator;

    @InjectView(R.id.goods_detail_name)
    TextView mNameText;

    @InjectView(R.id.goods_detail_current_price)
    TextView mCurrentPriceText;

    @InjectView(R.id.goods_detail_original_price)
    TextView mOriginalPriceText;

    @InjectView(R.id.minus_image)
    ImageView mMinusImage;

    @InjectView(R.id.count_text)
    TextView mCountText;

    @InjectView(R.id.goods_detail_description)
    TextView mDescriptionText;

    @InjectView(R.id.goods_detail_confirm)
    RoundedButton mConfirmButton;

    private Goods mGoods;
    /**
     * The count being edited. It starts at the count in the intent and is copied back only on
     * confirm.
     */
    private int   mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.inject(this);
        setHomeAsFinish(true);
        // The extra must be present, because mGoods is dereferenced on the next line.
        mGoods = (Goods) getIntent().getSerializableExtra(EXTRA_GOODS);
        mCount = mGoods.count;
        setTitle(mGoods.name);
        setupView();
        requestData();
        MobclickAgent.onEvent(this, UmengEvent.VIEW_GOOD_DETAIL.toString());
    }

    private void setupView() {
        mSlider.setCustomIndicator(mPagerIndicator);
        updateView();
    }

    private void updateView() {
        // Clears old slides so the second call, after the network refresh, does not duplicate
        // them.
        mSlider.removeAllSliders();
        boolean hasBanner = false;
        // Takes up to three banners and skips null or empty ones; the background placeholder
        // depends on whether any were added.
        for (String banner : new String[]{mGoods.banner1, mGoods.banner2, mGoods.banner3}) {
            if (!TextUtils.isEmpty(banner)) {
                hasBanner = true;
                mSlider.addSlider(new ImageSliderView(this)
                        .image(banner)
                        .empty(R.drawable.placeholder_banner)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop));
            }
        }
        mSlider.setBackgroundResource(hasBanner ? R.drawable.placeholder : R.drawable.placeholder_banner);
        mNameText.setText(mGoods.name);
        mCurrentPriceText.setText(NumberUtils.displayPriceEmphasized(mGoods.currentPrice));

        // The struck-through original price appears only when it is above the current price.
        // INVISIBLE keeps its space in the layout.
        if (mGoods.originalPrice > mGoods.currentPrice) {
            mOriginalPriceText.setVisibility(View.VISIBLE);
            mOriginalPriceText.setText(NumberUtils.displayPrice(mGoods.originalPrice));
            mOriginalPriceText.setPaintFlags(mOriginalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mOriginalPriceText.setVisibility(View.INVISIBLE);
        }

        mDescriptionText.setText(mGoods.description);

        updateCountView();
    }

    private void updateCountView() {
        mCountText.setText(String.valueOf(mCount));
        // mGoods.count is the count the screen opened with, so isChanged means the user has edited
        // it.
        boolean isZero = (mCount == 0);
        boolean isChanged = (mCount != mGoods.count);
        mMinusImage.setVisibility(isZero ? View.INVISIBLE : View.VISIBLE);
        mCountText.setVisibility(isZero ? View.INVISIBLE : View.VISIBLE);
        // The confirm button is disabled only when the count is zero and was zero at the start.
        // Example: opened with 2, two minus taps give 0, so the button stays enabled with the
        // clearing label. Opened with 0 and left untouched, it is disabled.
        mConfirmButton.setEnabled(isChanged || !isZero);
        mConfirmButton.setText(isChanged && isZero ? "清空" : "放入购物车");

        if (!isZero) {
            // Skips the state transition animation when the minus image reappears.
            mMinusImage.jumpDrawablesToCurrentState();
        }
    }

    private void requestData() {
        ServiceUtils.getApiService().goodsService().detail(mGoods.id, new HttpCallback<Goods>() {
            @Override
            public void onRequestComplete(Response<Goods> response) {
                super.onRequestComplete(response);
                handleData(response.mData);
            }
        });
    }

    private void handleData(Goods data) {
        if (data != null) {
            // Carries over the business id and cart count so the fresh object keeps them. mCount
            // is left alone, so a count edited before the response arrives survives the redraw.
            data.businessId = mGoods.businessId;
            data.count = mGoods.count;
            mGoods = data;
            updateView();
        }
    }

    @OnClick({R.id.minus_image, R.id.plus_image})
    void onCountChange(View btn) {
        // Changing the count needs a login; without one the login screen opens and the count stays
        // as it is.
        if (!AccountUtils.isLoggedIn()) {
            Navigator.startLoginActivity(GoodsDetailActivity.this);
            return;
        }
        mCount += (btn.getId() == R.id.plus_image ? 1 : -1);
        // Clamps the count at zero; there is no upper limit here.
        mCount = Math.max(mCount, 0);

        updateCountView();
    }

    @OnClick(R.id.goods_detail_confirm)
    void confirmCount() {
        mGoods.count = mCount;
        Intent intent = new Intent().putExtra(EXTRA_GOODS, mGoods);
        // When launched with the action, the result goes back to the caller even when the count is
        // zero. Otherwise the business screen opens only for a positive count. The activity closes
        // in every case.
        if (ACTION_VIEW_GOODS_DETAIL.equals(getIntent().getAction())) {
            setResult(RESULT_OK, intent);
        } else if (mGoods.count > 0) {
            startActivity(intent.setClass(this, BusinessDetailActivity.class));
        }
        finish();
    }

}
