package com.norrano.elevator.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.ble.ble.BleService;

import org.robolectric.Robolectric;

/**
 * The host's part of the app under Robolectric, found by its name (Test + the manifest's Application):
 * binding BleService is the phone's work, so the host hands MainActivity's bind the service's binder,
 * once for the start and every test.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
    }
}
