/*
 * Keeps one process-wide copy of the device's phone rows and filters it by dialled digits.
 * startLoadContacts queries the contacts provider on a background thread and swaps in the result
 * on the main thread. It then re-runs the last query, so the shared result list stays current, and
 * notifies the single listener. parseT9InputSearchContacts refills mSearchContacts in place, so
 * anyone holding getSearchContacts sees the new results once they refresh their view.
 */
package com.telrator.util;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.laputapp.Laputapp;
import com.telrator.model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the phone contacts in the background and T9-searches them by number and name letters.
 * The search result list is one list, refilled in place.
 */
public class ContactsHelper {

    public interface OnContactsLoad {
        void onContactsLoadSuccess();

        void onContactsLoadFailed();
    }

    /**
     * Indexed by c - 'a', so a, b and c give 2 and s gives 7.
     */
    private static final String T9_KEYS = "22233344455566677778889999";
    private static ContactsHelper sInstance;

    private List<Contacts> mBaseContacts = new ArrayList<>();
    private final List<Contacts> mSearchContacts = new ArrayList<>();
    private OnContactsLoad mOnContactsLoad;
    private AsyncTask<Void, Void, List<Contacts>> mLoadTask;
    /**
     * Starts true so the first request loads. setContactsChanged(true) forces a reload on the next
     * start.
     */
    private boolean mContactsChanged = true;
    /**
     * Null until the first search; the query is applied again after each reload.
     */
    private String mLastQuery;

    public static synchronized ContactsHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsHelper();
        }
        return sInstance;
    }

    public void setOnContactsLoad(OnContactsLoad onContactsLoad) {
        mOnContactsLoad = onContactsLoad;
    }

    public void setContactsChanged(boolean contactsChanged) {
        mContactsChanged = contactsChanged;
    }

    public List<Contacts> getSearchContacts() {
        return mSearchContacts;
    }

    /**
     * Starts a background load unless one is running or the loaded contacts are still current.
     */
    public boolean startLoadContacts() {
        // Returns false when a load is already running or nothing has changed; only a true result
        // is followed by a listener callback.
        if (mLoadTask != null || !mContactsChanged) {
            return false;
        }
        mLoadTask = new AsyncTask<Void, Void, List<Contacts>>() {
            @Override
            protected List<Contacts> doInBackground(Void... params) {
                return loadContacts();
            }

            @Override
            protected void onPostExecute(List<Contacts> contacts) {
                // Cleared first so that a failure or success callback can start another load.
                mLoadTask = null;
                // Null means the query was refused or returned no cursor. The old contacts and the
                // change flag stay as they were, so the next start tries again.
                if (contacts == null) {
                    if (mOnContactsLoad != null) mOnContactsLoad.onContactsLoadFailed();
                    return;
                }
                mBaseContacts = contacts;
                mContactsChanged = false;
                if (mLastQuery != null) {
                    parseT9InputSearchContacts(mLastQuery);
                }
                if (mOnContactsLoad != null) mOnContactsLoad.onContactsLoadSuccess();
            }
        };
        mLoadTask.execute();
        return true;
    }

    private List<Contacts> loadContacts() {
        Cursor cursor;
        try {
            // Reads only the name and number columns, sorted by name. Each phone number is its own
            // row, so a contact with two numbers appears twice.
            cursor = Laputapp.getAppContext().getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC");
        } catch (SecurityException e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        List<Contacts> contacts = new ArrayList<>();
        while (cursor.moveToNext()) {
            contacts.add(new Contacts(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return contacts;
    }

    public void parseT9InputSearchContacts(String search) {
        mLastQuery = search;
        // Clears the list in place instead of replacing it, keeping the object that
        // getSearchContacts hands out.
        mSearchContacts.clear();
        for (Contacts contact : mBaseContacts) {
            String number = contact.getPhoneNumber();
            // Matches either the number with spaces and dashes removed, or the keypad digits of
            // the name. "Bob" becomes 262, so the search "26" matches it. An empty search matches
            // every contact.
            if ((number != null && number.replace(" ", "").replace("-", "").contains(search))
                    || toT9(contact.getName()).contains(search)) {
                mSearchContacts.add(contact);
            }
        }
    }

    private static String toT9(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            // Letters map through T9_KEYS and digits pass through. All other characters, including
            // non-Latin letters, are dropped, so such names match only by number.
            for (char c : name.toLowerCase().toCharArray()) {
                if (c >= 'a' && c <= 'z') {
                    sb.append(T9_KEYS.charAt(c - 'a'));
                } else if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }
}
