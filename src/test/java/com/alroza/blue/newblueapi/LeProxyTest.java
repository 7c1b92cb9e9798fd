/*
 * Checks that LeProxy refuses device calls when it is set up with an app key it does not accept. A
 * Robolectric BleService is bound for the proxy, and the proxy is initialised from a bare
 * activity. After the main looper runs, the key check, connect, send and the connected query all
 * return false.
 */
package com.alroza.blue.newblueapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.ble.ble.BleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeProxyTest {

    @Test
    public void refusedLicenceDisablesConnectAndSend() {
        BleService service = Robolectric.setupService(BleService.class);
        // Registers the service's binder, so that a bindService call for BleService in this
        // application receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BleService.class), service.onBind(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LeProxy proxy = LeProxy.init(activity, "any-app-key");
        // Runs the main-thread work queued by init, such as the bind's connection callback, before
        // the checks are made.
        shadowOf(Looper.getMainLooper()).idle();

        String address = "AA:BB:CC:DD:EE:FF";
        assertFalse(proxy.getAppKey());
        assertFalse(proxy.connect(address, false));
        assertFalse(proxy.send(address, new byte[]{1, 2, 3}));
        assertFalse(proxy.isConnected(address));
        // the licensed QR payloads stay empty as well
        assertEquals("", QRCodeUtil.createNewQRcode("", "30", "1", "01", "1", "1234", "1", "0", "0", "0", "0"));
    }
}
