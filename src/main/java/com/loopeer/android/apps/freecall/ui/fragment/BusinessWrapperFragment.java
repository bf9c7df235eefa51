/*
 * Hosts the business listing: a top bar with a banner ad and a category label, a two-level
 * category picker inside a ViewSwitcher, and a child BusinessFragment that shows businesses for
 * the chosen category id. Categories are fetched only once the application has a location. A fetch
 * starts from onViewCreated, from onResume and from each location callback. Each reply replaces
 * mBusinessCategories, puts the featured entry first and refreshes both lists. Choosing featured
 * or a subcategory sets the child's category id, collapses the picker and updates the label.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.laputapp.ui.BaseFragment;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;
import com.loopeer.android.apps.freecall.model.Advertisement;
import com.loopeer.android.apps.freecall.model.AdvertisementStatistics;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.BusinessCategory;
import com.loopeer.android.apps.freecall.model.SubBusinessCategory;
import com.loopeer.android.apps.freecall.ui.activity.BusinessDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.SearchActivity;
import com.loopeer.android.apps.freecall.util.AdUtils;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class BusinessWrapperFragment
        extends BaseFragment
        implements AdapterView.OnItemClickListener, FreeCallApplication.LocationListener {

    @InjectView(R.id.business_wrapper_ad_container)
    FrameLayout mAdContainer;
    @InjectView(R.id.business_wrapper_ad_image)
    ImageView mAdImage;
    @InjectView(R.id.business_wrapper_category_text_container)
    FrameLayout mCategoryTextContainer;
    @InjectView(R.id.business_wrapper_category_text)
    TextView mCategoryText;
    @InjectView(R.id.business_wrapper_switcher)
    ViewSwitcher mSwitcher;
    @InjectView(R.id.business_category_primary)
    ListView mPrimaryCategoryList;
    @InjectView(R.id.business_category_secondary)
    ListView mSecondaryCategoryList;

    private FreeCallApplication mApplication;
    private ArrayAdapter<String> mPrimaryCategoryAdapter;
    private ArrayAdapter<String> mSecondaryCategoryAdapter;
    /**
     * Holds FEATURED alone, added in setupAdapters, until a server reply replaces the whole list.
     */
    private ArrayList<BusinessCategory> mBusinessCategories = new ArrayList<>();

    /**
     * Mirrors which child of mSwitcher is showing. It stays in step only because
     * toggleBusinessCategory flips it together with showNext.
     */
    private boolean mIsCategoryExpanded;

    /**
     * Holds the root view across view recreation, so onCreateView inflates only once.
     */
    private View mView;

    /**
     * The banner ad for the current view, or null when AdUtils has none. A null value keeps the ad
     * container hidden.
     */
    private Advertisement mAdvertisement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept to read the location and to add and remove this fragment as a location listener in
        // onResume and onPause.
        mApplication = (FreeCallApplication) FreeCallApplication.getInstance();
        setHasOptionsMenu(true);
        setupAdapters();
    }

    /**
     * A live view over mBusinessCategories rather than a copy. Each call reads the field, so it
     * follows handleData's reassignment and the primary adapter only needs notifyDataSetChanged.
     * For example, after a reply with two categories, size() is 3 and get(0) is the featured name.
     */
    private List<String> mPrimaryCategoryNames = new AbstractList<String>() {
        @Override
        public String get(int location) {
            return mBusinessCategories.get(location).name;
        }

        @Override
        public int size() {
            return mBusinessCategories.size();
        }
    };

    /**
     * Both adapters are created in onCreate, before any view exists, and setupCategoryList
     * attaches them later. The secondary adapter starts empty and is then filled with the featured
     * entry's subcategory names.
     */
    private void setupAdapters() {
        mPrimaryCategoryAdapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.list_item_business_category,
                mPrimaryCategoryNames
        );

        mSecondaryCategoryAdapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.list_item_business_category,
                new ArrayList<String>()
        );

        mBusinessCategories.add(BusinessCategory.FEATURED);
        updateSecondaryCategory(0);
    }

    private void requestBusinessCategories() {
        // Without a location, this hides both parts of the top bar and sends nothing.
        // onReceiveLocation calls again once a location arrives.
        if (mApplication.getLocation() == null) {
            toggleTopBar(false);
            return;
        }

        ServiceUtils.getApiService().businessService().categoryList(new HttpCallback<ArrayList<BusinessCategory>>() {
            @Override
            public void onRequestComplete(Response<ArrayList<BusinessCategory>> response) {
                super.onRequestComplete(response);
                // The reply can arrive after the view is destroyed. Checking getView() keeps the
                // callback from touching cleared view fields.
                if (getView() != null) {
                    toggleTopBar(true);
                    handleData(response.mData);
                }
            }

            @Override
            public void onRequestNetworkError() {
                super.onRequestNetworkError();
                if (getView() != null) {
                    toggleTopBar(false);
                }
            }
        });
    }

    private void toggleTopBar(boolean show) {
        // The ad shows only when show is true and an ad was loaded, while the category label
        // follows show alone.
        mAdContainer.setVisibility(show && mAdvertisement != null ? View.VISIBLE : View.GONE);
        mCategoryTextContainer.setVisibility(show  ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the list with the server's and inserts FEATURED at index 0, so each primary row is
     * one past its server position. For example, a reply of [A, B] becomes [FEATURED, A, B], and
     * row 2 is B. The secondary list is then refilled for whichever primary row is checked.
     */
    private void handleData(ArrayList<BusinessCategory> data) {
        mBusinessCategories = data;
        mBusinessCategories.add(0, BusinessCategory.FEATURED);
        mPrimaryCategoryAdapter.notifyDataSetChanged();

        updateSecondaryCategory(mPrimaryCategoryList.getCheckedItemPosition());
    }

    /**
     * Clears the secondary names and refills them from the category at position, which must be a
     * valid index into mBusinessCategories.
     */
    private void updateSecondaryCategory(int position) {
        mSecondaryCategoryAdapter.clear();
        BusinessCategory primayCategory = mBusinessCategories.get(position);
        mSecondaryCategoryAdapter.addAll(primayCategory.subCategoryNames);
        mSecondaryCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_business, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Search opens only when the application has a location. Otherwise an alert with a single
     * button, which just closes it, is shown. The search item is always consumed, and other items
     * go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.menu_search:
                if (((FreeCallApplication) FreeCallApplication.getInstance()).getLocation() != null) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("\u8bf7\u5148\u5b9a\u4f4d")
                            .setPositiveButton("\u786e\u5b9a", null)
                            .show();
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    private BusinessFragment mBusinessFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView runs only the first time, and later calls hand back the same root
        // view.
        if (mView == null) {
            mView = super.onCreateView(inflater, container, savedInstanceState);
        }

        // If the child manager still holds the BusinessFragment (detached in onDestroyView), it is
        // reattached. Otherwise a new one is created and added, so only one instance sits in the
        // container.
        mBusinessFragment = (BusinessFragment) getChildFragmentManager().findFragmentById(R.id.business_wrapper_fragment_container);
        if (mBusinessFragment == null) {
            mBusinessFragment = new BusinessFragment();
            getChildFragmentManager().beginTransaction().add(R.id.business_wrapper_fragment_container, mBusinessFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().attach(mBusinessFragment).commit();
        }
        return mView;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_business_wrapper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ad image is drawn only if AdUtils' ad directory already holds the file named by
        // formatUrl of the image URL. Without that file the ImageView keeps whatever the layout
        // gives it.
        mAdvertisement = AdUtils.updateAd(getActivity(), Advertisement.Type.BANNER);
        if (mAdvertisement != null) {
            String file = AdUtils.getAdPath(getActivity()) + File.separator + AdUtils.formatUrl(mAdvertisement.image);
            if (new File(file).exists()) {
                Bitmap bm = BitmapFactory.decodeFile(file);
                mAdImage.setImageBitmap(bm);
            }
        }
        // The lists must have their adapters and initial check before the request, because
        // handleData reads the primary list's checked position.
        setupCategoryList();
        requestBusinessCategories();
    }

    private void setupCategoryList() {
        mPrimaryCategoryList.setAdapter(mPrimaryCategoryAdapter);
        mPrimaryCategoryList.setOnItemClickListener(this);
        // Row 0 (featured) starts checked, matching the updateSecondaryCategory(0) call in
        // setupAdapters.
        mPrimaryCategoryList.setItemChecked(0, true);

        mSecondaryCategoryList.setAdapter(mSecondaryCategoryAdapter);
        mSecondaryCategoryList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's id tells the two lists apart. A primary click normally only refreshes the
        // subcategory list and leaves the picker open.
        switch (parent.getId()) {
            case R.id.business_category_primary:
                updateSecondaryCategory(position);
                // Featured has no subcategory step, so row 0 selects it directly.
                // jumpDrawablesToCurrentState skips the row's state animation as the picker
                // closes.
                if (position == 0) {
                    mBusinessFragment.setBusinessCategoryId(BusinessCategory.FEATURED.id);
                    toggleBusinessCategory();
                    mPrimaryCategoryList.jumpDrawablesToCurrentState();
                    mCategoryText.setText(mPrimaryCategoryNames.get(0));
                }
                break;
            case R.id.business_category_secondary:
                // The subcategory is taken from the currently checked primary category, so
                // position indexes that category's subBusinessCategories.
                BusinessCategory category = mBusinessCategories.get(mPrimaryCategoryList.getCheckedItemPosition());
                SubBusinessCategory sub = category.subBusinessCategories.get(position);
                mBusinessFragment.setBusinessCategoryId(sub.id);
                toggleBusinessCategory();
                mSecondaryCategoryList.jumpDrawablesToCurrentState();
                mCategoryText.setText(sub.name);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The child fragment is detached only while the activity stays alive, which lets
        // onCreateView reattach it. commitAllowingStateLoss lets the detach go through even after
        // state has been saved.
        if (!getActivity().isFinishing()) {
            getChildFragmentManager().beginTransaction().detach(mBusinessFragment).commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.business_wrapper_close_ad_image)
    void closeAd() {
        mAdContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.business_wrapper_ad_image)
    void openBuinessDetail() {
        // A click is counted and the detail opened only when the ad carries a non-empty
        // businessId. The Business passed under "business" carries just that id.
        if (mAdvertisement != null) {
            Business business = new Business();
            business.id = mAdvertisement.businessId;
            if (!TextUtils.isEmpty(business.id)) {
                AdUtils.addAdStatisticsNum(getActivity(), mAdvertisement, AdvertisementStatistics.TriggerType.CLICK);
                getActivity().startActivity(new Intent(getActivity(), BusinessDetailActivity.class).putExtra("business", business));
            }

        }
    }

    @OnClick({R.id.business_wrapper_category_text_container, R.id.business_category_spacing, R.id.business_category_closer})
    void toggleBusinessCategory() {
        // Flips the flag, mirrors it in the label's activated state, and moves the switcher to its
        // other child.
        mIsCategoryExpanded = !mIsCategoryExpanded;
        mCategoryText.setActivated(mIsCategoryExpanded);
        mSwitcher.showNext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume counts one SHOW for the loaded ad, registers for location updates and
        // requests categories again. onPause unregisters, so location callbacks arrive only while
        // the fragment is resumed.
        if (mAdvertisement != null) {
            AdUtils.addAdStatisticsNum(getActivity(), mAdvertisement, AdvertisementStatistics.TriggerType.SHOW);
        }
        mApplication.addLocationListener(this);
        requestBusinessCategories();
    }

    @Override
    public void onPause() {
        super.onPause();
        mApplication.removeLocationListener(this);
    }

    @Override
    public void onReceiveLocation(boolean success) {
        requestBusinessCategories();
    }
}
