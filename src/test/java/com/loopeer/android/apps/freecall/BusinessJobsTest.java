/*
 * Robolectric tests that drive MainActivity's business tab against the test server: the business
 * list and its category picker, locating automatically or by hand, search, and the business detail
 * screen. Each test first calls openBusinessTab, which sets the shared mApp and mMain fields and
 * returns the tab's content container. The helpers then read the screen by walking the shown
 * TextViews in tree order (texts, views, collect). Network answers arrive asynchronously, so
 * results are polled with waitFor. Activities started by clicks are only recorded by Robolectric,
 * so they are taken from the application's started-activity queue and built by hand with start.
 */
package com.loopeer.android.apps.freecall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.params.PostOrderParams;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.ui.activity.BusinessDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.GoodsDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.LocationActivity;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.ui.activity.ManualLocationActivity;
import com.loopeer.android.apps.freecall.ui.activity.SearchActivity;
import com.loopeer.android.apps.freecall.ui.activity.WaitCallActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business tab, location, search and business detail, from MainActivity. */
@Config(qualifiers = "w360dp-h1600dp")
public class BusinessJobsTest extends AppTestCase {

    /**
     * Address part of the location property set in the auto-location test, expected afterwards as
     * the app's address and the tab title.
     */
    private static final String FIX = "上海市黄浦区人民广场";
    /**
     * Text the tab's empty view is expected to show when the app has no location.
     */
    private static final String NO_FIX = "自动定位失败，请手动定位当前位置";

    /**
     * Set by openBusinessTab; tests use it to pause, resume and deliver new intents to the one
     * MainActivity instead of building another.
     */
    private ActivityController<MainActivity> mMain;
    /**
     * Set by openBusinessTab; its shadow's started-activity queue is what nextStarted reads.
     */
    private FreeCallApplication mApp;

    @Test
    public void featuredNearestFirstOrderedFirstAndSubCategory() {
        logIn("13800000021");
        // The order has to exist before the tab first loads, because the first list is expected to
        // already contain three rows.
        orderFromBusiness4();
        View tab = openBusinessTab();
        assertEquals(Arrays.asList("小笼包子铺 1.9km", "老街面馆 0m", "便民超市 1.0km"), waitRows(tab, 3));
        AccountUtils.logout();
        // The pause/resume cycle is relied on to make the tab load again for the logged-out state.
        mMain.pause().resume();
        assertEquals(Arrays.asList("老街面馆 0m", "便民超市 1.0km"), waitRows(tab, 2));
        // Primary row 1, secondary row 0; afterwards the header should name the chosen category
        // and one business remains.
        pickCategory(tab, 1, 0);
        assertEquals("餐厅", text(tab, R.id.business_wrapper_category_text));
        assertEquals(Arrays.asList("老街面馆 0m"), waitRows(tab, 1));
        ImageView thumbnail = tab.findViewById(R.id.image_business_thumbnail);
        // The image loads asynchronously, so it is awaited before switching; the later assertNull
        // checks this same ImageView object and so catches a reused row that kept the previous
        // business's image.
        waitFor(() -> thumbnail.getDrawable() != null);
        pickCategory(tab, 2, 0);
        assertEquals("超市", text(tab, R.id.business_wrapper_category_text));
        // Waits on the names rather than a row count, because the count is already 1 before the
        // switch and waitRows would return the stale row.
        waitFor(() -> texts(tab, R.id.text_business_name).equals(Arrays.asList("便民超市")));
        // A list holding one empty string means the tags view is shown but blank, not hidden.
        assertEquals(Arrays.asList(""), texts(tab, R.id.text_business_tags));
        assertNull(thumbnail.getDrawable());
    }

    /**
     * Opens the picker from the header, idles so its lists exist, then clicks the primary row
     * before the secondary one; each clickRow idles, so the secondary list is read only after the
     * primary click has been handled.
     */
    private static void pickCategory(View tab, int primary, int secondary) {
        tab.findViewById(R.id.business_wrapper_category_text_container).performClick();
        idle();
        clickRow(tab.findViewById(R.id.business_category_primary), primary);
        clickRow(tab.findViewById(R.id.business_category_secondary), secondary);
    }

