package com.loopeer.android.apps.freecall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.laputapp.http.BaseHttpCallback;
import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.params.PostOrderParams;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.Goods;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1600dp")
public class BusinessJobsTest extends AppTestCase {

    private static final String FIX = "People's Square, Shanghai";

    private ActivityController<MainActivity> mMain;

    @Test
    public void featuredNearestFirstOrderedFirstAndSubCategory() {
        logIn("13800000021");
        orderFromBusiness4();
        View tab = openBusinessTab();
        assertEquals(Arrays.asList("小笼包子铺 1.9km", "老街面馆 0m", "便民超市 1.0km"),
                waitRows(tab, R.id.text_business_name, R.id.text_business_distance, 3));
        tab.findViewById(R.id.business_wrapper_category_text_container).performClick();
        clickRow((ListView) tab.findViewById(R.id.business_category_primary), 1);
        ListView secondary = (ListView) tab.findViewById(R.id.business_category_secondary);
        idle();
        assertEquals(Arrays.asList("餐厅", "小吃"), texts(secondary, -1));
        clickRow(secondary, 0);
        assertEquals("餐厅", text(tab, R.id.business_wrapper_category_text));
        assertEquals(Arrays.asList("老街面馆 0m"),
                waitRows(tab, R.id.text_business_name, R.id.text_business_distance, 1));
    }

