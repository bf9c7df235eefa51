// Stand-in for Fresco: images are loaded by Picasso instead, nothing to set up.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    /**
     * Empty; real Fresco sets up its image pipeline here.
     */
    public static void initialize(Context context) {
    }
}
