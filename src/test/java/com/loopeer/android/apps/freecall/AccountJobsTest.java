/*
 * Robolectric tests that drive the account flows from the main screen's account tab against the
 * test server in mServer. They cover login by SMS or voice captcha, gift-card redemption, record
 * lists, mail addresses, the about screens and a session replaced elsewhere. Each test builds
 * activities from the intents the previous screen started, types into views and clicks. It then
 * waits on conditions because replies arrive asynchronously. The helpers at the end wrap these
 * steps, and server calls the API directly to create data or to act as a second client.
 */
package com.loopeer.android.apps.freecall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.daimajia.swipe.SwipeLayout;
import com.loopeer.android.apps.freecall.account.FeedbackActivity;
import com.loopeer.android.apps.freecall.account.LoginActivity;
import com.loopeer.android.apps.freecall.ui.activity.*;
import com.loopeer.android.apps.freecall.ui.activity.DescriptionActivity;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.ui.fragment.RecordFragment;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.NumberUtils;
import com.loopeer.android.apps.freecall.widget.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestCase {

    /**
     * Controller of the MainActivity built by accountTab; tests use it to pause, resume or
     * recreate that activity.
     */
    private ActivityController<MainActivity> mMain;

    @Test
    public void logsInWithSmsCaptchaFromAccountTab() throws Exception {
        MainActivity main = accountTab();
        // A 7-digit number fails the phone check, so sending the captcha only toasts the error.
        LoginActivity login = loginScreen(main, "1380000", R.id.send_captcha);
        assertEquals(login.getString(R.string.matcher_phone_error), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_phone, "13800000002");
        click(login, R.id.send_captcha);
        waitFor(() -> mServer.lastCaptcha("13800000002") != null);
        String code = mServer.lastCaptcha("13800000002");
        // The incoming SMS carries the captcha, and the login screen must fill the captcha field
        // from it with no typing.
        receiveSms("【免费电话】验证码" + code + "，10分钟内有效");
        assertEquals(code, text(login, R.id.edit_login_capture));
        submit(main, login, "13800000002");
        // A new account starts with a wallet of 0.
        assertTrue(text(main, R.id.text_account_wallet).contains(NumberUtils.formatPrice(0)));
    }

    @Test
    public void accountTabShowsShopRowOnlyForShopAccount() {
        // Logged out, the header switcher shows child 1, and still does after the activity is
        // recreated.
        assertEquals(1, header(accountTab()));
        MainActivity main = mMain.recreate().get();
        assertEquals(1, header(main));
        assertEquals(View.GONE, main.findViewById(R.id.item_account_business).getVisibility());
        // The voice captcha shows layout_span_voice. The code is typed from the server's record
        // because no SMS arrives.
        LoginActivity login = loginScreen(main, "13900000001", R.id.voice_captcha);
        waitFor(() -> mServer.lastCaptcha("13900000001") != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_span_voice).getVisibility());
        type(login, R.id.edit_login_capture, mServer.lastCaptcha("13900000001"));
        submit(main, login, "13900000001");
        // Logged in, the header shows child 0, and this account also gets the business row.
        assertEquals(0, header(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_account_business).getVisibility());
    }

    @Test
    public void failedCaptchaRequestLeavesTheOtherKindOpen() {
        // Points the API at port 1 on the local host, so every captcha request fails to connect.
        System.setProperty("freecall.api", "http://127.0.0.1:1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_login_phone, "13800000004");
        // SMS, then voice, then SMS again. Each failure must show no toast and must close the
        // progress dialog, so another captcha request can still be made.
        int[] ids = {R.id.send_captcha, R.id.voice_captcha, R.id.send_captcha};
        for (int id : ids) {
            ShadowToast.reset();
            click(login, id);
            assertNull(ShadowToast.getTextOfLatestToast());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void redeemsGiftCard() {
        logIn("13800000003");
        MainActivity main = accountTab();
        ExchangeGiftCardActivity gift = openGift(main, "1000200030004000");
        click(gift, R.id.btn_save);
        waitFor(() -> gift.isFinishing());
        mMain.pause().resume();
        // A fresh card finishes the screen, and after a resume the wallet shows 5000 fen.
        waitFor(() -> text(main, R.id.text_account_wallet).contains(NumberUtils.formatPrice(5000)));

        // The same card again, then an unknown one: each must toast the server's message and leave
        // the screen open.
        for (String[] card : new String[][]{{"1000200030004000", "该卡已被使用"}, {"9999888877776666", "卡密码不正确"}}) {
            ExchangeGiftCardActivity again = openGift(main, card[0]);
            click(again, R.id.btn_save);
            waitFor(() -> card[1].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(again.isFinishing());
        }
    }

    @Test
    public void recordsListServerRows() throws Exception {
        logIn("13800000005");
        // Creates one recharge, one order and one call through the API before the screen opens, so
        // each record list has exactly one row.
        server("/api/v2/cardLog/recharge", "{" + auth() + ",\"card_pwd\":\"1000200030004001\"}");
        server("/api/v2/order/submit", "{" + auth() + ",\"business_id\":\"1\",\"good_ids\":[\"2\",\"4\"],\"good_numbers\":[2,1],"
                + "\"good_prices\":[1000,200],\"is_card_goods\":[1,0],\"good_amount\":2000,\"card_amount\":200,"
                + "\"shipping_fee_amount\":500,\"real_amount\":2500,\"shipping_way\":\"1\",\"pay_way\":\"2\"}");
        server("/api/v2/voice/call", "{" + auth() + ",\"phone\":\"02163210001\"}");
        MainActivity main = accountTab();
        int[] buttons = {R.id.btn_account_charge, R.id.btn_account_consumption, R.id.btn_account_call};
        // Recharge shows 10000 in text_record_list1; consumption shows 200 and call shows 0 in
        // text_record_list3.
        int[] columns = {R.id.text_record_list1, R.id.text_record_list3, R.id.text_record_list3};
        int[] amounts = {10000, 200, 0};
        for (int i = 0; i < 3; i++) {
            click(main, buttons[i]);
            RecordActivity records = next(main, RecordActivity.class);
            RecyclerView list = ((RecordFragment) records.getSupportFragmentManager().findFragmentByTag("single_pane")).getRecyclerView();
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            List<String> rows = rowTexts(list, columns[i]);
            assertEquals(1, rows.size());
            assertEquals(main.getString(R.string.record_price, NumberUtils.formatPrice(amounts[i])), rows.get(0));
        }
        click(main, R.id.btn_account_call);
        // The call list is opened again and recreated, and the recreated fragment must still load
        // exactly one row.
        RecordActivity again = Robolectric.buildActivity(RecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate().get();
        RecyclerView list = ((RecordFragment) again.getSupportFragmentManager().findFragmentByTag("single_pane")).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void managesMailAddresses() throws Exception {
        logIn("13800000006");
        // Four addresses exist before the screen opens, named N1 to N4.
        for (int i = 1; i <= 4; i++) {
            server("/api/v2/address/save", "{" + auth() + ",\"name\":\"N" + i + "\",\"phone\":\"1\",\"detail_address\":\"R\"}");
        }
        MainActivity main = accountTab();
        click(main, R.id.item_account_address);
        MailAddressActivity mail = next(main, MailAddressActivity.class);
        RecyclerView list = mail.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        click(mail, R.id.btn_mail_address_create);
        saveAddress(mail, next(mail, EditMailAddressActivity.class), "Li Lei");
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // A new address saved as default is listed first.
        assertEquals("Li Lei", rowTexts(list, R.id.text_email_address_name).get(0));

        click(mail, R.id.btn_mail_address_create);
        // With five addresses, the create button only toasts the limit and starts nothing.
        assertEquals(mail.getString(R.string.mail_address_max_num, 5), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mail).getNextStartedActivity());

        // The row at child 3 opens with consignee N3. Saving it as default moves it to the top
        // under its new name.
        click(list.getChildAt(3).findViewById(R.id.btn_email_address_edit));
        EditMailAddressActivity edit = next(mail, EditMailAddressActivity.class);
        assertEquals("N3", text(edit, R.id.edit_mail_address_consignee));
        saveAddress(mail, edit, "Han Meimei");
        waitFor(() -> "Han Meimei".equals(rowTexts(list, R.id.text_email_address_name).get(0)));

        // The row at child 4 is swiped open and deleted. The assertions require it to be Li Lei's,
        // both in the list and on the server.
        SwipeLayout swipe = (SwipeLayout) list.getChildAt(4);
        swipe.open();
        click(swipe.findViewById(R.id.btn_email_address_delete));
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(rowTexts(list, R.id.text_email_address_name).contains("Li Lei"));
        assertFalse(server("/api/v2/address/list", "{" + auth() + "}").contains("Li Lei"));
    }

    @Test
    public void aboutScreensFeedbackAndVersionCheck() {
        MainActivity main = accountTab();
        click(main, R.id.item_account_about);
        AboutFreeCallActivity about = next(main, AboutFreeCallActivity.class);
        click(about, R.id.item_about_question);
        next(about, DescriptionActivity.class);
        click(about, R.id.item_about_us);
        // The about-us screen shows the build's version name.
        assertTrue(text(next(about, AboutActivity.class), R.id.text_about_version).contains(BuildConfig.VERSION_NAME));

        click(about, R.id.item_about_feedback);
        FeedbackActivity feedback = next(about, FeedbackActivity.class);
        // An empty submit only toasts. A filled one finishes the screen and toasts the server's
        // success text.
        shadowOf(feedback).clickMenuItem(R.id.menu_submit);
        assertEquals(feedback.getString(R.string.content_can_not_empty), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_feedback_content, "Calls drop after a minute");
        shadowOf(feedback).clickMenuItem(R.id.menu_submit);
        waitFor(() -> feedback.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        click(about, R.id.item_about_version);
        Fragment[] dialog = new Fragment[1];
        // The one-element array lets the lambda store the dialog it finds. The dialog's body
        // argument must be the new-version text.
        waitFor(() -> (dialog[0] = about.getSupportFragmentManager().findFragmentByTag("CustomDialogFragment")) != null);
        assertEquals(about.getString(R.string.about_new_version), dialog[0].getArguments().getString(CustomDialog.EXTRA_BODY_TEXT));
    }

    @Test
    public void replacedSessionLogsOutToAccountTab() throws Exception {
        logIn("13800000007");
        MainActivity main = accountTab();
        // Logging in again as another client replaces the session, so the app's stored token is no
        // longer accepted.
        server("/api/v2/account/captcha", "{\"phone\":\"13800000007\"}");
        server("/api/v2/account/login", "{\"phone\":\"13800000007\",\"captcha\":\"" + mServer.lastCaptcha("13800000007") + "\"}");
        ExchangeGiftCardActivity gift = openGift(main, "1000200030004002");
        click(gift, R.id.btn_save);
        // The gift-card request with the old token must log the app out on its own and start
        // MainActivity.
        waitFor(() -> !AccountUtils.isLoggedIn());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Switches away from the account tab so that the delivered intent has to bring it back.
        tabs(main).setCurrentTab(0);
        mMain.pause().newIntent(intent).resume();
        assertEquals(MainActivity.TAB_ACCOUNT, tabs(main).getCurrentTabTag());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the logged-out header shows again.
        assertEquals(1, header(main));
    }

    private MainActivity accountTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets work posted on the main looper run through three seconds of clock time before the
        // tab is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The account tab is the third tab, at index 2.
        click(tabs(mMain.get()).getTabWidget().getChildTabViewAt(2));
        return mMain.get();
    }

    private LoginActivity loginScreen(MainActivity main, String phone, int captchaButton) {
        click(main, R.id.btn_login);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.edit_login_phone, phone);
        click(login, captchaButton);
        return login;
    }

    private void submit(MainActivity main, LoginActivity login, String phone) {
        click(login, R.id.btn_submit);
        waitFor(() -> login.isFinishing());
        // The main screen is paused and resumed, as after returning from login, and must then show
        // the phone number as the account name.
        mMain.pause().resume();
        waitFor(() -> phone.equals(text(main, R.id.text_account_name)));
    }

    private ExchangeGiftCardActivity openGift(MainActivity main, String card) {
        click(main, R.id.item_account_gift);
        ExchangeGiftCardActivity gift = next(main, ExchangeGiftCardActivity.class);
        type(gift, R.id.text_exchange_gift, card);
        return gift;
    }

    private void saveAddress(MailAddressActivity mail, EditMailAddressActivity edit, String name) {
        type(edit, R.id.edit_mail_address_consignee, name);
        type(edit, R.id.edit_mail_address_phone, "13812345678");
        type(edit, R.id.edit_mail_address_detail, "Fuzhou Road 9");
        ((CheckBox) edit.findViewById(R.id.checkbox_mail_address_is_default)).setChecked(true);
        click(edit, R.id.btn_save);
        // Each check moves the looper clock on by 100 ms, so delayed main-thread work can run
        // until the editor finishes.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return edit.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Separately built activities do not pass results to each other, so the list screen is
        // handed the editor's result directly.
        shadowOf(mail).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    /** A tap, then the main looper runs (ButterKnife takes taps again only after its posted reset). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // If nothing was started, the intent is null and reading its component throws
        // NullPointerException. Otherwise it checks the target class and builds that activity from
        // the real intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int header(MainActivity main) {
        // Index of the child the account header shows: 1 when logged out and 0 when logged in, in
        // these tests.
        return ((ViewSwitcher) main.findViewById(R.id.switcher_account_head)).getDisplayedChild();
    }

    private static FragmentTabHost tabs(MainActivity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out as on a screen and returns the given text of each shown row. */
    private static List<String> rowTexts(RecyclerView list, int id) {
        // An exact 1080 by 3000 measure and layout attaches the rows, so getChildAt can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Delivers an SMS from 10690000 as the telephony stack does: one GSM deliver PDU, UCS-2 body. */
    private static void receiveSms(String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 8, (byte) 0x91, 0x01, (byte) 0x96, 0, 0, 0, 8, 0x42, 0x10, 0x10, 0x21, 0, 0, 0});
        // The body is encoded as UTF-16BE. Its length is written as a single byte, so the body
        // must stay below 256 bytes (128 characters).
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text);
        // Sends the broadcast in the system's format; running the looper lets receivers handle it
        // before the method returns.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new byte[][]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String auth() {
        // Builds the JSON fields for the current account's id and token, for splicing into a
        // request body.
        return "\"account_id\":\"" + AccountUtils.getCurrentAccountId() + "\",\"token\":\"" + AccountUtils.getAccountToken() + "\"";
    }

    /** Calls the server as another client would. */
    private String server(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.getUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // setDoOutput makes the request a POST. The \\A delimiter reads the whole reply as one
        // token, and any reply without code 200 fails the test.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String reply = in.next();
            assertTrue(reply, reply.contains("\"code\":200"));
            return reply;
        }
    }
}
