/*
 * Runs one scripted launch of the app at a fixed 360x640 dp screen with native graphics. Contacts
 * and call log entries are put into the provider stubs before MainActivity is built, so the
 * screens reading them have data. After three seconds of simulated looper time it prints the
 * server URL, the action bar title and every visible non-empty text in the view tree, then renders
 * the whole decor view into a PNG.
 */
package com.loopeer.android.apps.freecall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.provider.CallLogProviderStub;
import stub.provider.ContactsProviderStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`. Server and
 * device settings come from AppTestCase; seeds the providers, launches MainActivity, prints the
 * screen and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // setupContentProvider registers the stub under its authority, so the app's queries to
        // that authority reach it.
        ContactsProviderStub contacts = Robolectric.setupContentProvider(ContactsProviderStub.class,
                ContactsProviderStub.AUTHORITY);
        contacts.addContact("Zhang Wei", "138 0013 8000");
        contacts.addContact("Li Na", "139-0000-1234");
        CallLogProviderStub calls = Robolectric.setupContentProvider(CallLogProviderStub.class,
                CallLogProviderStub.AUTHORITY);
        long now = System.currentTimeMillis();
        // The calls lie 2 hours (7,200,000 ms) and 1 hour before now. The missed call has a null
        // name, so the number has no contact name in the log.
        calls.addCall("13800138000", "Zhang Wei", CallLog.Calls.OUTGOING_TYPE, now - 7200000);
        calls.addCall("02155550000", null, CallLog.Calls.MISSED_TYPE, now - 3600000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Server: " + mServer.getUrl());
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        View decor = main.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's laid-out size, which setup() and the idling have
        // produced; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect; the path is relative
            // to the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Depth-first walk. A hidden view returns at once, which also skips its whole subtree;
     * TextView subclasses such as buttons and edit fields are printed too.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