    @Test
    public void withoutFixPromptsToLocateManuallyAndThenLists() {
        // With the property cleared, the app is expected to have no location, which the empty-view
        // text below confirms.
        System.clearProperty("stub.location");
        View tab = openBusinessTab();
        waitFor(() -> texts(tab, android.R.id.empty).contains(NO_FIX));
        assertEquals(View.GONE, tab.findViewById(R.id.business_wrapper_category_text_container).getVisibility());
        mMain.get().findViewById(R.id.menu_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先定位", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        // openBusinessTab emptied the queue, so null proves the search click started nothing while
        // the dialog was up.
        assertNull(nextStarted());
        dialog.dismiss();

        // find needs the label's exact text, taken from the same string resource the app uses.
        find(tab, mApp.getString(R.string.location_manual)).performClick();
        // Main is paused before the next screen is built, so the later newIntent and resume follow
        // the usual lifecycle order.
        mMain.pause();
        ManualLocationActivity manual = start(ManualLocationActivity.class);
        View screen = manual.getWindow().getDecorView();
        // A 50-pixel vertical drag on the map; the screen is then expected to show exactly one
        // current-address text.
        drag(manual.findViewById(R.id.map_view), 0, 50);
        waitFor(() -> texts(screen, R.id.manual_location_text_current).size() == 1);
        String address = text(screen, R.id.manual_location_text_current);
        manual.findViewById(R.id.manual_location_text_confirm).performClick();
        // The confirm click starts MainActivity; that intent goes to the existing controller as a
        // new intent, and the title then shows the picked address.
        mMain.newIntent(started(MainActivity.class)).resume();
        assertEquals(address, title());
        assertEquals(2, waitRows(tab, 2).size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.business_wrapper_category_text_container).getVisibility());
    }

    @Test
    public void autoAndManualLocationBecomeTheTabsLocation() {
        System.clearProperty("stub.location");
        View tab = openBusinessTab();
        // With no location, the title falls back to the plain business-tab title.
        assertEquals(mApp.getString(R.string.title_business), title());

        // Home in MainActivity is expected to start LocationActivity, which start checks.
        shadowOf(mMain.get()).clickMenuItem(android.R.id.home);
        mMain.pause();
        LocationActivity location = start(LocationActivity.class);
        location.findViewById(R.id.location_text_auto).performClick();
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        // Property format is longitude, latitude, address, as the longitude assertion further down
        // confirms.
        System.setProperty("stub.location", "121.4737,31.2304," + FIX);
        location.findViewById(R.id.location_text_auto).performClick();
        // Two minutes of virtual time lets every delayed task from the location attempt run before
        // the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(FIX, mApp.getAddressStr());
        assertTrue(location.isFinishing());
        // A plain resume, with no new intent; the title comes from the address the app now holds.
        mMain.resume();
        assertEquals(FIX, title());
        waitRows(tab, 2);

        shadowOf(mMain.get()).clickMenuItem(android.R.id.home);
        mMain.pause();
        location = start(LocationActivity.class);
        assertEquals(mApp.getString(R.string.location_current, FIX),
                text(location.getWindow().getDecorView(), R.id.location_text_current));
        location.findViewById(R.id.location_text_manual).performClick();
        ManualLocationActivity manual = start(ManualLocationActivity.class);
        drag(manual.findViewById(R.id.map_view), 0, 100);
        // Waits until the drag has changed the shown address away from FIX.
        waitFor(() -> !FIX.equals(text(manual.getWindow().getDecorView(), R.id.manual_location_text_current)));
        // Backing out must drop the dragged position: both the address and the longitude stay at
        // the auto fix.
        manual.onBackPressed();
        assertEquals(FIX, mApp.getAddressStr());
        // A 1e-9 delta means any change to the stored longitude fails the test.
        assertEquals(121.4737, mApp.getLocation().longitude, 1e-9);

        location.findViewById(R.id.location_text_manual).performClick();
        ManualLocationActivity pick = start(ManualLocationActivity.class);
        View screen = pick.getWindow().getDecorView();
        // A fresh manual screen starts from the stored FIX, not from the drag that was discarded.
        assertEquals(FIX, text(screen, R.id.manual_location_text_current));
        drag(pick.findViewById(R.id.map_view), 100, 0);
        // After a 100-pixel horizontal drag, the text is expected to become a latitude,longitude
        // pair; the prefix check leaves the trailing digits open.
        waitFor(() -> text(screen, R.id.manual_location_text_current).startsWith("31.2304,121.472"));
        String address = text(screen, R.id.manual_location_text_current);
        pick.findViewById(R.id.manual_location_text_confirm).performClick();
        mMain.newIntent(started(MainActivity.class)).resume();
        assertEquals(address, title());
    }

