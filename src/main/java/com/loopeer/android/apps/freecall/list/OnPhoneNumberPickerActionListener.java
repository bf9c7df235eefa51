/*
 * Callbacks a number list makes to its host: a picked number as a data URI or as plain text, a
 * created shortcut intent, and a tap on home in the action bar.
 */
package com.loopeer.android.apps.freecall.list;

import android.content.Intent;
import android.net.Uri;

/**
 * Told by number lists when a phone number is picked.
 */
public interface OnPhoneNumberPickerActionListener {

    void onPickPhoneNumberAction(Uri dataUri);

    void onPickPhoneNumberAction(String phoneNumber);

    void onShortcutIntentCreated(Intent intent);

    void onHomeInActionBarSelected();
}
