package com.loopeer.android.apps.freecall.calllog;

/**
 * Column indexes for PROJECTION. Each constant must equal its column's position in that array, so
 * inserting or reordering a column shifts every index after it.
 */
final class PhoneQuery {

    public static final String[] PROJECTION = new String[]{
            "_id",               // 0
            "display_name",      // 1
            "type",              // 2
            "label",             // 3
            "number",            // 4
            "normalized_number", // 5
            "photo_id",          // 6
            "lookup",            // 7
            "photo_uri",         // 8
    };

    public static final int PERSON_ID = 0;

    public static final int NAME = 1;

    public static final int PHONE_TYPE = 2;

    public static final int LABEL = 3;

    public static final int MATCHED_NUMBER = 4;

    public static final int NORMALIZED_NUMBER = 5;
    
    public static final int PHOTO_ID = 6;
    
    public static final int LOOKUP_KEY = 7;

    public static final int PHOTO_URI = 8;

}