    @Test
    public void withoutFixPromptsManualLocationAndSearchAsksToLocate() {
        System.clearProperty("stub.location");
        final View tab = openBusinessTab();
        waitFor(new Condition() {
            public boolean holds() {
                return texts(tab, android.R.id.empty).contains("自动定位失败，请手动定位当前位置");
            }
        });
        assertEquals(View.GONE, tab.findViewById(R.id.business_wrapper_category_text_container).getVisibility());
        find(tab, mMain.get().getString(R.string.location_manual)).performClick();
        assertEquals(ManualLocationActivity.class.getName(), nextStarted().getComponent().getClassName());

        mMain.get().findViewById(R.id.menu_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先定位", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals(null, nextStarted());
    }

    @Test
    public void autoAndManualLocationBecomeTheTabsLocation() {
        System.clearProperty("stub.location");
        View tab = openBusinessTab();
        final FreeCallApplication app = (FreeCallApplication) FreeCallApplication.getInstance();
        assertEquals(app.getString(R.string.title_business), mMain.get().getSupportActionBar().getTitle().toString());

        shadowOf(mMain.get()).clickMenuItem(android.R.id.home);
        mMain.pause();
        LocationActivity location = start(LocationActivity.class);
        System.setProperty("stub.location", "121.4737,31.2304," + FIX);
        location.findViewById(R.id.location_text_auto).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                return app.getLocation() != null;
            }
        });
        assertTrue(location.isFinishing());
        mMain.resume();
        assertEquals(FIX, mMain.get().getSupportActionBar().getTitle().toString());
        waitRows(tab, R.id.text_business_name, 0, 2);

        shadowOf(mMain.get()).clickMenuItem(android.R.id.home);
        mMain.pause();
        location = start(LocationActivity.class);
        assertEquals(app.getString(R.string.location_current, FIX), text(location.getWindow().getDecorView(), R.id.location_text_current));
        location.findViewById(R.id.location_text_manual).performClick();
        Intent manualIntent = shadowOf(location).getNextStartedActivity();
        final ManualLocationActivity manual = Robolectric.buildActivity(ManualLocationActivity.class, manualIntent).setup().get();
        final View screen = manual.getWindow().getDecorView();
        assertEquals(FIX, text(screen, R.id.manual_location_text_current));
        drag(manual.findViewById(R.id.map_view), 100, 0);
        waitFor(new Condition() {
            public boolean holds() {
                return text(screen, R.id.manual_location_text_current).startsWith("31.2304,121.472");
            }
        });
        String address = text(screen, R.id.manual_location_text_current);
        manual.findViewById(R.id.manual_location_text_confirm).performClick();
        Intent back = shadowOf(manual).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(address, app.getAddressStr());
        assertTrue(app.getLongitude() < 121.4737);
        mMain.newIntent(back).resume();
        idle();
        assertEquals(address, mMain.get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void manualLocationWithoutFixLoadsTheList() {
        System.clearProperty("stub.location");
        final View tab = openBusinessTab();
        waitFor(new Condition() {
            public boolean holds() {
                return texts(tab, android.R.id.empty).contains("自动定位失败，请手动定位当前位置");
            }
        });
        find(tab, mMain.get().getString(R.string.location_manual)).performClick();
        mMain.pause();
        ManualLocationActivity manual = start(ManualLocationActivity.class);
        final View screen = manual.getWindow().getDecorView();
        drag(manual.findViewById(R.id.map_view), 0, 50);
        waitFor(new Condition() {
            public boolean holds() {
                return texts(screen, R.id.manual_location_text_current).size() == 1;
            }
        });
        String address = text(screen, R.id.manual_location_text_current);
        manual.findViewById(R.id.manual_location_text_confirm).performClick();
        mMain.newIntent(nextStarted()).resume();
        assertEquals(address, mMain.get().getSupportActionBar().getTitle().toString());
        assertEquals(2, waitRows(tab, R.id.text_business_name, 0, 2).size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.business_wrapper_category_text_container).getVisibility());
    }

    @Test
    public void serverDownShowsNetworkErrorWithoutLocateButton() {
        mServer.stop();
        final View tab = openBusinessTab();
        waitFor(new Condition() {
            public boolean holds() {
                return texts(tab, android.R.id.empty).contains("网络连接异常，请检查网络设置");
            }
        });
        assertFalse(texts(tab, -1).contains(mMain.get().getString(R.string.location_manual)));
        assertEquals(View.GONE, tab.findViewById(R.id.business_wrapper_category_text_container).getVisibility());
    }

    @Test
    public void searchFindsBusinessesAndGoodsEachOpeningItsDetail() {
        View tab = openBusinessTab();
        waitRows(tab, R.id.text_business_name, R.id.text_business_distance, 2);
        mMain.get().findViewById(R.id.menu_search).performClick();
        final SearchActivity search = start(SearchActivity.class);
        waitFor(new Condition() {
            public boolean holds() {
                int loaded = 0;
                for (android.support.v4.app.Fragment f : search.getSupportFragmentManager().getFragments()) {
                    loaded += ((View) f.getView().findViewById(android.R.id.empty).getParent()).getVisibility() == View.VISIBLE ? 1 : 0;
                }
                return loaded == 2;
            }
        });
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("小笼", true);
        View screen = search.getWindow().getDecorView();
        assertEquals(Arrays.asList("小笼包子铺 1.9km"),
                waitRows(screen, R.id.text_business_name, R.id.text_business_distance, 1));
        assertEquals(Arrays.asList("小笼包", "蟹粉小笼"), waitRows(screen, R.id.goods_item_name_text, 0, 2));

        tap(find(screen, "小笼包子铺"));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", ((Business) detail.getSerializableExtra("business")).id);
        tap(find(screen, "蟹粉小笼"));
        Intent goods = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("11", ((Goods) goods.getSerializableExtra("extra_goods")).id);
    }

    @Test
    public void businessDetailShowsGoodsAndIntroAndCallsTheBusiness() {
        logIn("13800000022");
        View tab = openBusinessTab();
        waitRows(tab, R.id.text_business_name, R.id.text_business_distance, 2);
        tap(find(tab, "老街面馆"));
        BusinessDetailActivity detail = start(BusinessDetailActivity.class);
        final View screen = detail.getWindow().getDecorView();
        assertEquals(Arrays.asList("卡购商品", "面食", "饮品"), waitRows(detail.findViewById(R.id.goods_category_list), -1, 0, 3));
        assertEquals(Arrays.asList("卤蛋", "大排"), waitRows(screen, R.id.goods_item_name_text, 0, 2));
        assertEquals("老街面馆", detail.getTitle().toString());

        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.sliding_tab)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals("8:00-12:00, 14:00-20:00", text(screen, R.id.business_intro_hours_text));
        assertEquals("上海市黄浦区南京东路100号", text(screen, R.id.business_intro_address_text));
        assertEquals("0m", text(screen, R.id.business_intro_distance_text));
        assertEquals("三十年老店，现做现卖。", text(screen, R.id.business_intro_introduce_text));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.pager_indicator)).getChildCount());

        shadowOf(detail).clickMenuItem(R.id.menu_call_phone);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(WaitCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("02163210001", call.getStringExtra(Navigator.EXTRA_PHONE_NUMBER));
    }

    /** Starts the app, waits out the splash and opens the business tab; returns the tab's view. */
    private View openBusinessTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((FragmentTabHost) mMain.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_BUSINESS);
        idle();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return mMain.get().findViewById(R.id.realtabcontent);
    }

    /** Builds the activity the last started intent (of any screen) names. */
    private <T extends android.app.Activity> T start(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Places an offline-paid order at business 4 (one goods 10) for the logged-in account. */
    private void orderFromBusiness4() {
        PostOrderParams p = new PostOrderParams();
        p.accountId = AccountUtils.getCurrentAccountId();
        p.token = AccountUtils.getAccountToken();
        p.businessId = "4";
        p.goodsIds.add("10");
        p.goodsNames.add("小笼包");
        p.goodsCounts.add(1);
        p.goodsPrices.add(1500);
        p.isCardGoods.add(1);
        p.goodsAmount = 1500;
        p.shippingFee = 300;
        p.payAmount = 1800;
        p.shippingWay = PostOrderParams.ShippingWay.NO_DELIVER;
        p.payWay = PostOrderParams.PayWay.OFFLINE;
        final boolean[] done = new boolean[1];
        ServiceUtils.getApiService().orderService().submit(p, new BaseHttpCallback<JsonElement>() {
            @Override
            public void onRequestComplete(Response<JsonElement> response) {
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return done[0];
            }
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for n rows of id under root; each row "name" or "name second". */
    private static List<String> waitRows(final View root, final int id, final int second, final int n) {
        waitFor(new Condition() {
            public boolean holds() {
                return texts(root, id).size() == n;
            }
        });
        List<String> rows = texts(root, id);
        if (second != 0) {
            List<String> seconds = texts(root, second);
            for (int i = 0; i < n; i++) rows.set(i, rows.get(i) + " " + seconds.get(i));
        }
        return rows;
    }

    /** A tap on v: the nearest view that takes clicks gets it. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Texts of the shown TextViews with this id (-1: any) under root, in screen order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out, null);
        return out;
    }

    private static View find(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, -1, new ArrayList<String>(), found);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no view shows " + text);
    }

    private static void collect(View v, int id, List<String> out, List<View> views) {
        if (!v.isShown()) return;
        if (v instanceof TextView && (id == -1 || v.getId() == id)) {
            out.add(((TextView) v).getText().toString());
            if (views != null) views.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out, views);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** Drags the view by dx, dy pixels from its centre. */
    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
