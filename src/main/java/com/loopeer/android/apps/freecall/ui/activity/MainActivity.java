/*
 * Runs the app's main screen: a full-screen splash image for three seconds, a FragmentTabHost with
 * call-log, business and account tabs, and a dialpad fragment toggled from the call-log tab that
 * drives a smart-dial search fragment. Dialpad state lives in mIsDialpadShown and search state in
 * mInDialpadSearch and mSearchQuery. showDialpadFragment, hideDialpadFragment, enterSearchUi and
 * exitSearchUi keep these flags, the call button, the call-log tab indicator and the action bar
 * title in step. Typed digits arrive through onDialpadQueryChanged, which opens or closes search
 * and forwards the query, and the call button dials that query. Location updates run only between
 * onResume and onPause and change the title only on the business tab.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.android.pushservice.PushManager;
import com.laputapp.utilities.UiUtilities;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.animation.AnimUtils;
import com.loopeer.android.apps.freecall.animation.AnimationListenerAdapter;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.calllog.CalllogFragment;
import com.loopeer.android.apps.freecall.dialpad.DialpadFragment;
import com.loopeer.android.apps.freecall.list.OnListFragmentScrolledListener;
import com.loopeer.android.apps.freecall.list.OnPhoneNumberPickerActionListener;
import com.loopeer.android.apps.freecall.model.Advertisement;
import com.loopeer.android.apps.freecall.model.AdvertisementStatistics;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.push.PushUtils;
import com.loopeer.android.apps.freecall.ui.fragment.AccountFragment;
import com.loopeer.android.apps.freecall.ui.fragment.BusinessWrapperFragment;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AdUtils;
import com.loopeer.android.apps.freecall.util.DateUtil;
import com.loopeer.android.apps.freecall.util.DialerUtils;
import com.loopeer.android.apps.freecall.util.PropertiesUtils;
import com.telrator.activity.DialerSearchFragment;
import com.telrator.util.ContactsHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Date;

public class MainActivity extends MobclickAgentActivity implements DialpadFragment.OnDialpadQueryChangedListener
        , OnListFragmentScrolledListener, OnPhoneNumberPickerActionListener, View.OnClickListener, FreeCallApplication.LocationListener {

    private static final String TAG_DIALPAD_FRAGMENT = "dialpad";
    private static final String TAG_SMARTDIAL_SEARCH_FRAGMENT = "smartdial";
    private static final String KEY_SEARCH_QUERY = "search_query";
    /**
     * Delay in milliseconds before startSplash hides the splash image, shows the action bar and
     * leaves full-screen mode.
     */
    public static final int SPLASH_LENGTH = 3000;
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    private static final String KEY_IS_DIALPAD_SHOWN = "is_dialpad_shown";
    /**
     * Intent extra holding one of the TAB_ tags below; onNewIntent switches to the tab it names.
     */
    public static final String EXTRA_TAB_ID = "extra_tab_id";
    public static final String TAB_CALLLOG = "tab_calllog_identifier";
    public static final String TAB_ACCOUNT = "tab_account_identifier";
    public static final String TAB_BUSINESS = "tab_business_identifier";

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set in onAttachFragment, not in onCreate; hideDialpadFragment returns early while it is
     * still null.
     */
    private DialpadFragment mDialpadFragment;
    private DialerSearchFragment mDialerSearchFragment;

    private Animation mSlideIn;
    private Animation mSlideOut;

    /**
     * Latest dialpad text, saved across recreation and dialed by the call button; only an empty
     * value lets the search UI close on its own.
     */
    private String mSearchQuery;

    @InjectView(R.id.call_btn)
    View mCallBtn;
    @InjectView(R.id.show_dialpad)
    View mShowDialpad;
    @InjectView(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @InjectView(R.id.realtabcontent)
    View mTabContent;
    @InjectView(R.id.splash_img)
    ImageView mSplashImg;

    /**
     * True from onCreate until the first onResume, where it makes displayFragment show the dialpad
     * without animation; on recreation it takes the saved value instead.
     */
    private boolean mFirstLaunch;
    /**
     * Restored from the saved dialpad-shown flag. While set, onAttachFragment leaves the restored
     * dialpad visible, and a later resume shows it and then clears the flag.
     */
    private boolean mShowDialpadOnResume;
    private TextView mCalllogTab;
    private boolean mInDialpadSearch;
    private AccountService mAccountService;
    /**
     * Guards showDialpadFragment and hideDialpadFragment against repeated transactions and
     * animations, and also selects the call-log title and the call button state.
     */
    private boolean mIsDialpadShown;

    /**
     * The hide transaction waits for the slide-out to end, so the dialpad stays visible while it
     * animates away.
     */
    AnimationListenerAdapter mSlideOutListener = new AnimationListenerAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
            commitDialpadFragmentHide();
        }
    };
    private ImageView mCalllogTabImage;
    private boolean mClearSearchOnPause;
    private boolean mInCallDialpadUp;

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        mTabHost.setCurrentTabByTag(newIntent.getStringExtra(EXTRA_TAB_ID));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the forced-update dialog listener is registered before
        // the update check at the end of onCreate.
        isUpdate();
        mFirstLaunch = true;

        setContentView(R.layout.activity_main);
        // Full screen covers the splash period; the delayed runnable in startSplash turns it off
        // after SPLASH_LENGTH.
        full(true);
        // Views must be injected here, before any later step touches mCallBtn, mTabHost,
        // mSplashImg or the other bound fields.
        ButterKnife.inject(this);

        mAccountService = ServiceUtils.getApiService().accountService();

        // The action bar stays hidden behind the splash, and startSplash shows it again.
        getSupportActionBar().hide();

        startSplash();

        setupAd();

        initContact();

        mCallBtn.setOnClickListener(this);
        mShowDialpad.setOnClickListener(this);

        setupTab();
        initPush();

        // On a fresh start the dialpad is added under its tag, and onAttachFragment then records
        // it and hides it. On recreation the fragment manager restores it, and the query and both
        // flags come back from the bundle.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dialtacts_container,
                    new DialpadFragment(), TAG_DIALPAD_FRAGMENT).commit();
            getSupportActionBar().setTitle(R.string.tab_calllog_title);
        } else {
            mSearchQuery = savedInstanceState.getString(KEY_SEARCH_QUERY);
            mShowDialpadOnResume = savedInstanceState.getBoolean(KEY_IS_DIALPAD_SHOWN);
            mFirstLaunch = savedInstanceState.getBoolean(KEY_FIRST_LAUNCH);
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        mSlideIn = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_in_bottom);
        mSlideOut = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_out_bottom);
        mSlideOut.setAnimationListener(mSlideOutListener);

        // The listener is attached after setupTab and any restored tab selection, so those earlier
        // tab changes do not trigger it.
        mTabHost.setOnTabChangedListener(onTabChangeListener);
        setupActivityOverlay();

        if (AccountUtils.isLoggedIn()) {
            AccountUtils.updateAccount(this);
        }
        UmengUpdateAgent.update(this);
    }

    /**
     * Refreshes the online config and reads two values from it, then registers a dialog listener.
     * For every button status except 5, that listener shows a non-cancelable dialog whose only
     * button finishes the activity when update is true.
     */
    private void isUpdate() {
        //友盟获取更新版本信息 并判断是否强制更新
        MobclickAgent.updateOnlineConfig(this);
        String isMustUpdate = MobclickAgent.getConfigParams(this, "is_must_update");
        String mustUpdateVersion = MobclickAgent.getConfigParams(this, "must_update_version");

        UmengUpdateAgent.update(this);

        // The && short-circuits: switch "false" yields false without parsing the version. With
        // switch "true", installed version 12 and minimum 15, the result is true.
        boolean update = (Boolean.parseBoolean(isMustUpdate)
                && (Integer.parseInt(FreeCallApplication.getAppInfo().versionCode) < Integer.parseInt(mustUpdateVersion)));

        //强制更新的相关配置
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

            @Override
            public void onClick(int status) {

                switch (status) {
                    case 5:
                        break;
                    default:
                        if (update) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle(R.string.sorry);
                            builder.setMessage(R.string.must_update);
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Uses a cached start ad's image file as the splash and counts one show, or the bundled splash
     * drawable when no ad exists. It then refreshes the ad list and uploads ad statistics only
     * when their stored millisecond timestamps fall on a different day from now.
     */
    private void setupAd() {
        AdUtils.updateAdImage(this);
        Advertisement ad = AdUtils.updateAd(this, Advertisement.Type.START);
        if (ad != null) {
            mSplashImg.setImageBitmap(BitmapFactory.decodeFile(AdUtils.getAdPath(this) + File.separator + AdUtils.formatUrl(ad.image)));
            // show
            AdUtils.addAdStatisticsNum(this, ad, AdvertisementStatistics.TriggerType.SHOW);
        } else {
            mSplashImg.setImageResource(R.drawable.splash);
        }
        //如果在同一天更新过，则不需要更新
        String updateTime = PropertiesUtils.get(this, AdUtils.KEY_AD_LIST_UPDATE_DATE);
        long time = new Date().getTime();
        // An empty stored value becomes "0", the epoch, because Long.parseLong would reject an
        // empty string.
        if (TextUtils.isEmpty(updateTime)) {
            updateTime = "0";
        }
        if (!DateUtil.isSameDayOfMillis(time, Long.parseLong(updateTime))) {
            AdUtils.updateAdList(this);
        }

        String uploadTime = PropertiesUtils.get(this, AdUtils.KEY_AD_STAT_UPLOAD_DATE);
        long uploadNowMillis = new Date().getTime();
        if (TextUtils.isEmpty(uploadTime)) {
            uploadTime = "0";
        }
        if (!DateUtil.isSameDayOfMillis(uploadNowMillis, Long.parseLong(uploadTime))) {
            AdUtils.uploadAdStat(this);
        }
    }

    /**
     * Registers for push, then starts the push service with the manifest's api_key when the app is
     * not bound yet or has no stored push user id.
     */
    private void initPush() {
        PushUtils.doRegisterPush(this);
        Log.e(TAG, "userId : " + PushUtils.getPushUserId(this) + " \n channel Id : " + PushUtils.getPushChannelId(this));

        if (!PushUtils.hasBind(getApplicationContext()) || TextUtils.isEmpty(PushUtils.getPushUserId(this))) {
            PushManager.startWork(getApplicationContext(),
                    0,
                    PushUtils.getMetaValue(this, "api_key"));
        }
    }

    private void startSplash() {
        // The Handler is created on the main thread during onCreate, so the runnable runs there
        // once, SPLASH_LENGTH milliseconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Covers the case where the injector's reset cleared the field before the delay
                // expired.
                if (mSplashImg != null) {
                    mSplashImg.setVisibility(View.GONE);
                }
                getSupportActionBar().show();
                full(false);
            }
        }, SPLASH_LENGTH);
    }

    /**
     * Passing true sets FLAG_FULLSCREEN through the window attributes and adds
     * FLAG_LAYOUT_NO_LIMITS; passing false clears both.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void initContact() {
        ContactsHelper.getInstance().setContactsChanged(true);
        ContactsHelper.getInstance().startLoadContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items added, so the options menu exists but stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;
        switch (item.getItemId()) {
            // Home is enabled only on the business tab, where it shows the location icon and opens
            // LocationActivity.
            case android.R.id.home:
                startActivity(new Intent(this, LocationActivity.class));
                break;
            default:
                isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    private void setupActivityOverlay() {
        View searchOverlay = findViewById(R.id.activity_overlay);
        // Touching the overlay closes an empty search only while the dialpad is hidden. Returning
        // false leaves the touch unconsumed.
        searchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!mIsDialpadShown) {
                    maybeExitSearchUi();
                }
                return false;
            }
        });
    }

    /**
     * Leaves search and hides the keyboard only when search is active and the query is empty, and
     * reports whether it did. A search holding digits stays open.
     */
    private boolean maybeExitSearchUi() {
        if (isInSearchUi() && TextUtils.isEmpty(mSearchQuery)) {
            exitSearchUi();
            hideSoftInputMethod();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFirstLaunch) {
            displayFragment(getIntent());
        } else if (mShowDialpadOnResume) {
            showDialpadFragment(false);
            mShowDialpadOnResume = false;
        }
        // Cleared on every resume, so only the first resume after onCreate takes the first branch.
        mFirstLaunch = false;
        setLocationTitleIfNecessary();
        // Started here and undone in onPause; each location result comes back through
        // onReceiveLocation.
        mApplication.startAutoLocate();
        mApplication.addLocationListener(this);
        mTabHost.setEnabled(true);
    }

    private void setLocationTitleIfNecessary() {
        // Only the business tab uses the location as its title; other tabs keep the title set by
        // updateActionbarTitle.
        if (mTabHost.getCurrentTabTag().equals(TAB_BUSINESS)) {
            setLocationTitle();
        }
    }

    private void setLocationTitle() {
        String address = mApplication.getAddressStr();
        // Falls back to the business title while no address has been resolved.
        getSupportActionBar().setTitle(address != null ? address : getString(R.string.title_business));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mApplication.stopAutoLocate();
        mApplication.removeLocationListener(this);
        mTabHost.setEnabled(false);
    }

    /**
     * The intent is not read. The dialpad is shown without animation, and only once the fragment
     * has attached.
     */
    private void displayFragment(Intent intent) {
        if (mDialpadFragment != null) {
            showDialpadFragment(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_SEARCH_QUERY, mSearchQuery);
        // Saved from mIsDialpadShown but read back in onCreate as mShowDialpadOnResume.
        outState.putBoolean(KEY_IS_DIALPAD_SHOWN, mIsDialpadShown);
        outState.putBoolean(KEY_FIRST_LAUNCH, mFirstLaunch);
    }

    /**
     * Records fragments as the manager attaches them, both new and restored. A dialpad attaching
     * is hidden at once unless restored state says it was showing, so it stays hidden until
     * showDialpadFragment runs.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof DialpadFragment) {
            mDialpadFragment = (DialpadFragment) fragment;
            if (mShowDialpadOnResume) {
                return;
            }
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mDialpadFragment);
            transaction.commit();
        } else if (fragment instanceof DialerSearchFragment) {
            mDialerSearchFragment = (DialerSearchFragment) fragment;
        }
    }

    /**
     * Only the business tab enables the home button. On the call-log tab the title depends on
     * mIsDialpadShown, and a tag matching none of the cases changes nothing.
     */
    private void updateActionbarTitle(String tabTag) {
        switch (tabTag) {
            case TAB_CALLLOG:
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                if (!mIsDialpadShown) {
                    getSupportActionBar().setTitle(R.string.tab_calllog_title);
                } else {
                    getSupportActionBar().setTitle(R.string.tab_calllog_title2);
                }
                break;
            case TAB_ACCOUNT:
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setTitle(R.string.tab_account);
                break;
            case TAB_BUSINESS:
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_location);
                setLocationTitle();
                break;
        }
    }

    private void updateCallBtn(boolean isAnim) {
        // The call button shows only while the dialpad is up and holds a query. isAnim chooses a
        // fade, which ends invisible, over a direct switch to GONE or VISIBLE. With the dialpad up
        // and "123" it fades in; with the dialpad down and "123" it fades out.
        if (!mIsDialpadShown || TextUtils.isEmpty(mSearchQuery)) {
            if (isAnim) {
                AnimUtils.fadeOutInvisible(mCallBtn, -1);
            } else {
                UiUtilities.setVisibilitySafe(mCallBtn, View.GONE);
            }
        } else {
            if (isAnim) {
                AnimUtils.fadeIn(mCallBtn, -1);
            } else {
                UiUtilities.setVisibilitySafe(mCallBtn, View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toggle shows the dialpad with animation when it is hidden and hides it without
            // animation when it is shown.
            case R.id.show_dialpad:
                if (!mIsDialpadShown) {
                    mInCallDialpadUp = false;
                    showDialpadFragment(true);
                } else {
                    hideDialpadFragment(false, false);
                    mInCallDialpadUp = false;
                }
                break;
            case R.id.call_btn:
                // Dials whatever text the dialpad last reported through onDialpadQueryChanged.
                DialerUtils.call(this, mSearchQuery, UmengEvent.CallType.COMMON);
                break;
        }
    }

    /**
     * Handles every change of dialpad text. The query is stored before the search decision because
     * exitSearchUi and the call button read it. An empty query closes an open search. Whenever
     * search is closed, even for an empty query, enterSearchUi opens it. When search is already
     * open it only receives the new query. Typing "1" from idle opens search with "1"; deleting
     * back to "" then closes it.
     */
    @Override
    public void onDialpadQueryChanged(String query) {
        if (!TextUtils.isEmpty(query)) {
            AnimUtils.fadeIn(mCallBtn, -1);
        } else {
            AnimUtils.fadeOutInvisible(mCallBtn, -1);
        }

        mSearchQuery = query;
        if (TextUtils.isEmpty(query) && isInSearchUi()) {
            exitSearchUi();
        } else if (!isInSearchUi()) {
            enterSearchUi(true, mSearchQuery);
        }
        // The reference arrives through onAttachFragment. Right after enterSearchUi commits an add
        // it can still be null, but enterSearchUi has already passed the query to the new
        // fragment.
        if (mDialerSearchFragment != null) {
            Log.d(TAG, query);
            mDialerSearchFragment.setQueryString(query, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: first the dialpad, animated, then the search UI, then
        // the activity.
        if (mIsDialpadShown) {
            hideDialpadFragment(true, false);
        } else if (isInSearchUi()) {
            exitSearchUi();
        } else {
            finish();
        }
    }

    /**
     * Reuses the search fragment the manager holds under its tag, or adds a new one to
     * dialtacts_frame, and hands it the query in the same transaction. It does nothing once the
     * fragment manager is destroyed.
     */
    private void enterSearchUi(boolean smartDialSearch, String query) {
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (mInDialpadSearch && mDialerSearchFragment != null) {
            transaction.remove(mDialerSearchFragment);
        }

        final String tag = TAG_SMARTDIAL_SEARCH_FRAGMENT;
        mInDialpadSearch = true;

        DialerSearchFragment fragment = (DialerSearchFragment)
                getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new DialerSearchFragment();
            transaction.add(R.id.dialtacts_frame, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        fragment.setHasOptionsMenu(false);
        fragment.setQueryString(query, false);
        transaction.commit();
        // The tab content fades to alpha 0 while search results show; exitSearchUi fades it back
        // to 1.
        mTabContent.animate().alpha(0.0f);
    }

    /**
     * Clears the dialpad text, resets the title, marks search inactive, removes the recorded
     * search fragment and fades the tabs back in. It expects mDialpadFragment to be attached
     * already.
     */
    private void exitSearchUi() {
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        mDialpadFragment.clearDialpad();
        getSupportActionBar().setTitle(R.string.tab_calllog_title);
        setNotInSearchUi();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mDialerSearchFragment != null) {
            transaction.remove(mDialerSearchFragment);
        }
        transaction.commit();
        mTabContent.animate().alpha(1.0f);
    }

    private void setNotInSearchUi() {
        mInDialpadSearch = false;
    }

    /**
     * Plays the slide-in on the dialpad's view when the fragment's animate flag is set. Otherwise
     * it sets the Y fraction to 0 at once. showDialpadFragment stores that flag through
     * setAnimate.
     */
    public void onDialpadShown() {

        if (mDialpadFragment.getAnimate()) {
            mDialpadFragment.getView().startAnimation(mSlideIn);
        } else {
            mDialpadFragment.setYFraction(0);
        }
        updateSearchFragmentPosition();
    }

    private void updateSearchFragmentPosition() {
        DialerSearchFragment fragment = null;
        if (mDialerSearchFragment != null && mDialerSearchFragment.isVisible()) {
            fragment = mDialerSearchFragment;
        }
        if (fragment != null && fragment.isVisible()) {
        }
    }


    /**
     * When the dialpad is up, it is hidden without animation and cleared; otherwise search is
     * closed.
     */
    private void hideDialpadAndSearchUi() {
        if (mIsDialpadShown) {
            hideDialpadFragment(false, true);
        } else {
            exitSearchUi();
        }
    }

    public void hideDialpadFragment(boolean animate, boolean clearDialpad) {
        // The tab icon and title change before any early return, so they update even when the
        // dialpad is already hidden or not yet attached. An empty query gives the plain call-log
        // title; text gives the alternate one.
        mCalllogTabImage.setImageResource(R.drawable.selector_tab_calllog);
        if (TextUtils.isEmpty(mSearchQuery)) {
            getSupportActionBar().setTitle(R.string.tab_calllog_title);
        } else {
            getSupportActionBar().setTitle(R.string.tab_calllog_title3);
        }
        if (mDialpadFragment == null) return;
        // Clearing happens even when the dialpad turns out to be already hidden.
        if (clearDialpad) {
            mDialpadFragment.clearDialpad();
        }
        if (!mIsDialpadShown) {
            return;
        }
        // The flag flips before updateCallBtn, so the call button sees the hidden state and fades
        // out.
        mIsDialpadShown = false;
        mDialpadFragment.setAnimate(animate);
        updateSearchFragmentPosition();
        // With animation, the slide-out listener commits the hide when the animation ends; without
        // it, the hide is committed now.
        if (animate) {
            mDialpadFragment.getView().startAnimation(mSlideOut);
        } else {
            commitDialpadFragmentHide();
        }
        updateCallBtn(true);
        updateCalllogTab(false);

        // Hiding the dialpad with no digits typed also leaves search.
        if (isInSearchUi() && TextUtils.isEmpty(mSearchQuery)) {
            exitSearchUi();
        }
    }

    private void updateCalllogTab(boolean isShowPad) {
        // Captured while the call-log tab indicator was built, so it is null only before setupTab.
        if (mCalllogTab != null) {
            if (isShowPad) {
                mCalllogTab.setText(R.string.tab_calllog_pack);
            } else {
                mCalllogTab.setText(R.string.tab_calllog);
            }
        }
    }

    private void showDialpadFragment(boolean animate) {
        // The toggle button, icon and title update even when the dialpad is already shown; the
        // flag guard then blocks a second show transaction.
        UiUtilities.setVisibilitySafe(mShowDialpad, View.VISIBLE);
        mCalllogTabImage.setImageResource(R.drawable.ic_showpad);
        getSupportActionBar().setTitle(R.string.tab_calllog_title2);
        if (mIsDialpadShown) {
            return;
        }
        // Set before updateCallBtn, so the call button appears when a query is already present.
        mIsDialpadShown = true;
        mDialpadFragment.setAnimate(animate);
        mDialpadFragment.sendScreenView();
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(mDialpadFragment);
        ft.commit();
        updateCallBtn(true);
        updateCalllogTab(true);
    }

    public boolean isInSearchUi() {
        return mInDialpadSearch;
    }

    /**
     * Finishes hiding the dialpad fragment after any animations are completed.
     */
    private void commitDialpadFragmentHide() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mDialpadFragment);
        // The hide can run from the animation-end callback after state has been saved, when a
        // plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onListFragmentScrollStateChange(int scrollState) {
        // Only a finger-driven scroll hides the dialpad, animated, and the keyboard; flings and
        // idle states are ignored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            hideDialpadFragment(true, false);
            hideSoftInputMethod();
        }
    }

    @Override
    public void onListFragmentScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onPickPhoneNumberAction(String phoneNumber) {
        // A picked number is dialed right away as a common call, the same way the call button
        // dials.
        DialerUtils.call(this, phoneNumber, UmengEvent.CallType.COMMON);
    }

    @Override
    public void onPickPhoneNumberAction(Uri dataUri) {

    }

    @Override
    public void onShortcutIntentCreated(Intent intent) {

    }

    @Override
    public void onHomeInActionBarSelected() {

    }

    private void setupTab() {
        // Adds the tabs in the order call log, business, account. Each tab's fragment is placed
        // into realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.addTab(createTabSpec(TAB_CALLLOG, R.string.tab_calllog, R.drawable.selector_tab_calllog),
                CalllogFragment.class, null);
        mTabHost.addTab(createTabSpec(TAB_BUSINESS, R.string.tab_business, R.drawable.selector_tab_store),
                BusinessWrapperFragment.class, null);
        mTabHost.addTab(createTabSpec(TAB_ACCOUNT, R.string.tab_account, R.drawable.selector_tab_account),
                AccountFragment.class, null);

    }

    private TabHost.TabSpec createTabSpec(String tag, int title, int indicatorImage) {
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setIndicator(createTabIndicator(tag, title, indicatorImage));
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return MainActivity.this.findViewById(R.id.realtabcontent);
            }
        });
        return tabSpec;
    }


    /**
     * Inflates each indicator without attaching it, so its parent LinearLayout.LayoutParams are
     * available to set a weight of 1. For the call-log tab it keeps the label and icon views,
     * which updateCalllogTab and the dialpad methods swap later.
     */
    private View createTabIndicator(String tag, int resid, int indicatorImage) {
        LinearLayout indicator = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        if (TAB_CALLLOG.equals(tag)) {
            mCalllogTab = ButterKnife.findById(indicator, android.R.id.text1);
            mCalllogTabImage = ButterKnife.findById(indicator, android.R.id.icon1);
        }
        final ImageView icon = indicator.findViewById(android.R.id.icon1);
        icon.setImageResource(indicatorImage);

        final TextView tv = ButterKnife.findById(indicator, android.R.id.text1);
        tv.setText(resid);

        final LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)
                indicator.getLayoutParams();
        indicator.setEnabled(true);
        llp.weight = 1.0f;
        indicator.setGravity(Gravity.CENTER);
        return indicator;
    }

    /**
     * Selecting the call-log tab toggles the dialpad. Any other tab hides the toggle button and
     * the dialpad and closes search. The title is set last, once mIsDialpadShown holds its new
     * value, so the call-log title matches the dialpad state.
     */
    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            if (TAB_CALLLOG.equals(tabId)) {
                if (!mIsDialpadShown) {
                    showDialpadFragment(true);
                } else {
                    hideDialpadFragment(false, false);
                }
            } else {
                UiUtilities.setVisibilitySafe(mShowDialpad, View.GONE);
                hideDialpadFragment(false, false);
                exitSearchUi();
            }
            updateActionbarTitle(tabId);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Navigator stops the phone service on every destroy of this activity.
        Navigator.stopPhoneService(this);
    }

    @Override
    public void onReceiveLocation(boolean isSuccess) {
        // Location results only change the title, and only while the business tab is current.
        setLocationTitleIfNecessary();
    }
}
