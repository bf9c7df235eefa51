// Stand-in for the laputapp library's collection helpers.
package com.laputapp.utilities;

import java.util.Collection;

public class Collections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
