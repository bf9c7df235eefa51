// Stand-in for the device's call-log provider (authority "call_log"): call rows in memory.
package stub.provider;

import android.content.ContentValues;
import android.provider.CallLog;

/**
 * Rows carry the columns the call-log tab reads (name, type, number, ...) plus date and
 * duration.
 */
public class CallLogProviderStub extends MemoryProviderStub {

    public static final String AUTHORITY = "call_log";

    @Override
    protected String[] defaultProjection() {
        // A null projection gives only these columns here; the real provider returns all its
        // columns.
        return new String[]{"_id", "name", "type", "number", "date", "duration"};
    }

    /** Seeds one call; type is CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE or MISSED_TYPE. */
    public void addCall(String number, String name, int type, long dateMillis) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("normalized_number", number);
        values.put("name", name);
        values.put("type", type);
        values.put("date", dateMillis);
        values.put("duration", 0);
        insert(CallLog.Calls.CONTENT_URI, values);
    }
}
