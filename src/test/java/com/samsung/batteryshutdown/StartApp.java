/*
 * Sets up the device state the activity tests need and, when run on its own, launches an activity
 * and prints what the user would see. device fakes an active admin, a sticky battery broadcast and
 * a lost network through Robolectric shadows. grantAdmin answers the activity's pending admin
 * request, and toasts drains the main looper before reading toast texts. The helpers act on the
 * application Robolectric makes for each test, so launch state must be set before the activity is
 * built; later calls model changes the activity then reacts to.
 */
package com.samsung.batteryshutdown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command, no test: surefire runs it only when it is named. It starts one of the app's
 * activities in Robolectric, from the manifest, on a device in the state given, plays the user's
 * part and prints what the user would see.
 *
 * mvn -q test -Dtest=StartApp -Dactivity=MainActivityJava|MainActivityKotlin [-Dadmin=true]
 *     [-Dbattery=LEVEL] [-Dnetwork=false] [-Dgrant=true] [-Dtap=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The device before the start: an active device admin or not, a battery report or none (null), a network or none. */
    static void device(boolean admin, Integer batteryLevel, boolean network) {
        Application app = RuntimeEnvironment.getApplication();
        if (admin) {
            // Marks SampleAdminReceiver active in the shadow DevicePolicyManager, which is what
            // its isAdminActive then reports.
            setAdminActive();
        }
        if (batteryLevel != null) {
            // The broadcast is sticky, so an activity that registers for ACTION_BATTERY_CHANGED
            // later still gets this level, as on a device.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel));
        }
        if (!network) {
            // A null active network info means no connection; when network is true, the shadow's
            // default connected network stays.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
    }

    /** The user answers the app's device admin request with OK. */
    static void grantAdmin(Activity activity) {
        // Admin is made active before the result arrives, so the activity's handling of RESULT_OK
        // finds it active.
        setAdminActive();
        // peek leaves the request queued, so grantAdmin can be called again on the same activity.
        // The activity must already have started a request for result, or peek gives null.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    private static void setAdminActive() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, SampleAdminReceiver.class));
    }

    /** The texts of the toasts shown so far, in order. */
    static List<String> toasts() {
        // Runs tasks posted to the main looper first, so toasts the app queued there are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The text is read by reflection from the shadow's private field named text.
            texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        return texts;
    }

    @Test
    public void start() {
        // admin and grant default to false, battery to no report, and network to connected unless
        // the property is exactly false.
        device(Boolean.getBoolean("admin"), Integer.getInteger("battery"), !"false".equals(System.getProperty("network")));
        // Any other activity value, or none, starts the Java activity.
        Class<? extends Activity> type = "MainActivityKotlin".equals(System.getProperty("activity")) ? MainActivityKotlin.class : MainActivityJava.class;
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // peek, not get, so a later grant still finds the request.
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        if (request != null) {
            System.out.println("asked to start: " + request.intent.getAction() + " for "
                    + request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName.class).flattenToShortString()
                    + " (request " + request.requestCode + ")");
        }
        if (Boolean.getBoolean("grant")) {
            grantAdmin(activity);
        }
        Button button = activity.findViewById(R.id.button);
        if (Boolean.getBoolean("tap")) {
            // performClick runs the click listener even when the button is hidden.
            button.performClick();
        }
        // toasts() idles the looper, so the output includes toasts queued by the grant and the
        // tap.
        for (String text : toasts()) {
            System.out.println("toast: " + text);
        }
        // Only the most recent dialog is printed.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null) {
            System.out.println("alert: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
        }
        System.out.println("button: \"" + button.getText() + "\", " + (button.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
    }
}
