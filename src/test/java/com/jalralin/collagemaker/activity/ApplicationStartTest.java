package com.jalralin.collagemaker.activity;

import android.app.Application;

import com.cc.promote.utils.AdLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: the Application named in the manifest runs every call of its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsItsServices() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof collageMakerApplication);
        // crash reporting and Facebook start-up (stand-ins) ran with the app's context
        assertTrue(io.fabric.sdk.android.Fabric.isStarted());
        assertTrue(io.fabric.sdk.android.Fabric.kits().get(0) instanceof com.crashlytics.android.Crashlytics);
        assertTrue(com.facebook.FacebookSdk.isInitialized());
        assertEquals("v2.7", com.facebook.FacebookSdk.getGraphApiVersion());
        // the promotion library got its keys through PromoteConfig
        assertEquals("YOUR_TRACKING_ID", AdLog.appKey);
        assertEquals("YOUR_TRACKING_ID", AdLog.channelId);
        assertSame(app, collageMakerApplication.getContext());
        assertEquals(android.os.Looper.getMainLooper(), collageMakerApplication.getMainHandler().getLooper());
    }
}
