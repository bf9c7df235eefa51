/*
 * Base class for these Robolectric tests. Before each test it lets ButterKnife take taps again,
 * starts a new FreeCallServer, and publishes the server's URL and a device location as the system
 * properties freecall.api and stub.location; after the test it stops the server. Subclasses drive
 * the app through logIn and waitFor. waitFor pumps the main looper while polling, which is the
 * only way server answers delivered there get handled.
 */
package com.loopeer.android.apps.freecall;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.loopeer.android.apps.freecall.account.LoginActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import stub.server.FreeCallServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server and points the app at it; the device's location is set. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestCase.RealTabHost.class, AppTestCase.RealTabSpec.class})
public abstract class AppTestCase {

    /** Robolectric's ShadowTabHost puts the tab indicators outside the TabWidget: the real ones run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Empty shadow registered alongside RealTabHost in @Config, so TabSpec's own methods run
    // unshadowed as well.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Polled by waitFor after each looper idle, and once more after the time runs out, so it must
    // tolerate repeated calls.
    public interface Condition {
        boolean holds();
    }

    // A new server for each test, started in startServer and stopped in stopServer.
    protected FreeCallServer mServer;

    @Before
    public void startServer() throws Exception {
        // ButterKnife stops taps until a posted runnable runs; a test that ended before it ran
        // would leave every later tap in this JVM ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The server must be started before getUrl() is read, and the properties are set in
        // @Before so they exist before any test builds an activity.
        mServer = new FreeCallServer();
        mServer.start();
        System.setProperty("freecall.api", mServer.getUrl());
        System.setProperty("stub.location", "121.4737,31.2304,上海市黄浦区人民广场");
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Logs in through the login screen with the captcha the server issued; returns the screen. */
    protected LoginActivity logIn(String phone) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        // Sending asks the server for a captcha; the wait ends once the server has issued one for
        // this phone, which is then typed into the captcha field.
        login.findViewById(R.id.send_captcha).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                return mServer.lastCaptcha(phone) != null;
            }
        });
        ((EditText) login.findViewById(R.id.edit_login_capture)).setText(mServer.lastCaptcha(phone));
        // Submitting logs in asynchronously; the wait ends once AccountUtils reports a logged-in
        // account.
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                return AccountUtils.isLoggedIn();
            }
        });
        return login;
    }

    /** Runs the main looper until the condition holds (server answers arrive there). */
    protected static void waitFor(Condition condition) {
        // A 10 second real-time limit. Each round runs the pending main-looper messages, checks
        // the condition, then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the limit, so a condition that turned true during the final sleep
        // still passes; otherwise the test fails with this message.
        assertTrue("condition not met in time", condition.holds());
    }
}
