package com.loopeer.android.apps.freecall;

import android.content.Context;
import android.content.res.Resources;

public class ContactStatusUtil {
    private static final String TAG = "ContactStatusUtil";

    /**
     * Values 2 and 3 both show as away. Any other value gives null, so callers must handle null.
     */
    public static String getStatusString(Context context, int presence) {
        Resources res = context.getResources();
        // presence values: 2 away, 3 idle, 4 do not disturb, 5 available
        switch (presence) {
            case 2:
            case 3:
                return res.getString(R.string.status_away);
            case 4:
                return res.getString(R.string.status_busy);
            case 5:
                return res.getString(R.string.status_available);
        }
        return null;
    }
}
