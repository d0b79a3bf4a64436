/*
 * Robolectric tests pinning what ImeiCollector returns from the telephony service: device ids,
 * subscriber ids and operator names. Each test sets values on the shadow TelephonyManager and
 * compares the collector's lists or strings. The cases cover single and dual-SIM ids, ids the
 * collector must reject, a context with no telephony service, and an Activity whose phone-state
 * permission was denied.
 */
package com.dataeye.tracking.sdk.device.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ImeiCollectorTest {
    private Application app;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test so the normal paths can read ids; one test revokes it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void getImeisGivesTheDeviceId() {
        phone.setDeviceId("354811000000017");
        assertEquals(Arrays.asList("354811000000017"), ImeiCollector.getImeis(app));
    }

    @Test
    public void getImsisGivesTheSubscriberId() {
        phone.setSubscriberId("460001234567890");
        assertEquals(Arrays.asList("460001234567890"), ImeiCollector.getImsis(app));
    }

    @Test
    public void operatorsComeFromTheTelephonyManagerAndAreEmptyWithoutOne() {
        phone.setSimOperator("46000");
        phone.setNetworkOperatorName("Test Mobile");
        assertEquals("46000", ImeiCollector.getSimOperator(app));
        assertEquals("Test Mobile", ImeiCollector.getNetworkOperator(app));

        // A context whose getSystemService always gives null, so the collector has no telephony
        // manager and must fall back to empty strings.
        Context noPhone = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals("", ImeiCollector.getSimOperator(noPhone));
        assertEquals("", ImeiCollector.getNetworkOperator(noPhone));
    }

    @Test
    public void anActivityWithoutThePhoneStatePermissionGetsNull() {
        phone.setDeviceId("354811000000017");
        phone.setSubscriberId("460001234567890");
        // Denied on the application before the activity is built; passing that Activity makes both
        // getters return null rather than an empty list.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(ImeiCollector.getImeis(activity));
        assertNull(ImeiCollector.getImsis(activity));
    }

    @Test
    public void bothSimSlotsGiveTheirIdsOnce() {
        phone.setDeviceId("354811000000017");
        // The slot-less id repeats slot 0's id, and the results are compared as sets, so order
        // doesn't matter.
        phone.setDeviceId(0, "354811000000017");
        phone.setDeviceId(1, "354811000000025");
        assertEquals(new HashSet<>(Arrays.asList("354811000000017", "354811000000025")),
                new HashSet<>(ImeiCollector.getImeis(app)));
    }

    @Test
    public void invalidIdsAreLeftOut() {
        phone.setDeviceId("000000000000000");
        phone.setDeviceId(0, "35481100000A001");
        phone.setDeviceId(1, "1234");
        phone.setSubscriberId("111111111111111");
        // With every id rejected, device ids come back as null but subscriber ids as an empty
        // list.
        assertNull(ImeiCollector.getImeis(app));
        assertEquals(0, ImeiCollector.getImsis(app).size());
    }

    @Test
    public void aFifteenDigitIdWinsOverALongerOne() {
        // The slot-less id has sixteen digits; only slot 0's fifteen-digit id survives, and slot
        // 1's four-digit id is dropped too.
        phone.setDeviceId("3548110000000170");
        phone.setDeviceId(0, "354811000000025");
        phone.setDeviceId(1, "1234");
        assertEquals(Arrays.asList("354811000000025"), ImeiCollector.getImeis(app));
    }
}
