/*
 * Drives MainActivityKotlin, whose power-off attempt follows a tap on the button and only happens
 * at a battery level of 100 or below. It uses StartApp's helpers to set the device state, grant
 * admin and collect toasts. Activation requests are read from the licence manager's log.
 */
package com.samsung.batteryshutdown;

import static com.samsung.batteryshutdown.StartApp.device;
import static com.samsung.batteryshutdown.StartApp.grantAdmin;
import static com.samsung.batteryshutdown.StartApp.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityKotlinTest {

    private static Activity start() {
        return Robolectric.buildActivity(MainActivityKotlin.class).setup().get();
    }

    @Test
    public void tapPowersOffAtOrBelow100AndNotAbove() {
        device(true, 37, true);
        Activity activity = start();
        Button button = activity.findViewById(R.id.button);
        // With admin active at launch, the button is shown with its label.
        assertEquals("Check Battery Level (kotlin)", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        List<String> toasts = toasts();
        assertEquals("Powering off device (kotlin)", toasts.get(0));
        assertTrue(toasts.get(1).startsWith("Error powering off device (kotlin): java.lang.SecurityException"));
        // The activity also logs the refusal under the ContentValues tag.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").get(0).msg.startsWith("SecurityException:"));

        // A new sticky broadcast replaces the one at 37, so the next tap reads 101.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 101));
        button.performClick();
        assertEquals("Battery is above 100%, do not shut down.", toasts().get(2));
        // There is still one ContentValues entry: at 101 no power-off is tried, so no new refusal
        // is logged.
        assertEquals(1, ShadowLog.getLogsForTag("ContentValues").size());
    }

    @Test
    public void grantedAdminAsksForLicenceActivationOnlyWhenConnected() {
        Activity activity = start();
        grantAdmin(activity);
        // With a connection, granting admin shows no toast.
        assertTrue(toasts().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("KnoxEnterpriseLicenseManager").get(0).msg
                .contains(activity.getString(R.string.knox_key)));

        // Drops the network for the same activity. The second grant answers the same queued admin
        // request with RESULT_OK.
        device(false, null, false);
        grantAdmin(activity);
        // toasts() lists every toast so far, so this also shows the connected grant produced none.
        assertEquals(List.of("ERROR: Unable to activate KPE license due to no connection"), toasts());
        // The button stays hidden after activation fails for lack of a connection.
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());
    }
}
