/*
 * Robolectric tests of the main screen's dial and call flows, run against the stub contacts and
 * call-log providers that seedDevice fills before each test. start() brings MainActivity up, idles
 * 3 seconds so the splash is gone, and empties the queue of activities launched during start-up.
 * Tests press dialpad keys through dial(), switch tabs with clickTab() and read list rows with
 * rowText(). They idle the main looper after each action so that posted work and fragment
 * transactions run before the next check. waitCall() ends a call path: it launches the
 * WaitCallActivity the app asked for, waits for its toast, and reads the one call mServer
 * recorded.
 */
package com.loopeer.android.apps.freecall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.account.LoginActivity;
import com.loopeer.android.apps.freecall.calllog.CalllogFragment;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.ui.activity.WaitCallActivity;
import com.loopeer.android.apps.freecall.ui.fragment.AccountFragment;
import com.loopeer.android.apps.freecall.ui.fragment.BusinessWrapperFragment;
import com.telrator.util.ContactsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stub.provider.CallLogProviderStub;
import stub.provider.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndCallTest extends AppTestCase {

    @Before
    public void seedDevice() throws Exception {
        // The static sInstance of ContactsHelper is cleared by reflection before the providers are
        // registered, so no instance left by an earlier test in the same JVM carries over into
        // this one.
        Field helper = ContactsHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        ContactsProviderStub contacts = Robolectric.setupContentProvider(ContactsProviderStub.class,
                ContactsProviderStub.AUTHORITY);
        // Numbers carry spaces and dashes. With 5462 typed, Zhang Wei matches on the digits of 138
        // 5462 0000 and Li Na on the keypad letters of LINA (L5 I4 N6 A2). Jia Ming spells 5426,
        // so it is left out and the list holds two rows.
        contacts.addContact("Zhang Wei", "138 5462 0000");
        contacts.addContact("Li Na", "139-0000-1234");
        contacts.addContact("Wang Fang", "137 0000 0000");
        contacts.addContact("Jia Ming", "150 0000 0000");
        CallLogProviderStub calls = Robolectric.setupContentProvider(CallLogProviderStub.class,
                CallLogProviderStub.AUTHORITY);
        // Calls are 1 h, 2 h and 24 h old (3600000, 7200000 and 86400000 ms before now). A
        // newest-first log therefore reads 02155550000 (no name, so its number shows), then Zhang
        // Wei, then Wang Fang, as callLogListsNewestFirstScrollHidesDialpadTapCalls asserts.
        long now = System.currentTimeMillis();
        calls.addCall("13800138000", "Zhang Wei", CallLog.Calls.OUTGOING_TYPE, now - 7200000);
        calls.addCall("02155550000", null, CallLog.Calls.MISSED_TYPE, now - 3600000);
        calls.addCall("13700000000", "Wang Fang", CallLog.Calls.INCOMING_TYPE, now - 86400000);
    }

    @Test
    public void startsOnDialpadAndTabsSwitch() {
        MainActivity main = start();
        assertEquals(View.GONE, main.findViewById(R.id.splash_img).getVisibility());
        assertEquals("拨号", main.getSupportActionBar().getTitle());
        assertTrue(dialpad(main).isVisible());
        assertTrue(tab(main) instanceof CalllogFragment);

        clickTab(main, 1);
        assertTrue(tab(main) instanceof BusinessWrapperFragment);
        assertFalse(dialpad(main).isVisible());
        clickTab(main, 2);
        assertTrue(tab(main) instanceof AccountFragment);
        assertEquals(main.getString(R.string.tab_account), main.getSupportActionBar().getTitle());
        clickTab(main, 0);
        assertTrue(tab(main) instanceof CalllogFragment);
        assertTrue(dialpad(main).isVisible());
    }

    @Test
    public void dialpadCallSendsNumberFromWaitCallScreen() {
        logIn("13800000000");
        MainActivity main = start();
        // With nothing dialled, the call button starts no activity.
        main.findViewById(R.id.call_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        dial(main, "02155550000");
        main.findViewById(R.id.call_btn).performClick();
        assertEquals("02155550000", waitCall(main));
    }

    @Test
    public void callWhenLoggedOutAsksLoginFirst() {
        MainActivity main = start();
        dial(main, "02155550000");
        main.findViewById(R.id.call_btn).performClick();
        // Idling runs the pending fragment commit, so the dialog fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("CustomDialogFragment")).getDialog();
        assertEquals(main.getString(R.string.dialer_unlogin_prompt),
                ((TextView) dialog.findViewById(R.id.text_body)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refused call never reaches mServer.
        assertTrue(mServer.calls().isEmpty());
    }

    @Test
    public void loginDialogButtonStillClosesAfterRecreate() {
        // Built by hand rather than through start() so the controller can recreate the activity.
        // There is no logIn, so pressing call brings up the login prompt.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dial(main, "02155550000");
        main.findViewById(R.id.call_btn).performClick();
        // recreate() replaces the activity. The dialog found afterwards is the one the fragment
        // manager restored, and its negative button must still dismiss it.
        main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CustomDialogFragment");
        dialog.getDialog().findViewById(R.id.negative_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CustomDialogFragment"));
    }

    @Test
    public void digitsShowT9MatchesOnNumberAndName() {
        logIn("13800000000");
        MainActivity main = start();
        dial(main, "5462");
        final ListView list = main.findViewById(R.id.contacts_list_view);
        // Waits until the adapter holds exactly two rows before any row is read.
        waitFor(new Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Li Na", rowText(list, 0, R.id.contacts_item_name));
        assertEquals("Zhang Wei", rowText(list, 1, R.id.contacts_item_name));
        // Row 1 is Zhang Wei. The number sent is 13854620000, the digits of 138 5462 0000 with the
        // spaces gone.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("13854620000", waitCall(main));
    }

    @Test
    public void callLogListsNewestFirstScrollHidesDialpadTapCalls() {
        logIn("13800000000");
        MainActivity main = start();
        ListView list = ((CalllogFragment) tab(main)).getListView();
        assertEquals("02155550000", rowText(list, 0, R.id.calllog_item_name));
        assertEquals("Zhang Wei", rowText(list, 1, R.id.calllog_item_name));
        assertEquals("Wang Fang", rowText(list, 2, R.id.calllog_item_name));

        // A hand-made drag on the list: down at y 10, move to y 150, up there. All three events
        // share down time t and are spaced 20 ms apart.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 150, 0));
        // the dialpad slides out, then hides
        assertTrue(dialpad(main).getView().getAnimation() != null);
        // Idling lets the queued hide run, after which the fragment reports not visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialpad(main).isVisible());

        // Row 1 is Zhang Wei's outgoing call, so the number sent is the log's 13800138000.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals("13800138000", waitCall(main));
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling 3 s lets the splash step pass. The empty loop then pops every activity
        // MainActivity launched at start, so later getNextStartedActivity calls see only what the
        // test triggers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static Fragment dialpad(MainActivity main) {
        // Null if no fragment is added under the tag "dialpad"; dial() would then fail on
        // getView().
        return main.getSupportFragmentManager().findFragmentByTag("dialpad");
    }

    private static Fragment tab(MainActivity main) {
        // The fragment currently in the realtabcontent container, that is, the selected tab's
        // page.
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    private static void clickTab(MainActivity main, int index) {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        // Idling commits the tab switch's fragment transaction before the caller checks tab().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dial(MainActivity main, String digits) {
        View pad = dialpad(main).getView();
        for (char c : digits.toCharArray()) {
            // Each key view is tagged with its character, so a character with no such key gives
            // null and a NullPointerException. Idling after each press lets the app act on one
            // digit before the next.
            pad.findViewWithTag(String.valueOf(c)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String rowText(ListView list, int position, int id) {
        // getChildAt counts visible children, so position equals the adapter position only while
        // the list is scrolled to its top.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Opens the wait-call screen the app started; returns the number the server recorded. */
    private String waitCall(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WaitCallActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes WaitCallActivity through create, start and resume with the intent the app
        // built.
        Robolectric.buildActivity(WaitCallActivity.class, intent).setup();
        // Waits for the latest toast to read exactly this text before the server is checked.
        waitFor(new Condition() {
            public boolean holds() {
                return "拨号成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        List<com.google.gson.JsonObject> calls = mServer.calls();
        // Exactly one recorded call is expected, so a test can go through waitCall only once. The
        // "_phone" field holds the number sent.
        assertEquals(1, calls.size());
        return calls.get(0).get("_phone").getAsString();
    }
}
