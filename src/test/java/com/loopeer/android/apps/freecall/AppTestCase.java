package com.loopeer.android.apps.freecall;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.FreeCallServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server and points the app at it; the device's location is set. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public interface Condition {
        boolean holds();
    }

    protected FreeCallServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new FreeCallServer();
        mServer.start();
        System.setProperty("freecall.api", mServer.getUrl());
        System.setProperty("stub.location", "121.4737,31.2304,People's Square, Shanghai");
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Runs the main looper until the condition holds (server answers arrive there). */
    protected static void waitFor(Condition condition) {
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
        assertTrue("condition not met in time", condition.holds());
    }
}
