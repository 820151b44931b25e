/*
 * Powers the device off through the Knox custom SystemManager once a run of checks passes, all
 * inside onCreate on the activity's main thread. onCreate first needs the app to be an active
 * device admin: if it is not, enableAdmin opens the system prompt, and onActivityResult later only
 * runs checkKnoxLicense. If it is, the code checks the license, then screen interactivity, battery
 * level and charging state, each of which an m_bIgnore flag can override, waits out an inactivity
 * period and calls setForceAutoShutDownState. checkKnoxLicense may finish on a background thread,
 * which shares m_KnoxLicenseActive with the rest of the class.
 */
package com.samsung.batteryshutdown;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.custom.SystemManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import java.util.Date;

public class MainActivityJava extends AppCompatActivity {

    /**
     * Obtained in onCreate and used there to ask whether mDeviceAdmin is an active admin.
     */
    private DevicePolicyManager mDevicePolicyManager;
    /**
     * Names SampleAdminReceiver as the admin component; enableAdmin passes it to the system
     * prompt, so onCreate must set it before enableAdmin runs.
     */
    private ComponentName mDeviceAdmin;
    /**
     * Read once in onCreate; it is not refreshed after the admin prompt returns.
     */
    private boolean mIsAdminActive = false;

    /**
     * Used only as the tag of the Log.w warnings in the exception handlers.
     */
    private String TAG = "ContentValues";

    /**
     * Set to this in onCreate; checkKnoxLicense reads the license key through it, so it must not
     * be called before onCreate has set it.
     */
    private Context mContext;

    // ------------------------------------------------------

    private boolean m_bTesting = false; // want to show the msgbox to detect certain conditions?
    /**
     * Every Common.logMsg call in this class is gated on this flag.
     */
    private boolean m_bLogging = true;  // want to see debugging logs?
    /**
     * When true, the screen-on state no longer stops the shutdown path, either before the wait or
     * inside the wait loop.
     */
    private boolean m_bIgnoreInteractiveCheck = true;
    /**
     * When true, the battery level is read and logged but no longer decides whether the shutdown
     * path runs.
     */
    private boolean m_bIgnoreBatteryCheck = true;
    /**
     * When true, a charging or full battery no longer stops the shutdown path, before or during
     * the wait.
     */
    private boolean m_bIgnoreChargingCheck = true;
    /**
     * Works by starting iSecondsCounter at m_iInactiveNumSeconds, so the while condition is false
     * on the first test and the body never runs.
     */
    private boolean m_bIgnoreSeconds = true; // true skips the inactivity wait
    /**
     * Written by checkKnoxLicense, possibly later from its polling thread; the shutdown path never
     * reads it, only the logs and the testing dialog do.
     */
    private boolean m_KnoxLicenseActive = false; // true after confirming a knox license is active

    /**
     * Compared with <=, so 99 treats every level from 0 to 99 as low, and the -1 that
     * getBatteryPercentage returns when the extra is missing also counts as low.
     */
    private int m_iShutdownBatteryLevel = 99; // what value for powering off the device?
    private double m_dInactiveNumMinutes = 10;
	/**
	 * Upper bound of the wait loop in seconds: 10*60 = 600.
	 */
	private int m_iInactiveNumSeconds = 10*60;


	// ------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These log calls run before super.onCreate, so they cannot depend on any state the
        // activity sets up.
        if (m_bLogging) Common.logMsg("onCreate a");

        if (m_bLogging) Common.logMsg("onCreate aa m_bTesting = " + m_bTesting);
        if (m_bLogging) Common.logMsg("onCreate aa m_bIgnoreInteractiveCheck = " + m_bIgnoreInteractiveCheck);
        if (m_bLogging) Common.logMsg("onCreate aa m_bIgnoreBatteryCheck = " + m_bIgnoreBatteryCheck);
        if (m_bLogging) Common.logMsg("onCreate aa m_bIgnoreChargingCheck = " + m_bIgnoreChargingCheck);
        if (m_bLogging) Common.logMsg("onCreate aa m_bIgnoreSeconds = " + m_bIgnoreSeconds);

        // Each of the three stays false unless a branch that reaches its check runs, so the
        // testing dialog shows false for any check that was skipped.
        boolean bIsInteractive = false;
        boolean bBatteryLow = false;
        boolean bBatteryCharging = false;

