package com.loopeer.android.apps.freecall;

import com.loopeer.android.apps.freecall.util.AccountUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends AppTestCase {
    @Test
    public void logsInThroughLoginScreen() {
        logIn("13800000000");
        assertEquals("13800000000", AccountUtils.getCurrentAccount().phone);
    }
}
