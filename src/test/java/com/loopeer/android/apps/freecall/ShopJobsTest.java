/*
 * Robolectric tests for buying at business 1: the goods list and cart in BusinessDetailActivity,
 * the card-goods rules, goods detail, placing orders with addresses and remarks, payment, and then
 * the buyer's and the shop's order screens. Most tests log in, open the shop with openShop, and
 * drive screens by clicks. A started activity is found in the starting activity's queue by a
 * class-name suffix, built from its intent with open, and its result is sent back with
 * returnResult. Virtual main-looper time is advanced with idle(ms) so that animations and posted
 * work finish. Server calls made as setup go through await, which blocks until the callback's
 * onFinish.
 */
package com.loopeer.android.apps.freecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.daimajia.swipe.SwipeLayout;
import com.laputapp.http.*;
import com.laputapp.recycler.PagedRecyclerViewFragment;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.AccountService;
import com.loopeer.android.apps.freecall.database.FreeCallDbAdapter;
import com.loopeer.android.apps.freecall.model.*;
import com.loopeer.android.apps.freecall.ui.activity.*;
import com.loopeer.android.apps.freecall.ui.activity.BusinessDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.ui.adapter.RejectValueAdapter;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.function.Consumer;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Goods, cart, order, my orders and shop orders (business 1 of the stand-in server). */
public class ShopJobsTest extends AppTestCase {

    /**
     * Account that logs in as the shop side, which then sees and handles the buyers' orders.
     */
    private static final String SHOP = "13900000001";
    /**
     * Intent saved by openShop; openShopHeld reuses it, so reopening the shop needs no
     * MainActivity.
     */
    private Intent mShopIntent;
    /**
     * Controller of the current shop screen, replaced on each open and used by leaveShop to tear
     * it down.
     */
    private ActivityController<BusinessDetailActivity> mShopController;
    private BusinessDetailActivity mShop;
    /**
     * Reset by await before each call and set in the callback's onFinish; mData holds the last
     * completed response's data.
     */
    private boolean mDone;
    private Object mData;

    private static void idle(long ms) {
        // With 0 ms it runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MainActivity main(String tab) {
        // Three seconds of virtual time pass before the tab switch, and idle(0) lets the fragment
        // change apply.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        idle(0);
        return main;
    }

    private Intent started(final Activity from, final String cls) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains the activity's whole queue and keeps the last intent whose class
            // name ends with cls; other intents are thrown away, so a later call cannot find them.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // A suffix match allows short names such as "LoginActivity" or a package tail such
                // as ".wxapi.WXPayEntryActivity".
                if (i.getComponent().getClassName().endsWith(cls)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> cls, Activity from) {
        // Matches on the full class name, so only an intent for exactly that class is accepted.
        return open(cls, started(from, cls.getName()));
    }

    /** Hands the finished child's result back to the screen that started it. */
    private void returnResult(Activity to, Intent request, Activity child) {
        // The shadow matches the request by its intent, so the intent that started() returned must
        // be passed in; code and data are whatever the child set before finishing.
        shadowOf(to).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(0);
    }

    /** Opens business 1 from MainActivity as Navigator does; waits for its goods and details. */
    private void openShop() {
        MainActivity main = main("tab_business_identifier");
        // Records the intent on main; nothing is launched until it is built below.
        Navigator.startBusinessActivity(main, "1");
        mShopIntent = started(main, "BusinessDetailActivity");
        mShopController = Robolectric.buildActivity(BusinessDetailActivity.class, mShopIntent).setup();
        mShop = mShopController.get();
        // Ready only when there are three categories, at least one goods row and the title: with
        // fewer than three categories, one goods answer is still missing.
        waitFor(() -> categories().getCount() == 3 && goods().getChildCount() > 0 && "老街面馆".equals(mShop.getTitle()));
    }

    /** Opens the shop again with the server held until the screen is up, so no answer has come yet. */
    private void openShopHeld() {
        synchronized (mServer) {
            mShopController = Robolectric.buildActivity(BusinessDetailActivity.class, mShopIntent).setup();
        }
        mShop = mShopController.get();
    }

    private void leaveShop() {
        // Runs the full teardown, so the screen's own leave path runs; the tests that reopen the
        // shop expect the cart to survive it.
        mShopController.pause().stop().destroy();
    }

    private ListView categories() {
        return mShop.findViewById(R.id.goods_category_list);
    }

    private RecyclerView goods() {
        return mShop.findViewById(R.id.goods_recycler_view);
    }

    private void showCategory(int position) {
        // Passes a null view and uses the position as the id, so the category listener must not
        // depend on the row view.
        categories().performItemClick(null, position, position);
        idle(0);
    }

