/*
 * Checks that RestartAppService.start queues the service and that handling its intent launches
 * WelcomeActivity with FLAG_ACTIVITY_CLEAR_TOP set. Robolectric records started services without
 * running them, so the test builds the service from the captured intent and calls onHandleIntent
 * itself.
 */
package com.lorrora.android.toolkit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartAppServiceTest {

    @Test
    public void relaunchesTheLaunchActivity() {
        Application app = RuntimeEnvironment.getApplication();
        RestartAppService.start(app);
        Intent start = shadowOf(app).getNextStartedService();
        RestartAppService service = Robolectric.buildService(RestartAppService.class, start).create().get();
        service.onHandleIntent(start);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("comq.quxiaoyuan.xysh.activity.WelcomeActivity", launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
