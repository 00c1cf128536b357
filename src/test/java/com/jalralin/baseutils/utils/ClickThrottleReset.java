package com.jalralin.baseutils.utils;

import java.lang.reflect.Field;
import java.util.Map;

/** Test helper: the click throttle's last clicks outlive a test, and each test's clock starts over. */
public final class ClickThrottleReset {
    private ClickThrottleReset() {
    }

    public static void clear() throws Exception {
        Field clicks = ClickThrottle.class.getDeclaredField("LAST_CLICKS");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }
}
