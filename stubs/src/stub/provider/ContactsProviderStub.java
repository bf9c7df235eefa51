// Stand-in for the device's contacts provider (authority "com.android.contacts"): phone rows in memory.
package stub.provider;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactsProviderStub extends MemoryProviderStub {

    public static final String AUTHORITY = "com.android.contacts";

    @Override
    protected String[] defaultProjection() {
        // A null projection gives only these columns here; the real provider returns all of them.
        return new String[]{"_id", Phone.DISPLAY_NAME, Phone.NUMBER};
    }

    /** Seeds one contact phone row. */
    public void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        insert(Phone.CONTENT_URI, values);
    }
}
