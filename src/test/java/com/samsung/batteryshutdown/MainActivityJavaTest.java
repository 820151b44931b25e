/*
 * Drives MainActivityJava through the device states StartApp.device sets up. The cases are admin
 * granted with and without a network, an active admin with a battery report, and an active admin
 * with none. Outcomes are read from the app's log tag, from the licence manager's log lines, from
 * toasts and from the latest alert dialog. Robolectric builds a new application for every test, so
 * each test starts with no admin, no battery broadcast and the shadow's default network.
 */
package com.samsung.batteryshutdown;

import static com.samsung.batteryshutdown.StartApp.device;
import static com.samsung.batteryshutdown.StartApp.grantAdmin;
import static com.samsung.batteryshutdown.StartApp.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJavaTest {

    private static Activity start() {
        return Robolectric.buildActivity(MainActivityJava.class).setup().get();
    }

    private static List<String> log() {
        // Only the messages logged under the activity's tag, in the order they were logged.
        return ShadowLog.getLogsForTag("dwp.batteryshutdown").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void grantedAdminAsksForLicenceActivationWithTheKeyWhenConnected() {
        Activity activity = start();
        grantAdmin(activity);
        assertTrue(log().containsAll(List.of("checkKnoxLicense d", "checkKnoxLicense d2")));
        // The licence manager logs the key it is given, so finding the knox_key string proves the
        // activity passed the key from resources.
        assertTrue(ShadowLog.getLogsForTag("KnoxEnterpriseLicenseManager").get(0).msg
                .contains(activity.getString(R.string.knox_key)));
    }

    @Test
    public void grantedAdminAsksForNoActivationWithoutConnection() {
        device(false, null, false);
        grantAdmin(start());
        assertTrue(log().contains("checkKnoxLicense e"));
        // No line under that tag means activateLicense was never called.
        assertTrue(ShadowLog.getLogsForTag("KnoxEnterpriseLicenseManager").isEmpty());
    }

    @Test
    public void activeAdminAsksToPowerOffAndShowsTheRefusal() {
        // Level 37 is low enough for the activity to ask to power off, and SystemManager refuses
        // with a SecurityException.
        device(true, 37, false);
        start();
        List<String> toasts = toasts();
        assertEquals("Powering off device", toasts.get(0));
        // The second toast carries the exception's text, and the alert repeats it word for word.
        assertTrue(toasts.get(1).startsWith("Error powering off device (*): java.lang.SecurityException"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(alert).getTitle());
        assertEquals(toasts.get(1), shadowOf(alert).getMessage());
    }

    @Test
    public void noBatteryReportShowsTheAppError() {
        // Admin is active but no ACTION_BATTERY_CHANGED broadcast was sent, so the activity finds
        // no level.
        device(true, null, false);
        start();
        List<String> toasts = toasts();
        // Only the error toast shows; no power-off toast comes first.
        assertEquals(1, toasts.size());
        assertTrue(toasts.get(0).startsWith("Error in shutdown app (***)"));
    }
}
