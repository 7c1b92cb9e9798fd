/*
 * Checks how the settings' auto-open switch and logout start, stop and bind the trace service
 * through the static controls of DaemonEnv and TraceServiceImpl. Because Robolectric only records
 * starts, each test builds the service itself from the intent DaemonEnv started and drives
 * startCommand by hand. The static flag sShouldStopService and the saved switch survive between
 * tests, so tearDown stops both the work and the service every time.
 */
package com.norrano.elevator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;

import com.norrano.elevator.util.SpUtilsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DaemonEnvTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the service class and interval with DaemonEnv before any start or stop call in
        // the tests uses it.
        DaemonEnv.initialize(app, TraceServiceImpl.class, 360000);
    }

    @After
    public void tearDown() {
        // Both stops run even when a test has already stopped the service, since the static state
        // outlives the test.
        TraceServiceImpl.stopService();
        DaemonEnv.stopServiceSafely(TraceServiceImpl.class);
    }

    /** The auto-open switch on, as SetOpenDoorFragment does it: the service is started and bound. */
    private ServiceController<TraceServiceImpl> switchOn() {
        new SpUtilsHelper().openAutoOpenDoor();
        // Clears the static stop flag before starting, so a flag left by an earlier stop does not
        // hold the new start back.
        TraceServiceImpl.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TraceServiceImpl.class.getName(), started.getComponent().getClassName());
        // Runs create and one startCommand with start id 1, so the tests' later startCommand calls
        // use id 2.
        return Robolectric.buildService(TraceServiceImpl.class, started).create().startCommand(0, 1);
    }

    @Test
    public void settingsSwitchStartsAndStopsTheTraceService() {
        ServiceController<TraceServiceImpl> service = switchOn();
        Intent intent = new Intent(app, TraceServiceImpl.class);
        assertTrue(service.get().isWorkRunning(intent, 0, 1));

        // switch off
        new SpUtilsHelper().closeAutoOpenDoor();
        // Turning the switch off takes both the saved setting and the static stop; isWorkRunning
        // then reports false and the next startCommand makes the service stop itself.
        TraceServiceImpl.stopService();
        assertFalse(service.get().isWorkRunning(intent, 0, 1));
        service.startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void autoOpenOffInSettingsLeavesTheWorkStopped() {
        ServiceController<TraceServiceImpl> service = switchOn();
        new SpUtilsHelper().closeAutoOpenDoor();
        TraceServiceImpl.stopService();
        // The stop flag is cleared again while the saved switch stays off: the next startCommand
        // must leave the work off, yet the service must not stop itself.
        TraceServiceImpl.sShouldStopService = false;
        service.startCommand(0, 2);
        assertFalse(service.get().isWorkRunning(new Intent(app, TraceServiceImpl.class), 0, 2));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void logoutStopsAndUnbindsTheService() {
        switchOn();
        // The one connection that startServiceMayBind bound; after logout it must be the only
        // unbound connection.
        ServiceConnection bound = shadowOf(app).getBoundServiceConnections().get(0);
        DaemonEnv.stopServiceSafely(TraceServiceImpl.class);
        assertEquals(TraceServiceImpl.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Arrays.asList(bound), shadowOf(app).getUnboundServiceConnections());

        // started again it binds anew
        DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Starting again binds a new connection object instead of reusing the one just unbound.
        assertNotSame(bound, shadowOf(app).getBoundServiceConnections().get(0));
    }
}