    @Test
    public void serverDownShowsNetworkErrorWithoutLocateButton() {
        mServer.stop();
        View tab = openBusinessTab();
        waitFor(() -> texts(tab, android.R.id.empty).contains("网络连接异常，请检查网络设置"));
        // texts with -1 collects every shown TextView, so this proves that no visible view carries
        // the manual-location label.
        assertFalse(texts(tab, -1).contains(mApp.getString(R.string.location_manual)));
        assertEquals(View.GONE, tab.findViewById(R.id.business_wrapper_category_text_container).getVisibility());
    }

    @Test
    public void searchFindsBusinessesAndGoodsEachOpeningItsDetail() {
        waitRows(openBusinessTab(), 2);
        mMain.get().findViewById(R.id.menu_search).performClick();
        SearchActivity search = start(SearchActivity.class);
        // Both result fragments must show the container of their empty view before the query is
        // set; the loop counts fragments whose container is VISIBLE and needs exactly two.
        waitFor(() -> {
            int loaded = 0;
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                loaded += ((View) f.getView().findViewById(android.R.id.empty).getParent()).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            return loaded == 2;
        });
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("小笼", true);
        View screen = search.getWindow().getDecorView();
        // Search rows use the same name and distance ids as the tab list, so waitRows also works
        // on the search screen.
        assertEquals(Arrays.asList("小笼包子铺 1.9km"), waitRows(screen, 1));
        waitFor(() -> texts(screen, R.id.goods_item_name_text).equals(Arrays.asList("小笼包", "蟹粉小笼")));

        // tap walks up from the matched name text to the ancestor that holds the click listener.
        tap(find(screen, "小笼包子铺"));
        // The business is passed as the serializable extra "business", and its id must be "4".
        assertEquals("4", ((Business) started(BusinessDetailActivity.class).getSerializableExtra("business")).id);
        tap(find(screen, "蟹粉小笼"));
        // The goods detail is built from the recorded intent and must be titled with the goods
        // name.
        assertEquals("蟹粉小笼", start(GoodsDetailActivity.class).getTitle().toString());
    }

    @Test
    public void businessDetailShowsGoodsAndIntroAndCallsTheBusiness() {
        logIn("13800000022");
        View tab = openBusinessTab();
        waitRows(tab, 2);
        tap(find(tab, "老街面馆"));
        BusinessDetailActivity detail = start(BusinessDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        View categories = detail.findViewById(R.id.goods_category_list);
        // Every shown text under the category list, in order, must be exactly these three labels.
        waitFor(() -> texts(categories, -1).equals(Arrays.asList("卡购商品", "面食", "饮品")));
        waitFor(() -> texts(screen, R.id.goods_item_name_text).equals(Arrays.asList("卤蛋", "大排")));
        assertEquals("老街面馆", detail.getTitle().toString());

        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.sliding_tab)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals("8:00-12:00, 14:00-20:00", text(screen, R.id.business_intro_hours_text));
        assertEquals("上海市黄浦区南京东路100号", text(screen, R.id.business_intro_address_text));
        assertEquals("0m", text(screen, R.id.business_intro_distance_text));
        assertEquals("三十年老店，现做现卖。", text(screen, R.id.business_intro_introduce_text));
        // The pager indicator is expected to hold exactly two children for this business.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.pager_indicator)).getChildCount());

        // The call menu item must start WaitCallActivity with the business's number as
        // EXTRA_PHONE_NUMBER.
        shadowOf(detail).clickMenuItem(R.id.menu_call_phone);
        assertEquals("02163210001", started(WaitCallActivity.class).getStringExtra(Navigator.EXTRA_PHONE_NUMBER));
    }

    /** Starts the app, waits out the splash and opens the business tab; returns the tab's view. */
    private View openBusinessTab() {
        mApp = (FreeCallApplication) RuntimeEnvironment.getApplication();
        // setup runs the activity through create, start, resume and visible.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs all main-looper work due within three seconds of virtual time before the tab
        // switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((FragmentTabHost) mMain.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_BUSINESS);
        idle();
        // Clearing here means nextStarted later sees only intents caused by the test's own clicks,
        // not those from startup.
        shadowOf(mApp).clearNextStartedActivities();
        // Returns the content container rather than a fragment view, so searches under it see
        // whichever tab view is current, even after reloads.
        return mMain.get().findViewById(R.id.realtabcontent);
    }