    private static View view(Object parent, int id) {
        // Takes an Activity, searching its decor view, or a View.
        return (parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent).findViewById(id);
    }

    private static String text(Object parent, int id) {
        return ((TextView) view(parent, id)).getText().toString();
    }

    private static void type(Object parent, int id, String text) {
        ((TextView) view(parent, id)).setText(text);
    }

    private static void click(Object parent, int id) {
        view(parent, id).performClick();
        idle(0);
    }

    /** Taps + or - on a goods row at user pace (the cart's red-dot flight ends before the next step). */
    private void tap(int position, int buttonId) {
        goods().getChildAt(position).findViewById(buttonId).performClick();
        // 600 ms of virtual time per tap is what the existing note calls user pace.
        idle(600);
    }

    private String footer() {
        return text(mShop, R.id.goods_footer_price_text);
    }

    private String dialogTitle() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alertTitle);
    }

    private void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(0);
    }

    /** A server call made as setup (as if from another device); returns its data. */
    private Object await(Consumer<BaseHttpCallback> call) {
        mDone = false;
        // A raw callback stores the response data on completion and raises the flag in onFinish;
        // the data is read only after that flag is up.
        call.accept(new BaseHttpCallback() {
            public void onRequestComplete(Response response) {
                mData = response.mData;
            }

            public void onFinish() {
                mDone = true;
            }
        });
        waitFor(() -> mDone);
        return mData;
    }

    /** Saves an address for the logged-in account, as if from another device. */
    private MailAddress addAddress(String name, int isDefault) {
        // The phone is fixed and the detail address is the name plus "家", so "张三" gives "张三家", as
        // the address test reads back.
        return (MailAddress) await(cb -> ServiceUtils.getApiService().mailAddressService().saveMailAddress(AccountUtils.getCurrentAccountId(),
                AccountUtils.getAccountToken(), name, "13800000007", name + "家", isDefault, null, cb));
    }

    /** One beef noodle (18.00, below the card threshold) checked out past the spend prompt. */
    private PlaceOrderActivity checkOutOneNoodle() {
        // Category 1 holds the plain goods, and its first row is the 18.00 noodle.
        showCategory(1);
        tap(0, R.id.plus_image);
        click(mShop, R.id.goods_footer_confirm_button);
        // 20.00 is needed in plain goods before card goods may be bought, and 18.00 is in the
        // cart, so 2.00 remains.
        assertEquals("您再消费2.00元就可以换取卡购商品了，是否继续购买？", dialogTitle());
        // The negative button carries on without adding more, and PlaceOrderActivity is expected
        // next.
        answer(BUTTON_NEGATIVE);
        return open(PlaceOrderActivity.class, mShop);
    }

    /** Orders one noodle in store, paying offline; returns the my-orders screen it opens. */
    private OrdersActivity orderInStore() {
        openShop();
        PlaceOrderActivity place = checkOutOneNoodle();
        // Picks no delivery and offline payment before confirming, so no address or payment screen
        // is involved.
        click(place, R.id.place_order_no_deliver);
        click(place, R.id.place_order_offline);
        click(place, R.id.place_order_confirm);
        return open(OrdersActivity.class, place);
    }

    private PagedRecyclerViewFragment<Order> orderList(OrdersActivity orders, final int rows) {
        // Found by the tag "single_pane"; it waits on laid-out child rows, not on the number of
        // items.
        final PagedRecyclerViewFragment<Order> pane = (PagedRecyclerViewFragment<Order>)
                orders.getSupportFragmentManager().findFragmentByTag("single_pane");
        waitFor(() -> pane.getRecyclerView().getChildCount() == rows);
        return pane;
    }

    @Test
    public void goodsByCategoryChangeCartAndFooter() {
        logIn("13800000001");
        openShop();
        assertEquals("卡购商品", categories().getItemAtPosition(0));
        showCategory(1);
        assertEquals("牛肉面", text(goods().getChildAt(0), R.id.goods_item_name_text));
        assertEquals("￥18.00", text(goods().getChildAt(0), R.id.goods_item_current_price_text));
        tap(0, R.id.plus_image);
        tap(0, R.id.plus_image);
        tap(1, R.id.plus_image);
        assertEquals("￥46.00", footer());
        assertEquals("3", text(mShop, R.id.goods_cart_count_text));
        tap(0, R.id.minus_image);
        assertEquals("￥28.00", footer());
        assertEquals("1", text(goods().getChildAt(0), R.id.count_text));
    }

    @Test
    public void cardGoodsRulesShowTheirPrompts() {
        logIn("13800000002");
        openShop();
        tap(0, R.id.plus_image);
        assertEquals("需购买非卡购商品20.00元，才可购买卡购商品", dialogTitle());
        answer(BUTTON_POSITIVE);
        assertEquals("牛肉面", text(goods().getChildAt(0), R.id.goods_item_name_text));
        tap(0, R.id.plus_image);
        tap(0, R.id.plus_image);
        showCategory(0);
        for (int i = 0; i < 4; i++) tap(0, R.id.plus_image);
        assertEquals("本店该卡购商品，每天只可购买3件，请您明天继续购买", dialogTitle());
        assertEquals("3", text(goods().getChildAt(0), R.id.count_text));
        assertEquals("￥42.00", footer());
        click(mShop, R.id.goods_footer_confirm_button);
        assertEquals("您的卡金余额不足，无法购买卡购商品", dialogTitle());
        showCategory(1);
        tap(0, R.id.minus_image);
        assertEquals("减少商品后，将无法购买卡购商品，是否继续？", dialogTitle());
        answer(BUTTON_POSITIVE);
        assertEquals("￥18.00", footer());
    }

    @Test
    public void goodsDetailCountComesBackIntoCart() {
        logIn("13800000004");
        openShop();
        showCategory(1);
        goods().getChildAt(0).performClick();
        Intent request = started(mShop, "GoodsDetailActivity");
        final GoodsDetailActivity detail = open(GoodsDetailActivity.class, request);
        waitFor(() -> "大块牛肉，浓汤细面".equals(text(detail, R.id.goods_detail_description)));
        click(detail, R.id.plus_image);
        click(detail, R.id.plus_image);
        click(detail, R.id.goods_detail_confirm);
        returnResult(mShop, request, detail);
        assertEquals("2", text(goods().getChildAt(0), R.id.count_text));
        assertEquals("￥36.00", footer());
    }

    @Test
    public void cartStaysAfterLeavingTheShopAndAsksLoginOnceLoggedOut() {
        logIn("13800000005");
        openShop();
        showCategory(1);
        tap(0, R.id.plus_image);
        tap(1, R.id.plus_image);
        leaveShop();
        openShop();
        assertEquals("￥28.00", footer());
        showCategory(1);
        assertEquals("1", text(goods().getChildAt(1), R.id.count_text));
        leaveShop();
        AccountUtils.logout();
        openShop();
        showCategory(1);
        tap(1, R.id.plus_image);
        started(mShop, "LoginActivity");
        assertEquals("1", text(goods().getChildAt(1), R.id.count_text));
        click(mShop, R.id.goods_footer_confirm_button);
        started(mShop, "LoginActivity");
    }

    @Test
    public void savedCartSurvivesLeavingEarlyAndKeepsChangesMadeWhileGoodsLoad() {
        logIn("13800000011");
        openShop();
        showCategory(1);
        tap(0, R.id.plus_image);
        tap(1, R.id.plus_image);
        // This third tap gets no idle, so the shop is left mid-animation; the later total of 46.00
        // (18 + 10 + 18) shows that the tap still counted.
        goods().getChildAt(0).findViewById(R.id.plus_image).performClick();
        leaveShop(); // while the red dot still flies
        idle(600);
        // This screen is destroyed before any answer, and its answers then land on the destroyed
        // screen; the normal open that follows must still find the saved 46.00.
        openShopHeld();
        mShopController.pause().stop().destroy(); // before any answer
        waitFor(() -> "老街面馆".equals(mShop.getTitle()));
        idle(600);
        openShop();
        assertEquals("￥46.00", footer());
        // Opens the shop until the plain goods answer comes before the card goods answer.
        for (long end = System.currentTimeMillis() + 30000; categories().getCount() != 2 && System.currentTimeMillis() < end; ) {
            // Each pass reopens with answers held and then runs main-looper tasks one at a time,
            // stopping as soon as the first category answer lands; a count of 2 means the plain
            // goods came first. The loop is limited to 30 s of real time.
            openShopHeld();
            while (categories().getCount() == 0 && System.currentTimeMillis() < end) {
                if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        RecyclerView list = goods(); // laid out at once: the card goods answer may wait next in the queue
        // Measures and lays out at the current size, so goods rows exist as children without
        // running the looper, which could deliver the card goods first.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The noodle added while the card answer is still queued must be kept: 46.00 + 18.00 =
        // 64.00 once all three categories are shown.
        tap(0, R.id.plus_image);
        waitFor(() -> categories().getCount() == 3);
        assertEquals("￥64.00", footer());
    }

    @Test
    public void placeOrderDeliveredToNewAddressWithRemarkPaidOffline() {
        logIn("13800000006");
        openShop();
        PlaceOrderActivity place = checkOutOneNoodle();
        // Goods 18.00 plus shipping 5.00 gives the pay amount 23.00.
        assertEquals("￥18.00 ￥5.00 ￥23.00", text(place, R.id.place_order_goods_amount) + " "
                + text(place, R.id.place_order_shipping_fee) + " " + text(place, R.id.place_order_pay_amount));
        click(place, R.id.place_order_new_address_container);
        Intent request = started(place, "EditMailAddressActivity");
        final EditMailAddressActivity edit = open(EditMailAddressActivity.class, request);
        type(edit, R.id.edit_mail_address_consignee, "张三");
        type(edit, R.id.edit_mail_address_phone, "13800000006");
        type(edit, R.id.edit_mail_address_detail, "南京东路1号");
        click(edit, R.id.btn_save);
        // Polls in 100 ms steps of virtual time until the edit screen finishes itself after the
        // save.
        waitFor(() -> {
            idle(100);
            return edit.isFinishing();
        });
        returnResult(place, request, edit);
        assertEquals("南京东路1号", text(place, R.id.place_order_shipping_address));
        click(place, R.id.place_order_remark);
        request = started(place, "RemarkActivity");
        RemarkActivity remark = open(RemarkActivity.class, request);
        type(remark, R.id.remark_edit_content, "少放辣");
        click(remark, R.id.remark_button_confirm);
        returnResult(place, request, remark);
        click(place, R.id.place_order_offline);
        click(place, R.id.place_order_confirm);
        OrdersActivity orders = open(OrdersActivity.class, place);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Order o = orderList(orders, 1).getItems().get(0);
        // payAmount is in cents: 2300 is ￥23.00.
        assertEquals("老街面馆 南京东路1号 少放辣 2300", o.businessName + " " + o.detailAddress + " " + o.remark + " " + o.payAmount);
        openShop();
        // After ordering, a reopened shop shows the empty-cart text, so the cart was cleared.
        assertEquals(View.VISIBLE, mShop.findViewById(R.id.goods_footer_empty_text).getVisibility());
    }

    @Test
    public void onlinePayToPickedAddressShowsFailedPayment() {
        logIn("13800000007");
        // The first address is not the default and the second is; the place-order screen is still
        // expected to start with "张三".
        addAddress("张三", 0);
        addAddress("李四", 1);
        openShop();
        PlaceOrderActivity place = checkOutOneNoodle();
        assertEquals("张三", text(place, R.id.place_order_shipping_name));
        click(place, R.id.place_order_shipping_container);
        Intent request = started(place, "MailAddressActivity");
        MailAddressActivity pick = open(MailAddressActivity.class, request);
        final RecyclerView list = pick.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // The row order is not assumed: the row showing "李四" is picked, whichever child it is.
        View li = list.getChildAt(text(list.getChildAt(0), R.id.text_email_address_name).equals("李四") ? 0 : 1);
        click(li, R.id.container_mail_address_content);
        returnResult(place, request, pick);
        assertEquals("李四", text(place, R.id.place_order_shipping_name));
        click(place, R.id.place_order_confirm);
        request = started(place, ".wxapi.WXPayEntryActivity");
        // PaymentActivity is built from the payment intent, and whatever result it sets is sent
        // back; that result must bring up the failure dialog.
        returnResult(place, request, open(PaymentActivity.class, request));
        assertEquals("支付失败", dialogTitle());
    }

    @Test
    public void deletingAnAddressLeavesNoRowSwipedOpenAndAddressesSaveLocally() throws Exception {
        logIn("13800000010");
        MailAddress saved = addAddress("张三", 0);
        addAddress("李四", 1);
        MailAddressActivity addresses = open(MailAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), MailAddressActivity.class));
        final RecyclerView list = addresses.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Both rows are swiped open before the second is deleted; the row that remains must come
        // back closed.
        for (int i = 0; i < 2; i++) ((SwipeLayout) view(list.getChildAt(i), R.id.mail_address_swipe_layout)).open();
        click(list.getChildAt(1), R.id.btn_email_address_delete);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(SwipeLayout.Status.Close, ((SwipeLayout) view(list.getChildAt(0), R.id.mail_address_swipe_layout)).getOpenStatus());
        FreeCallDbAdapter db = new FreeCallDbAdapter(addresses).open();
        // Replacing the saved address and reading it back from the local database must return the
        // detail address that addAddress built.
        db.replaceMailAddress(saved);
        assertEquals("张三家", db.selectMailAddress().get(0).detailAddress);
        db.close();
    }

    @Test
    public void myOrdersListDetailAndConfirmReceipt() throws InterruptedException {
        logIn("13800000008");
        String orderId = orderList(orderInStore(), 1).getItems().get(0).id;
        AccountService accounts = ServiceUtils.getApiService().accountService();
        // On the shop side the test requests a captcha, logs in with the code the server issued,
        // and updates the order, all as setup.
        await(cb -> accounts.getCaptcha(SHOP, cb));
        Account shop = (Account) await(cb -> accounts.login(new AccountService.AccountParams(SHOP, mServer.lastCaptcha(SHOP)), cb));
        await(cb -> ServiceUtils.getApiService().orderService().orderUpdate(shop.id, shop.token, orderId, "0", null, cb));
        // Sleeps in real time to 100 ms past the next minute: at 45000 ms into the minute it
        // sleeps 15100 ms.
        Thread.sleep(60100 - System.currentTimeMillis() % 60000); // the buyer looks in a later minute
        MainActivity main = main("tab_account_identifier");
        click(main, R.id.item_account_orders);
        OrdersActivity orders = open(OrdersActivity.class, main);
        View row = orderList(orders, 1).getRecyclerView().getChildAt(0);
        String rowPrice = text(row, R.id.text_order_price);
        assertEquals("已接单", text(row, R.id.text_order_status));
        row.performClick();
        final OrderDetailActivity detail = open(OrderDetailActivity.class, orders);
        final ViewGroup prices = detail.findViewById(R.id.container_order_detail_price);
        waitFor(() -> prices.getChildCount() == 5);
        String breakdown = "";
        // Each of the five price rows is joined as "title value;".
        for (int i = 0; i < 5; i++) {
            breakdown += text(prices.getChildAt(i), android.R.id.title) + " " + text(prices.getChildAt(i), android.R.id.text2) + ";";
        }
        assertEquals("牛肉面 ￥18.00;商品金额 ￥18.00;配送费 ￥5.00;卡金支付 -￥0.00;实付金额 ￥23.00;", breakdown);
        // The detail's user text must contain the last 11 characters of the price text in the list
        // row.
        assertTrue(text(detail, R.id.text_order_detail_user).contains(rowPrice.substring(rowPrice.length() - 11)));
        assertEquals("确认收货", text(detail, R.id.btn_order_detail_positive));
        click(detail, R.id.btn_order_detail_positive);
        waitFor(() -> "已收货".equals(text(detail, R.id.btn_order_detail_positive)));
    }

    @Test
    public void shopReceivesRejectsAndCallsTheBuyer() {
        logIn("13800000009");
        // Two in-store orders as the buyer, then the shop account logs in, and its business orders
        // list must show both.
        orderInStore();
        orderInStore();
        AccountUtils.logout();
        logIn(SHOP);
        MainActivity main = main("tab_account_identifier");
        click(main, R.id.item_account_business);
        OrdersActivity orders = open(OrdersActivity.class, main);
        RecyclerView list = orderList(orders, 2).getRecyclerView();
        assertEquals("到店消费", text(list.getChildAt(0), R.id.text_order_title));
        click(list.getChildAt(0), R.id.image_order_phone);
        // The phone icon must start WaitCallActivity with the buyer's number.
        assertEquals("13800000009", started(orders, "WaitCallActivity").getStringExtra(Navigator.EXTRA_PHONE_NUMBER));
        list.getChildAt(0).performClick();
        final OrderDetailActivity first = open(OrderDetailActivity.class, orders);
        waitFor(() -> "接单".equals(text(first, R.id.btn_order_detail_positive)));
        click(first, R.id.btn_order_detail_positive);
        waitFor(() -> "已接单".equals(text(first, R.id.btn_order_detail_positive)));
        list.getChildAt(1).performClick();
        final OrderDetailActivity second = open(OrderDetailActivity.class, orders);
        waitFor(() -> second.findViewById(R.id.btn_order_detail_negative).getVisibility() == View.VISIBLE);
        click(second, R.id.btn_order_detail_negative);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView reasons = popup.findViewById(R.id.recycler_view);
        final int[] heard = {-1};
        ((RejectValueAdapter) reasons.getAdapter()).setOnClickItemListener(position -> heard[0] = position);
        reasons.getChildAt(1).performClick();
        assertEquals(1, heard[0]);
        // text2 in the popup confirms the rejection, and the second order must then show the
        // rejected status.
        click(popup, android.R.id.text2);
        waitFor(() -> "已拒单".equals(text(second, R.id.btn_order_detail_positive)));
    }
}
