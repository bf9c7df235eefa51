/*
 * Robolectric tests of the ad and push flow against the FreeCallServer that AppTestCase starts.
 * Each test starts MainActivity or logs in through AppTestCase.logIn, then pumps the main looper
 * with waitFor until server answers have been stored, reading them back through AdUtils,
 * PropertiesUtils and PushUtils. The helpers waitForAds and logInWithAds must finish before a test
 * asserts on ad state, because the ad list, image files, statistics table and update or upload
 * dates are all written asynchronously. Banner and popup ads are checked through the started
 * Intent and the ImageView's bitmap, and uploads are checked by counting what the server received.
 */
package com.loopeer.android.apps.freecall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.loopeer.android.apps.freecall.model.Advertisement;
import com.loopeer.android.apps.freecall.model.AdvertisementStatistics;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.push.PushUtils;
import com.loopeer.android.apps.freecall.ui.activity.BusinessDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;
import com.loopeer.android.apps.freecall.ui.activity.WaitCallActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AdUtils;
import com.loopeer.android.apps.freecall.util.PropertiesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndPushTest extends AppTestCase {

    /**
     * Application context passed to every AdUtils, PropertiesUtils and PushUtils call, so the test
     * reads the same stored values the app writes.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * setup() creates, starts and resumes the activity; the 3 seconds of simulated looper time
     * then let messages posted during start, up to that delay, run before the caller looks at the
     * screen.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }

    /** Waits until the server's ads are stored and their images saved where AdUtils looks. */
    private void waitForAds() {
        // An empty list passes the file loop, so the size check is what rejects it; each stored ad
        // also needs its image file under getAdPath, named by formatUrl(ad.image), and the update
        // date must be set.
        waitFor(new Condition() {
            public boolean holds() {
                List<Advertisement> ads = AdUtils.getAds(mContext);
                for (Advertisement ad : ads) {
                    if (!new File(AdUtils.getAdPath(mContext), AdUtils.formatUrl(ad.image)).exists()) return false;
                }
                return ads.size() == 3 && PropertiesUtils.get(mContext, AdUtils.KEY_AD_LIST_UPDATE_DATE) != null;
            }
        });
    }

    private static Drawable splash(MainActivity main) {
        return ((ImageView) main.findViewById(R.id.splash_img)).getDrawable();
    }

    /**
     * True only for a BitmapDrawable whose bitmap is 16 pixels wide; any other drawable type, a
     * missing bitmap or another width counts as not showing the ad image.
     */
    private static boolean showsImage(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                && ((BitmapDrawable) d).getBitmap().getWidth() == 16;
    }

    @Test
    public void firstStartStoresAdsOnceAndNextStartShowsStartAd() {
        MainActivity first = startMain();
        // With no ads stored yet the splash view holds the splash resource; only the drawable
        // classes are compared, not the instances.
        assertEquals(first.getDrawable(R.drawable.splash).getClass(), splash(first).getClass());
        waitForAds();
        String updated = PropertiesUtils.get(mContext, AdUtils.KEY_AD_LIST_UPDATE_DATE);

        // The second start must show the stored image and must not fetch the list again, so the
        // update date read before it is unchanged.
        MainActivity next = startMain();
        assertTrue(showsImage(next.findViewById(R.id.splash_img)));
        assertEquals(updated, PropertiesUtils.get(mContext, AdUtils.KEY_AD_LIST_UPDATE_DATE));
    }

    @Test
    public void callShowsPopupAdAndCloseButtonClosesScreen() {
        MainActivity main = logInWithAds("13800000010");
        ((EditText) main.findViewById(R.id.dialpad_digits)).setText("13800138000");
        // Robolectric records started activities instead of launching them, so the test builds
        // WaitCallActivity itself from the recorded Intent.
        main.findViewById(R.id.call_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WaitCallActivity.class.getName(), intent.getComponent().getClassName());
        WaitCallActivity wait = Robolectric.buildActivity(WaitCallActivity.class, intent).setup().get();
        assertTrue(showsImage(wait.findViewById(R.id.ad_image)));
        wait.findViewById(R.id.ad_close).performClick();
        assertTrue(wait.isFinishing());
    }

    @Test
    public void businessTabBannerCountsClickOpensBusinessAndCloses() {
        // Showing the banner and clicking it each record one statistics entry, hence two.
        MainActivity main = logInWithAds("13800000011");
        clickBanner(main);
        assertEquals(2, AdUtils.getAdStatisticsList(mContext).size());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        main.findViewById(R.id.business_wrapper_close_ad_image).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.business_wrapper_ad_container).getVisibility());
    }

    /**
     * Clicks the second tab (index 1). The container may not exist until that tab's content is
     * created, hence the null check while waiting for it to become visible.
     */
    private void showBusinessTab(final MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                View container = main.findViewById(R.id.business_wrapper_ad_container);
                return container != null && container.getVisibility() == View.VISIBLE;
            }
        });
    }

    private void clickBanner(MainActivity main) {
        showBusinessTab(main);
        ImageView banner = main.findViewById(R.id.business_wrapper_ad_image);
        assertTrue(showsImage(banner));
        banner.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The clicked banner must open BusinessDetailActivity with a serialized Business under
        // "business" whose id is "1".
        assertEquals("1", ((Business) intent.getSerializableExtra("business")).id);
    }

    @Test
    public void loggedInDayStatisticsUploadedOnceThenCleared() {
        MainActivity first = logInWithAds("13800000012");
        clickBanner(first);
        // The start in logInWithAds already set today's upload date, so the show and click counted
        // the same day are not sent.
        assertEquals(0, mServer.adStats().size());
        // the next day
        PropertiesUtils.set(mContext, AdUtils.KEY_AD_STAT_UPLOAD_DATE, String.valueOf(System.currentTimeMillis() - 86400000L));
        // Backdating the upload date by 86,400,000 ms (24 hours) makes this start treat the day as
        // past, so it uploads the table and clears it when the server answers.
        MainActivity main = startMain();
        waitFor(new Condition() {
            public boolean holds() {
                return AdUtils.getAdStatisticsList(mContext).isEmpty();
            }
        });
        List<JsonObject> stats = mServer.adStats();
        // Upload order follows the table: the show (ad_mode "0") of advert "2" first, then the
        // click (ad_mode "1").
        assertEquals(2, stats.size());
        assertEquals("2", stats.get(0).get("advert_id").getAsString());
        assertEquals("0", stats.get(0).get("ad_mode").getAsString());
        assertEquals("1", stats.get(1).get("ad_mode").getAsString());
        // Showing the tab again records a new show. The next start on the same day must neither
        // upload nor clear it, so after a second of idling the table holds 1 entry and the server
        // still has 2.
        showBusinessTab(main);
        startMain();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdUtils.getAdStatisticsList(mContext).size());
        assertEquals(2, mServer.adStats().size());
    }

    @Test
    public void triggerRecordedWhileUploadRunsIsKeptAndBrokenImageIsFetchedAgain() throws Exception {
        logIn("13800000014");
        Advertisement ad = new Advertisement();
        ad.id = "2";
        ad.category = Advertisement.Category.BUSINESS;
        AdUtils.addAdStatisticsNum(mContext, ad, AdvertisementStatistics.TriggerType.SHOW);
        // The count the server will have once this upload has reached it.
        final int sent = mServer.adStats().size() + 1;
        AdUtils.uploadAdStat(mContext);
        // the server has the upload; its answer waits on the main looper
        for (long end = System.currentTimeMillis() + 10000; mServer.adStats().size() < sent
                && System.currentTimeMillis() < end; ) Thread.sleep(10);
        // The click is recorded after the server got the upload but before its answer is handled.
        // When waitFor idles the looper, only the sent SHOW entry may be removed, leaving the
        // CLICK as the single entry.
        AdUtils.addAdStatisticsNum(mContext, ad, AdvertisementStatistics.TriggerType.CLICK);
        waitFor(new Condition() {
            public boolean holds() {
                return AdUtils.getAdStatisticsList(mContext).size() < 2;
            }
        });
        assertEquals(AdvertisementStatistics.TriggerType.CLICK, AdUtils.getAdStatisticsList(mContext).get(0).triggerType);

        // the first answer breaks off after "part"; the second is whole
        final ServerSocket images = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        // Serves exactly two connections in order, skipping each request's headers up to the blank
        // line before writing a chunked 200 response; the backlog of 2 lets both requests queue.
        new Thread() {
            public void run() {
                for (String body : new String[]{"4\r\npart\r\n", "6\r\nwhole!\r\n0\r\n\r\n"}) {
                    try (Socket s = images.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        while (!in.readLine().isEmpty()) ;
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" + body).getBytes());
                    } catch (IOException ignored) {
                    }
                }
            }
        }.start();
        String url = "http://127.0.0.1:" + images.getLocalPort() + "/ad.png";
        // The file downloadAd writes for this URL, named by formatUrl like the stored ads.
        final File file = new File(AdUtils.getAdPath(mContext), AdUtils.formatUrl(url));
        // Two downloads of the same URL: whichever gets the broken answer, the file must end up
        // holding the 6 bytes of the whole body.
        AdUtils.downloadAd(mContext, url);
        AdUtils.downloadAd(mContext, url);
        waitFor(new Condition() {
            public boolean holds() {
                return file.length() == 6;
            }
        });
        images.close();
    }

    /** Login fetches the day's ads; the start that follows then fetches none. */
    private MainActivity logInWithAds(String phone) {
        logIn(phone);
        waitForAds();
        MainActivity main = startMain();
        // the start's upload of the day's (empty) counts clears the table when it ends
        waitFor(new Condition() {
            public boolean holds() {
                // A set upload date shows the start's upload has ended, so no later click gets
                // cleared by it.
                return PropertiesUtils.get(mContext, AdUtils.KEY_AD_STAT_UPLOAD_DATE) != null;
            }
        });
        return main;
    }

    @Test
    public void bindIdsAreRegisteredAfterLogin() {
        // Binding happens at start without login; the ids are sent only once an account exists.
        startMain();
        waitFor(new Condition() {
            public boolean holds() {
                return PushUtils.hasBind(mContext);
            }
        });
        logIn("13800000013");
        waitFor(new Condition() {
            public boolean holds() {
                return mServer.pushIds(AccountUtils.getCurrentAccountId()) != null;
            }
        });
        JsonObject ids = mServer.pushIds(AccountUtils.getCurrentAccountId());
        // The ids the server stored for the account must equal those PushUtils holds locally.
        assertEquals(PushUtils.getPushUserId(mContext), ids.get("app_user_id").getAsString());
        assertEquals(PushUtils.getPushChannelId(mContext), ids.get("app_channel_id").getAsString());
    }
}