    private String title() {
        // Idles first so title changes posted to the main looper are applied before reading.
        idle();
        return mMain.get().getSupportActionBar().getTitle().toString();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest recorded intent, or null when none is left.
        return shadowOf(mApp).getNextStartedActivity();
    }

    private Intent started(Class<? extends Activity> cls) {
        // Consumes one intent and fails if it targets another class; an empty queue ends in a
        // NullPointerException rather than an assertion.
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the last click started. */
    private <T extends Activity> T start(Class<T> cls) {
        // The recorded intent is passed in so that its extras reach the new activity.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Places an offline-paid order at business 4 (one goods 10) for the logged-in account. */
    private void orderFromBusiness4() {
        // Amounts are whole cents: goods 1500 plus shipping 300 gives the pay amount 1800.
        PostOrderParams p = new PostOrderParams();
        p.accountId = AccountUtils.getCurrentAccountId();
        p.token = AccountUtils.getAccountToken();
        p.businessId = "4";
        p.goodsIds.add("10");
        p.goodsCounts.add(1);
        p.goodsPrices.add(1500);
        p.isCardGoods.add(1);
        p.goodsAmount = 1500;
        p.shippingFee = 300;
        p.payAmount = 1800;
        p.shippingWay = PostOrderParams.ShippingWay.NO_DELIVER;
        p.payWay = PostOrderParams.PayWay.OFFLINE;
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read; a local boolean could not be assigned from inside the callback.
        boolean[] done = new boolean[1];
        ServiceUtils.getApiService().orderService().submit(p, new BaseHttpCallback<JsonElement>() {
            @Override
            public void onRequestComplete(Response<JsonElement> response) {
                done[0] = true;
            }
        });
        // Blocks the test until the submit callback has run, so the order exists before the tab
        // loads.
        waitFor(() -> done[0]);
    }

    private static void idle() {
        // Runs only the tasks due now; delayed tasks wait for an idleFor call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for n business rows under root; each "name distance". */
    private static List<String> waitRows(View root, int n) {
        // Waits on the name count first, then reads the distances in the same tree order, so every
        // row needs a shown distance text; for names [A, B] and distances [0m, 1.0km] it returns
        // ["A 0m", "B 1.0km"].
        waitFor(() -> texts(root, R.id.text_business_name).size() == n);
        List<String> rows = texts(root, R.id.text_business_name);
        List<String> distances = texts(root, R.id.text_business_distance);
        // Edits the list that texts returned in place, so no copy is made.
        for (int i = 0; i < n; i++) rows.set(i, rows.get(i) + " " + distances.get(i));
        return rows;
    }

    /** Texts of the shown TextViews with this id (-1: any) under root, in screen order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // The cast always holds, because collect adds only TextViews.
        for (View v : views(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static List<View> views(View root, int id) {
        List<View> views = new ArrayList<>();
        collect(root, id, views);
        return views;
    }

    private static void collect(View v, int id, List<View> out) {
        // isShown is false for a hidden view or any hidden ancestor, so a GONE container prunes
        // its whole subtree.
        if (!v.isShown()) return;
        // Adds a view before its children, depth first, which gives the order that the texts
        // comment calls screen order.
        if (v instanceof TextView && (id == -1 || v.getId() == id)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static View find(View root, String text) {
        // Matches the whole text of the first shown TextView and fails with an AssertionError
        // instead of returning null.
        for (View v : views(root, -1)) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no view shows " + text);
    }

    /** A tap on v: the nearest view that takes clicks gets it. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static String text(View root, int id) {
        // Unlike texts, findViewById also returns hidden views, and it returns the first match
        // only.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        // ListView children cover only the visible rows, so the child index is position minus the
        // first visible one: position 2 with first visible 0 is child 2; the item id comes from
        // the adapter, as it would on a real click.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** Drags the view by dx, dy pixels from its centre. */
    private static void drag(View v, float dx, float dy) {
        // All three events share down time t and follow it by 0, 10 and 20 ms, with view-local
        // coordinates; the single MOVE carries the whole dx, dy, and UP lands on the same point.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
