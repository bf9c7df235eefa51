/*
 * Shows one business: a banner slider built from up to three image URLs, plus hours, address,
 * distance and introduction text. The business comes in through the argument bundle from
 * newInstance, is read back in onCreate, and can later be replaced through updateBusiness.
 * onViewCreated attaches the slider's indicator and draws, and updateView redraws everything from
 * mBusiness. updateView needs both the injected views and a non-null mBusiness, so it runs only
 * once a view exists.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.laputapp.ui.BaseFragment;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.widget.ImageSliderView;

public class BusinessIntroFragment extends BaseFragment implements BusinessUpdateListener {

    @InjectView(R.id.slider)
    SliderLayout mSlider;
    @InjectView(R.id.pager_indicator)
    PagerIndicator mPagerIndicator;
    @InjectView(R.id.business_intro_hours_text)
    TextView mHoursText;
    @InjectView(R.id.business_intro_address_text)
    TextView mAddressText;
    @InjectView(R.id.business_intro_distance_text)
    TextView mDistanceText;
    @InjectView(R.id.business_intro_introduce_text)
    TextView mIntroduceText;

    private Business mBusiness;

    /**
     * Stores the business as a Serializable under the "business" key, which is the key onCreate
     * reads back.
     */
    public static BusinessIntroFragment newInstance(Business businessDetail) {
        BusinessIntroFragment f = new BusinessIntroFragment();
        Bundle args = new Bundle();
        args.putSerializable("business", businessDetail);
        f.setArguments(args);
        return f;
    }

    /**
     * This redraws immediately while the slider and text views exist; a view created later draws
     * the new business itself.
     */
    @Override
    public void updateBusiness(Business business) {
        mBusiness = business;
        if (getView() != null) {
            updateView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was built through newInstance, so the arguments bundle and
        // the "business" entry are present.
        mBusiness = (Business) getArguments().getSerializable("business");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        // Hooks the layout's own indicator to the slider before the first draw fills it.
        mSlider.setCustomIndicator(mPagerIndicator);
        updateView();
    }

    private void updateView() {
        // Used as the background when none of the three banner fields holds a URL.
        int backgroundResId = R.drawable.placeholder_banner;

        // Clearing first means a redraw from updateBusiness replaces the old business's slides
        // instead of adding to them.
        mSlider.removeAllSliders();
        boolean hasBanner = false;
        // Null or empty entries are skipped. For example, with banner1 and banner3 set and banner2
        // empty, the slider gets two slides and hasBanner becomes true. Each slide shows
        // placeholder_banner as its empty image.
        for (String b : new String[] {mBusiness.banner1, mBusiness.banner2, mBusiness.banner3}) {
            if (!TextUtils.isEmpty(b)) {
                hasBanner = true;
                mSlider.addSlider(new ImageSliderView(getActivity()).image(b).empty(R.drawable.placeholder_banner).setScaleType(BaseSliderView.ScaleType.CenterCrop));
            }
        }
        // With at least one banner the background is placeholder behind the slides. With none it
        // is placeholder_banner, so the empty slider still shows a banner graphic.
        mSlider.setBackgroundResource(hasBanner ? R.drawable.placeholder : backgroundResId);
        mHoursText.setText(mBusiness.formattedHours());
        mAddressText.setText(mBusiness.address);
        String distance = mBusiness.distanceStr();
        // A null distance hides the row; any non-null string, even an empty one, keeps it visible.
        mDistanceText.setVisibility(distance  == null ? View.GONE : View.VISIBLE);
        mDistanceText.setText(distance);
        mIntroduceText.setText(mBusiness.introduce);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
