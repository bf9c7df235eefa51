/*
 * Main dialer screen with four tabs and a dialpad fragment that is shown and hidden over the
 * call-log tab. Typing on the dialpad arrives through onDialpadQueryChanged. That call stores
 * mSearchQuery, fades the call button in or out and opens or closes the smart-dial search
 * fragment, which in turn fades the tab content. Back presses, list scrolls, overlay touches and
 * tab changes all close the dialpad or leave search through hideDialpadFragment and exitSearchUi.
 * Those methods keep three fields in step: mIsDialpadShown, mInDialpadSearch and mSearchQuery. On
 * create, a logged-in user's account details are reloaded, and a 401 reply leads to a dialog whose
 * positive button logs out.
 */
package com.loopeer.android.apps.freecall;

import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import com.loopeer.android.apps.freecall.ui.fragment.BusinessWrapperFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.laputapp.utilities.UiUtilities;
import com.loopeer.android.apps.freecall.animation.AnimUtils;
import com.loopeer.android.apps.freecall.animation.AnimationListenerAdapter;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.calllog.CalllogFragment;
import com.loopeer.android.apps.freecall.dialpad.DialpadFragment;
import com.loopeer.android.apps.freecall.list.CustomContactFragment;
import com.loopeer.android.apps.freecall.list.OnListFragmentScrolledListener;
import com.loopeer.android.apps.freecall.list.OnPhoneNumberPickerActionListener;
import com.loopeer.android.apps.freecall.list.PhoneNumberPickerFragment;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.DialerUtils;
import com.loopeer.android.apps.freecall.widget.CustomDialog;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends MobclickAgentActivity implements DialpadFragment.OnDialpadQueryChangedListener,
        OnListFragmentScrolledListener,
        OnPhoneNumberPickerActionListener,
        View.OnClickListener {

    /**
     * Tag under which onCreate adds the dialpad fragment on a fresh start.
     */
    private static final String TAG_DIALPAD_FRAGMENT = "dialpad";

    /**
     * Tag that enterSearchUi uses both to look up an existing search fragment and to add a new
     * one.
     */
    private static final String TAG_SMARTDIAL_SEARCH_FRAGMENT = "smartdial";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String KEY_SEARCH_QUERY = "search_query";

    private static final String KEY_FIRST_LAUNCH = "first_launch";

    private static final String KEY_IS_DIALPAD_SHOWN = "is_dialpad_shown";

    /**
     * The tab host uses these identifiers as tab tags, and onTabChanged and updateActionbarTitle
     * switch on them.
     */
    public static final String TAB_CALLLOG = "tab_calllog_identifier";

    public static final String TAB_CONTACT = "tab_contact_identifier";

    public static final String TAB_BUSINESS = "tab_business_identifier";

    public static final String TAB_ACCOUNT = "tab_account_identifier";

    private boolean mInCallDialpadUp;

    /**
     * Set from the saved dialpad visibility. While true, onAttachFragment leaves the dialpad
     * visible and the next onResume reopens it once before clearing the flag.
     */
    private boolean mShowDialpadOnResume;

    /**
     * True once enterSearchUi has added or shown the search fragment. exitSearchUi sets it back to
     * false, and isInSearchUi reports it.
     */
    private boolean mInDialpadSearch;

    /**
     * Latest dialpad text. The call button dials it, and an empty value lets hideDialpadFragment,
     * maybeExitSearchUi and onBackPressed also leave search.
     */
    private String mSearchQuery;

    /**
     * Stays null until the dialpad fragment attaches. displayFragment and hideDialpadFragment
     * check for that, but showDialpadFragment and exitSearchUi dereference it directly.
     */
    private DialpadFragment mDialpadFragment;

    /**
     * Assigned when the picker fragment attaches, and wired at that point so a picked number is
     * dialed.
     */
    private PhoneNumberPickerFragment mSmartDialSearchFragment;

    /**
     * True from onCreate until the end of the first onResume, which shows the dialpad. The saved
     * value replaces it when the activity is recreated.
     */
    private boolean mFirstLaunch;

    /**
     * Filled by ButterKnife.inject in onCreate and null before it.
     */
    @InjectView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    @InjectView(R.id.call_btn)
    View mCallBtn;

    @InjectView(R.id.show_dialpad)
    View mShowDialpad;

    @InjectView(R.id.realtabcontent)
    View mTabContent;

    /**
     * Logical dialpad state. It turns false before the slide-out animation ends, so repeated hide
     * calls during the animation return early.
     */
    private boolean mIsDialpadShown;

    private boolean mClearSearchOnPause;

    /**
     * Label and icon of the call-log tab indicator, captured in createTabIndicator. They stay null
     * until setupTab runs, and the dialpad toggle swaps their text and image.
     */
    private TextView mCalllogTab;

    private ImageView mCalllogTabImage;

    /**
     * An intent carrying a true logout extra switches to the account tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("logout", false)) {
            mTabHost.setCurrentTabByTag(TAB_ACCOUNT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default for a fresh start; restored state overwrites it further down.
        mFirstLaunch = true;

        setContentView(R.layout.activity_main);
        // Injection must come first, because the views are null until then and the click listeners
        // below would fail.
        ButterKnife.inject(this);
        mCallBtn.setOnClickListener(this);
        mShowDialpad.setOnClickListener(this);

        // Tabs must exist before a restored tab tag can be selected below.
        setupTab();
        // On a fresh start the dialpad is added, and onAttachFragment hides it at once because
        // mShowDialpadOnResume is still false. On recreation the fragment manager restores the
        // fragments, and only fields and the tab are read back.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.dialtacts_container, new DialpadFragment(),
                    TAG_DIALPAD_FRAGMENT);
            transaction.commit();
            getSupportActionBar().setTitle(R.string.tab_calllog_title);
        } else {
            mSearchQuery = savedInstanceState.getString(KEY_SEARCH_QUERY);
            mShowDialpadOnResume = savedInstanceState.getBoolean(KEY_IS_DIALPAD_SHOWN);
            mFirstLaunch = savedInstanceState.getBoolean(KEY_FIRST_LAUNCH);
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        // mSlideIn is played by onDialpadShown; mSlideOut is played by hideDialpadFragment when it
        // animates.
        mSlideIn = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_in_bottom);
        mSlideOut = AnimationUtils.loadAnimation(this, R.anim.dialpad_slide_out_bottom);
        // The dialpad fragment is hidden only when the slide-out finishes, so the animation stays
        // visible.
        mSlideOut.setAnimationListener(mSlideOutListener);

        // Attached after the initial tab is chosen, so restoring the tab above does not run the
        // show or hide logic.
        mTabHost.setOnTabChangedListener(onTabChangeListener);

        setupActivityOverlay();
        // Refreshes the stored account from the server whenever a user is logged in.
        if (AccountUtils.isLoggedIn()) {
            AccountService accountService = ServiceUtils.getApiService().accountService();
            accountService.detail(AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), new BaseHttpCallback<Account>() {
                @Override
                public void onRequestFailure(Response<Account> response) {
                    super.onRequestFailure(response);
                    // A 401 reply means the stored token is no longer accepted. Only the positive
                    // button acts, by logging out.
                    if (response.mCode == 401) {
                        CustomDialog.show(getSupportFragmentManager(), "确定", null, "帐号已在其它地方登录", false, new CustomDialog.OnButtonPressedListener() {
                            @Override
                            public void onPositiveButtonPressed() {
                                AccountUtils.logout();
                            }

                            @Override
                            public void onNegativeButtonPressed() {

                            }
                        });
                    }
                }

                @Override
                public void onRequestComplete(Response<Account> response) {
                    super.onRequestComplete(response);
                    // The returned account replaces the current one and is persisted.
                    Account account = response.mData;
                    AccountUtils.setCurrentAccount(account);
                    AccountUtils.save();
                }
            });
        }
        // Starts the update check of the update library.
        UmengUpdateAgent.update(this);
    }

    /**
     * A touch on the overlay while the dialpad is hidden leaves search if the query is empty.
     * Returning false leaves the event unconsumed.
     */
    private void setupActivityOverlay() {
        final View activityOverlay = findViewById(R.id.activity_overlay);
        activityOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                if (!mIsDialpadShown) {
                    maybeExitSearchUi();
                }
                return false;
            }
        });
    }

    /**
     * Returns true only when it actually left search, which needs search to be active with an
     * empty query. In that case it also hides the soft keyboard.
     */
    private boolean maybeExitSearchUi() {
        if (isInSearchUi() && TextUtils.isEmpty(mSearchQuery)) {
            exitSearchUi();
            hideSoftInputMethod();
            return true;
        }
        return false;
    }

    /**
     * On the first resume the dialpad is shown without animation. Later resumes reopen it only
     * when the saved state said it was shown, and then only once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mFirstLaunch) {
            displayFragment(getIntent());
        } else if (mShowDialpadOnResume) {
            showDialpadFragment(false);
            mShowDialpadOnResume = false;
        }

        mFirstLaunch = false;
    }

    /**
     * Shows the dialpad without animation, but only once its fragment has attached.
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
        outState.putBoolean(KEY_IS_DIALPAD_SHOWN, mIsDialpadShown);
        outState.putBoolean(KEY_FIRST_LAUNCH, mFirstLaunch);
    }

    /**
     * Records each fragment as it attaches. The dialpad is hidden right away unless it is to be
     * restored; the picker gets this activity as its listener.
     */
    @Override
    public void onAttachFragment(final Fragment fragment) {
        if (fragment instanceof DialpadFragment) {
            mDialpadFragment = (DialpadFragment) fragment;
            if (!mShowDialpadOnResume) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(mDialpadFragment);
                transaction.commit();
            }
        } else if (fragment instanceof PhoneNumberPickerFragment) {
            mSmartDialSearchFragment = (PhoneNumberPickerFragment) fragment;
            mSmartDialSearchFragment.setOnPhoneNumberPickerActionListener(this);
        }
    }

    /**
     * The call-log title depends on whether the dialpad is up. Identifiers outside the four tabs
     * leave the title unchanged.
     */
    private void updateActionbarTitle(String tabIdentifier) {
        switch (tabIdentifier) {
            case TAB_CALLLOG:
                if (!mIsDialpadShown) {
                    getSupportActionBar().setTitle(R.string.tab_calllog_title);
                } else {
                    getSupportActionBar().setTitle(R.string.tab_calllog_title2);
                }
                break;
            case TAB_CONTACT:
                getSupportActionBar().setTitle(R.string.tab_contact);
                break;
            case TAB_BUSINESS:
                getSupportActionBar().setTitle(R.string.tab_business);
                break;
            case TAB_ACCOUNT:
                getSupportActionBar().setTitle(R.string.tab_account);
                break;
        }
    }

    /**
     * The call button is visible only while the dialpad is shown and the query is non-empty. For
     * example, dialpad shown with query "12" fades it in, while dialpad shown with an empty query
     * hides it.
     */
    private void updateCallBtn(boolean animate) {
        if (mIsDialpadShown && !TextUtils.isEmpty(mSearchQuery)) {
            if (animate) {
                AnimUtils.fadeIn(mCallBtn, -1);
            } else {
                UiUtilities.setVisibilitySafe(mCallBtn, View.VISIBLE);
            }
        } else {
            if (animate) {
                AnimUtils.fadeOutInvisible(mCallBtn, -1);
            } else {
                UiUtilities.setVisibilitySafe(mCallBtn, View.GONE);
            }
        }
    }

    /**
     * show_dialpad toggles the dialpad, sliding it in when shown and hiding it at once otherwise.
     * call_btn dials the current query.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
                DialerUtils.call(this, mSearchQuery, UmengEvent.CallType.COMMON);
                break;
        }
    }

    /**
     * First digit "1" while not in search: the call button fades in and enterSearchUi opens
     * search. Deleting back to "" while in search calls exitSearchUi. A non-empty query while
     * already in search only updates the picker. An empty query while not in search still takes
     * the second branch and enters search.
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
        // Passes the query to the picker and turns search mode on only for non-empty text.
        if (mSmartDialSearchFragment != null) {
            mSmartDialSearchFragment.setQueryString(query, false);
            mSmartDialSearchFragment.setSearchMode(TextUtils.isEmpty(query) ? false : true);
        }
    }

    /**
     * With the dialpad up, search is left when the query is empty or the visible search list has
     * no rows, and then the dialpad slides away. Otherwise an open search is closed. Only when
     * neither applies does back reach the default handling.
     */
    @Override
    public void onBackPressed() {
        if (mIsDialpadShown) {
            if (TextUtils.isEmpty(mSearchQuery)
                    || ((mSmartDialSearchFragment != null
                    && mSmartDialSearchFragment.isVisible()
                    && mSmartDialSearchFragment.getAdapter().getCount() == 0))) {
                exitSearchUi();
            }
            hideDialpadFragment(true, false);
        } else if (isInSearchUi()) {
            exitSearchUi();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any existing search fragment is removed in the same transaction. The tagged fragment is then
     * shown again or created in dialtacts_frame, and given the query. The tab content fades to
     * fully transparent behind it.
     */
    private void enterSearchUi(boolean smartDialSearch, String query) {
        if (getSupportFragmentManager().isDestroyed()) {
            // No fragment work is possible once the fragment manager is destroyed.
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mInDialpadSearch && mSmartDialSearchFragment != null) {
            transaction.remove(mSmartDialSearchFragment);
        }

        final String tag = TAG_SMARTDIAL_SEARCH_FRAGMENT;
        mInDialpadSearch = true;
        PhoneNumberPickerFragment fragment = (PhoneNumberPickerFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new PhoneNumberPickerFragment();
            transaction.add(R.id.dialtacts_frame, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        fragment.setHasOptionsMenu(false);
        fragment.setQueryString(query, false);

        transaction.commit();
        mTabContent.animate().alpha(0.0f);
    }

    /**
     * Clears the dialpad digits, drops the search flag, removes the picker and fades the tab
     * content back to full opacity. It needs the dialpad fragment to be attached.
     */
    private void exitSearchUi() {
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }

        // Step 1: Clear the search query.
        mDialpadFragment.clearDialpad();
        setNotInSearchUi();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Step 2: Remove the SmartDialler search fragment
        if (mSmartDialSearchFragment != null) {
            transaction.remove(mSmartDialSearchFragment);
        }
        transaction.commit();

        mTabContent.animate().alpha(1.0f);
    }


    private void setNotInSearchUi() {
        mInDialpadSearch = false;
    }

    private Animation mSlideIn;
    private Animation mSlideOut;

    /**
     * Plays the slide-in when the dialpad's animate flag is set; otherwise it sets the dialpad's Y
     * fraction to 0 directly.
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
        PhoneNumberPickerFragment fragment = null;
        if (mSmartDialSearchFragment != null && mSmartDialSearchFragment.isVisible()) {
            fragment = mSmartDialSearchFragment;
        }

        if (fragment != null && fragment.isVisible()) {
        }
    }

    /**
     * With the dialpad up, hides it at once and clears its digits; otherwise leaves search.
     */
    private void hideDialpadAndSearchUi() {
        if (mIsDialpadShown) {
            hideDialpadFragment(false, true);
        } else {
            exitSearchUi();
        }
    }

    /**
     * The tab icon and title reset on every call, and digits are cleared when asked, even if the
     * dialpad is already hidden or not yet attached.
     */
    public void hideDialpadFragment(boolean animate, boolean clearDialpad) {
        mCalllogTabImage.setImageResource(R.drawable.selector_tab_calllog);
        getSupportActionBar().setTitle(R.string.tab_calllog_title);
        if (mDialpadFragment == null) {
            return;
        }
        if (clearDialpad) {
            mDialpadFragment.clearDialpad();
        }
        if (!mIsDialpadShown) {
            return;
        }
        mIsDialpadShown = false;
        // Stored on the fragment so that onDialpadShown knows whether to animate the next time it
        // appears.
        mDialpadFragment.setAnimate(animate);
        updateSearchFragmentPosition();

        // Animated, mSlideOutListener hides the dialpad when mSlideOut ends; else it hides at once.
        if (animate) {
            mDialpadFragment.getView().startAnimation(mSlideOut);
        } else {
            commitDialpadFragmentHide();
        }
        // The call button fades out here, because mIsDialpadShown is now false.
        updateCallBtn(true);
        updateCalllogTab(false);
        // Leaving the dialpad with no digits also leaves search, so no empty search list stays on
        // screen.
        if (isInSearchUi() && TextUtils.isEmpty(mSearchQuery)) {
            exitSearchUi();
        }
    }

    /**
     * Switches the call-log tab text between its two labels and does nothing before the indicator
     * exists.
     */
    private void updateCalllogTab(boolean isShow) {
        if (mCalllogTab != null) {
            if (isShow) {
                mCalllogTab.setText("收起");
            } else {
                mCalllogTab.setText("拨号");
            }
        }
    }

    /**
     * Completes an animated hide by hiding the fragment once mSlideOut ends.
     */
    AnimationListenerAdapter mSlideOutListener = new AnimationListenerAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
            commitDialpadFragmentHide();
        }
    };

    /**
     * The toggle button, tab icon and title are set on every call. The fragment is shown, and the
     * call button and tab label updated, only when the dialpad was hidden.
     */
    private void showDialpadFragment(boolean animate) {
        UiUtilities.setVisibilitySafe(mShowDialpad, View.VISIBLE);
        mCalllogTabImage.setImageResource(R.drawable.ic_showpad);
        getSupportActionBar().setTitle(R.string.tab_calllog_title2);
        if (mIsDialpadShown) {
            return;
        }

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


    private void commitDialpadFragmentHide() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mDialpadFragment);
        ft.commit();
    }

    /**
     * When the user starts dragging a list, the dialpad slides away and the keyboard is hidden.
     */
    @Override
    public void onListFragmentScrollStateChange(int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            hideDialpadFragment(true, false);
            hideSoftInputMethod();
        }
    }

    @Override
    public void onListFragmentScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * A number picked in the search list is dialed at once.
     */
    @Override
    public void onPickPhoneNumberAction(String phoneNumber) {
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

    /**
     * Tab order here gives the tab indices; each tab's fragment is placed into realtabcontent.
     */
    private void setupTab() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.addTab(createTabSpec(TAB_CALLLOG, R.string.tab_calllog, R.drawable.selector_tab_calllog), CalllogFragment.class, null);
        mTabHost.addTab(createTabSpec(TAB_CONTACT, R.string.tab_contact, R.drawable.selector_tab_contact), CustomContactFragment.class, null);
        mTabHost.addTab(createTabSpec(TAB_BUSINESS, R.string.tab_business, R.drawable.selector_tab_store), BusinessWrapperFragment.class, null);
        mTabHost.addTab(createTabSpec(TAB_ACCOUNT, R.string.tab_account, R.drawable.selector_tab_account), AccountFragment.class, null);
    }

    /**
     * Selecting the call-log tab toggles the dialpad. Any other tab hides the toggle button and
     * the dialpad and leaves search. The title is updated in both cases.
     */
    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(final String tabIdentifier) {
            if (TAB_CALLLOG.equals(tabIdentifier)) {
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
            updateActionbarTitle(tabIdentifier);
        }
    };

    /**
     * The content factory returns the shared realtabcontent container instead of a new view per
     * tab.
     */
    private TabHost.TabSpec createTabSpec(String tabIdentifier, int labelId, int iconId) {
        TabHost.TabSpec spec = mTabHost.newTabSpec(tabIdentifier);
        spec.setIndicator(createTabIndicator(tabIdentifier, labelId, iconId));
        spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        return spec;
    }

    /**
     * Inflated against the tab widget without attaching, so the layout gets LinearLayout params.
     * Weight 1 then gives every tab an equal share of the width.
     */
    private View createTabIndicator(String tabIdentifier, int resId, int iconId) {
        LinearLayout tabIndicator = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        // Only the call-log indicator's label and icon are kept, for the dialpad toggle to change
        // later.
        if (TAB_CALLLOG.equals(tabIdentifier)) {
            mCalllogTab = ButterKnife.findById(tabIndicator, android.R.id.text1);
            mCalllogTabImage = ButterKnife.findById(tabIndicator, android.R.id.icon1);
        }
        ImageView iconImage = tabIndicator.findViewById(android.R.id.icon1);
        iconImage.setImageResource(iconId);
        TextView iconText = ButterKnife.findById(tabIndicator, android.R.id.text1);
        iconText.setText(resId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
        tabIndicator.setEnabled(true);
        params.weight = 1;
        tabIndicator.setGravity(Gravity.CENTER);
        return tabIndicator;
    }

}
