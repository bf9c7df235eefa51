// Stand-in for Umeng analytics: no network; the ids of sent events are kept in sEvents for tests.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public static final List<String> sEvents = new ArrayList<>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        sEvents.add(eventId);
    }

    /**
     * The attribute map is dropped; real Umeng reports it with the event.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        sEvents.add(eventId);
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
