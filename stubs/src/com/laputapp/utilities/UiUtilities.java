// Stand-in for the laputapp library's view helpers.
package com.laputapp.utilities;

import android.view.View;

public class UiUtilities {

    public static void setVisibilitySafe(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
