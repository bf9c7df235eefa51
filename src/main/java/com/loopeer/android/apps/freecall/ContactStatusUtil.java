package com.loopeer.android.apps.freecall;

import android.content.Context;
import android.content.res.Resources;
import android.provider.ContactsContract.StatusUpdates;

public class ContactStatusUtil {
    private static final String TAG = "ContactStatusUtil";

    /**
     * AWAY and IDLE both show as away. Any other value gives null, so callers must handle null.
     */
    public static String getStatusString(Context context, int presence) {
        Resources res = context.getResources();
        switch (presence) {
            case StatusUpdates.AWAY:
            case StatusUpdates.IDLE:
                return res.getString(R.string.status_away);
            case StatusUpdates.DO_NOT_DISTURB:
                return res.getString(R.string.status_busy);
            case StatusUpdates.AVAILABLE:
                return res.getString(R.string.status_available);
        }
        return null;
    }
}
