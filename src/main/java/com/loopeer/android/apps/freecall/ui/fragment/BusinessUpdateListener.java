/*
 * Lets a holder push a replacement business to a fragment that displays one.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import com.loopeer.android.apps.freecall.model.Business;

public interface BusinessUpdateListener {

    void updateBusiness(Business business);
}