		try {

            if (m_bLogging) Common.logMsg("onCreate b");

            // Inside the try, so a failure here or in setContentView lands in the outer catch and
            // only shows a toast.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            if (m_bLogging) Common.logMsg("onCreate c");

            mContext = this;

            // In testing mode the three values are measured up front so the dialog has them even
            // when the admin branch below is not taken.
            if (m_bTesting == true) {

                PowerManager powermgr = (PowerManager) getSystemService(POWER_SERVICE);
                bIsInteractive = powermgr.isInteractive();

                int currentBatteryLevel = getBatteryPercentage();
                bBatteryLow = currentBatteryLevel <= m_iShutdownBatteryLevel;

                bBatteryCharging = getBatteryCharging();

            }

            if (m_bLogging) Common.logMsg("onCreate d");

            mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            mDeviceAdmin = new ComponentName(this, SampleAdminReceiver.class);
            // Decides which of the two branches below runs; nothing rechecks it later in this
            // launch.
            mIsAdminActive = mDevicePolicyManager.isAdminActive(mDeviceAdmin);

            if (m_bLogging) Common.logMsg("onCreate e");

            // On this branch onCreate only launches the admin prompt and then falls through to the
            // end; the shutdown sequence does not run during this launch.
            if (mIsAdminActive == false) {
                // The app isn't an active device admin yet, so request it.

                if (m_bLogging) Common.logMsg("onCreate call enableAdmin");

                enableAdmin();

            } else {

                if (m_bLogging) Common.logMsg("onCreate f");

                // The device admin is already enabled for our package,
                // so we can move on to start the inactivity counter.

                if (m_bLogging) Common.logMsg("onCreate call checkKnoxLicense");

                // May return before the license is active, because activation is polled on a
                // separate thread, so the logged flag on the next line can still read false.
                checkKnoxLicense();

                if (m_bLogging) Common.logMsg("onCreate m_KnoxLicenseActive = " + m_KnoxLicenseActive);

                PowerManager powermgr = (PowerManager) getSystemService(POWER_SERVICE);
                bIsInteractive = powermgr.isInteractive();

                if (m_bLogging) Common.logMsg("onCreate g bIsInteractive = " + bIsInteractive);

                // Each nested test passes when the measured value allows it or its ignore flag is
                // true; for example, a screen that is on while the flag is false skips the whole
                // shutdown path.
                if (bIsInteractive == false || m_bIgnoreInteractiveCheck == true) {
                    // No need to shutdown if the user is actively using the device.

                    int currentBatteryLevel = getBatteryPercentage();
                    // Example: a level of 15 against the threshold of 99 gives true.
                    bBatteryLow = currentBatteryLevel <= m_iShutdownBatteryLevel;

                    // Calls getBatteryPercentage a second time, so the logged level is a fresh
                    // reading that can differ from the one just compared.
                    if (m_bLogging) Common.logMsg("onCreate h getBatteryPercentage() = " + getBatteryPercentage());
                    if (m_bLogging) Common.logMsg("onCreate h bBatteryLow = " + bBatteryLow);

                    if (bBatteryLow == true || m_bIgnoreBatteryCheck == true) {
                        // No need to shutoff the device if the user is not low on battery.

                        bBatteryCharging = getBatteryCharging();

                        if (m_bLogging) Common.logMsg("onCreate i bBatteryCharging = " + bBatteryCharging);

                        // getBatteryCharging also reports true for a full battery, so a full
                        // device on its charger stops here as well unless the charging check is
                        // ignored.
                        if (bBatteryCharging == false || m_bIgnoreChargingCheck == true) {
                            // No need to shutoff the device if it is charging.

                            if (m_bLogging) Common.logMsg("onCreate j");

                            // Wall-clock start of the wait, used inside the loop to end it if the
                            // real elapsed time passes the limit even when the counter lags
                            // behind.
                            Date dDateStartedCounting = new Date();

                            if (m_bLogging) Common.logMsg("onCreate jj start the loop; dDateStartedCounting = " + dDateStartedCounting.toString());

                            int iSecondsCounter = 0;

                            if (m_bIgnoreSeconds == true) {
                                iSecondsCounter = m_iInactiveNumSeconds;
                            }

                            // Roughly one iteration per second; the counter counts completed
                            // sleeps, while the Date check below bounds the wait by elapsed time.
                            while (iSecondsCounter < m_iInactiveNumSeconds) {

                                if (m_bLogging) Common.logMsg("onCreate k in the loop; iSecondsCounter = " + iSecondsCounter);

                                try {
                                    // Blocks the thread running onCreate; if it is interrupted,
                                    // the catch skips the rechecks and the increment, so that
                                    // iteration does not count.
                                    Thread.sleep(1000);

                                    // Now that we've woke up, rethink the reasons to shutdown (again).

                                    if ((m_bIgnoreInteractiveCheck == false) && (((PowerManager) getSystemService(POWER_SERVICE)).isInteractive() == true)) {
                                        if (m_bLogging) Common.logMsg("onCreate k in the loop; device became interactive, exit");

                                        // finish and return skip the power-off call and also the
                                        // testing dialog at the end of onCreate.
                                        finish();
                                        return;     // get out of this function
                                    }

                                    if ((m_bIgnoreChargingCheck == false) && (getBatteryCharging() == true)) {

                                        if (m_bLogging) Common.logMsg("onCreate k in the loop; device started charging, exit");

                                        finish();
                                        return;     // get out of this function
                                    }

                                    Date dDateNow = new Date();
                                    // Milliseconds since the wait began, truncated to whole
                                    // seconds on the next line; a value up to 2.1 billion seconds
                                    // fits the int cast.
                                    long lDiff = (dDateNow.getTime() - dDateStartedCounting.getTime());
                                    int iDiff = (int)(lDiff / 1000);
                                    if (iDiff > m_iInactiveNumSeconds) {
                                        if (m_bLogging) Common.logMsg("onCreate kk in the loop and overtime; date is now " + new Date().toString());
                                        // Together with the increment below this makes the counter
                                        // limit + 2, for example 600 + 1 + 1 = 602, so the loop
                                        // condition fails on its next test.
                                        iSecondsCounter = m_iInactiveNumSeconds + 1; // overtime
                                    }

                                    iSecondsCounter += 1;

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (m_bLogging) Common.logMsg("onCreate l out of the loop; getting ready to shutdown");

                            if (m_bLogging) Common.logMsg("onCreate m; show some toast");

                            // Common.makeToast posts this through runOnUiThread; it does not wait
                            // for the power-off call that follows.
                            Common.makeToast(this, "Powering off device", Toast.LENGTH_SHORT);

                            try {

                                if (m_bLogging) Common.logMsg("onCreate n");

                                CustomDeviceManager cdm = CustomDeviceManager.getInstance();

                                if (m_bLogging) Common.logMsg("onCreate o");

                                SystemManager kcsm = cdm.getSystemManager();

                                if (m_bLogging) Common.logMsg("onCreate p - setForceAutoShutDownState");

                                // The argument is passed to the Knox SystemManager exactly as
                                // written; any SecurityException or other failure from these three
                                // calls is caught below.
                                kcsm.setForceAutoShutDownState(2);

                                if (m_bLogging) Common.logMsg("onCreate q");

                            } catch (SecurityException e) {

                                // SecurityException has to be caught before the general Exception
                                // handler, or this clause would never be reached; the error is
                                // shown both as a toast and as a dialog.
                                if (m_bLogging) Common.logMsg("onCreate SecurityException - " + e.getMessage());
                                Log.w(TAG, "SecurityException:" + e);
                                Common.makeToast(this, "Error powering off device (*): " + e.toString() , Toast.LENGTH_LONG);

                                Common.makeAlert(this, "Error", "Error powering off device (*): " + e.toString());

                            } catch(Exception ex) {

                                // Catches any other failure from the Knox calls and shows the same
                                // two messages with a different marker.
                                if (m_bLogging) Common.logMsg("onCreate Exception - " + ex.getMessage());
                                Log.w(TAG, "Exception:" + ex);
                                Common.makeToast(this, "Error powering off device (**): " + ex.toString(), Toast.LENGTH_LONG);

                                Common.makeAlert(this, "Error", "Error powering off device (**): " + ex.toString());

                            }

                        }
                    }
                }
            }

		} catch (Exception ex) {

            // Catches any exception from the whole sequence, including layout setup and the
            // system-service lookups, and uses Toast directly instead of Common.makeToast.
            if (m_bLogging) Common.logMsg("onCreate Exception ** - " + ex.getMessage());
            Log.w(TAG, "Exception:" + ex);
            Toast.makeText(this, "Error in shutdown app (***): " + ex.toString(), Toast.LENGTH_LONG).show();

        }

        // Show the collected variables in a msgbox for testing purposes.

        if (m_bTesting == true) {

            // Builds the dialog text from the locals and the license flag; in testing mode the
            // activity closes only when OK is pressed.
            String sMsg = "";

            sMsg += "bIsInteractive = " + bIsInteractive + System.lineSeparator();
            sMsg += "bBatteryLow = " + bBatteryLow + System.lineSeparator();
            sMsg += "bBatteryCharging = " + bBatteryCharging + System.lineSeparator();
            sMsg += "m_KnoxLicenseActive = " + m_KnoxLicenseActive + System.lineSeparator();
            sMsg += "m_bLogging = " + m_bLogging + System.lineSeparator();

            new AlertDialog.Builder(this)
                    .setTitle("Testing Info")
                    .setMessage(sMsg)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    })
                    .show();

        } else {

            // On this path only a log line runs; the activity stays open unless an earlier branch
            // called finish.
            if (m_bLogging) Common.logMsg("onCreate zz; call finish()");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one enableAdmin passes to startActivityForResult; any other
        // code or a cancelled prompt is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Only the license check runs after a granted admin prompt; the battery checks and
                // the shutdown path are not repeated here.
                checkKnoxLicense();
            }
        }
    }

    private void enableAdmin() {
        // Open an intent to allow the user to enable our package as an active device admin

        final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // Names mDeviceAdmin as the component the system prompt asks the user to activate.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
        startActivityForResult(intent, 1);
    }

    private boolean isConnected() {

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A null active network counts as not connected, so the method returns false instead of
        // throwing.
        return (activeNetwork != null && activeNetwork.isConnected());

    }

    /**
     * The license counts as active only when its state text equals ACTIVE; otherwise the bundled
     * key is submitted, and only when a network is connected.
     */
    private void checkKnoxLicense() {

        // If the license is not active yet, activate it with the bundled key when connected.

        if (m_bLogging) Common.logMsg("checkKnoxLicense a");

        final KnoxEnterpriseLicenseManager licenseManager = KnoxEnterpriseLicenseManager.getInstance(MainActivityJava.this);

        try {

            if (m_bLogging) Common.logMsg("checkKnoxLicense b");

            // getLicenseActivationInfo is called twice; the null check guards only the first
            // result, and the state is compared by its string form.
            if (licenseManager.getLicenseActivationInfo() != null && licenseManager.getLicenseActivationInfo().getState().toString().equals("ACTIVE") == true) {

                // The license is already active

                if (m_bLogging) Common.logMsg("checkKnoxLicense set true BB");
                m_KnoxLicenseActive = true;

            } else {

                if (m_bLogging) Common.logMsg("checkKnoxLicense c");

                // Activation needs network connectivity.

                if (isConnected() == true) {

                    if (m_bLogging) Common.logMsg("checkKnoxLicense d");

                    // Reads the key from the knox_key string resource through mContext, which
                    // onCreate must already have set.
                    licenseManager.activateLicense(mContext.getResources().getString(R.string.knox_key));

                    if (m_bLogging) Common.logMsg("checkKnoxLicense d2");

                    // Polls once a second until the state reads ACTIVE, then sets the flag; the
                    // loop has no exit apart from that state.
                    Thread thread = new Thread() {
                        public void run() {
                            // Wait until the license becomes active

                            super.run();

                            while (licenseManager.getLicenseActivationInfo() == null ||
                                    licenseManager.getLicenseActivationInfo().getState().toString().equals("ACTIVE") == false) {

                                try {
                                    if (m_bLogging) Common.logMsg("checkKnoxLicense thread sleep");
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    // An interrupt is logged and the polling simply continues with
                                    // the next pass.
                                    if (m_bLogging) Common.logMsg("checkKnoxLicense InterruptedException - " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }

                            if (m_bLogging) Common.logMsg("checkKnoxLicense set true AA");
                            // Written from the polling thread while the main thread may still read
                            // it, so reads elsewhere can see false after activation.
                            m_KnoxLicenseActive = true;
                        }
                    };
                    thread.start();

                } else {

                    // Without a network nothing is submitted and m_KnoxLicenseActive stays false
                    // until a later call.
                    if (m_bLogging) Common.logMsg("checkKnoxLicense e");

                }
            }

        } catch(Exception e) {

            // Any exception from the license calls is logged and swallowed, so callers cannot tell
            // a failure from a license that is still pending.
            if (m_bLogging) Common.logMsg("checkKnoxLicense f");
            if (m_bLogging) Common.logMsg("checkKnoxLicense exception - " + e.getMessage());

            e.printStackTrace();

        }
    }

    private int getBatteryPercentage() {
        // method for getting the battery level

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver makes registerReceiver return the sticky battery intent without
        // registering anything lasting.
        Intent batteryIntent = registerReceiver(null, ifilter);
        // Returns the raw EXTRA_LEVEL, not divided by EXTRA_SCALE, and -1 when the extra is
        // missing.
        return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    private boolean getBatteryCharging() {
        boolean bCharging = false;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        Intent batteryIntent = registerReceiver(null, ifilter);
        // A missing status becomes -1, which matches neither constant, so the method then reports
        // not charging.
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        bCharging= status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        return bCharging;
    }

}
