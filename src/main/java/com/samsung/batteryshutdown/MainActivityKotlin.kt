/*
 * Makes the app a device administrator, activates a Knox license, and then offers a button that
 * reads the battery level and requests an automatic shutdown through CustomDeviceManager. onCreate
 * picks the path: if admin is already active it checks the license at once; otherwise enableAdmin
 * opens the system admin prompt, and onActivityResult runs the license check once the user
 * accepts. The button is made visible only by the license check or by the permission callback. The
 * click handler reads batteryPercentage on every tap rather than caching it.
 */
package com.samsung.batteryshutdown

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.knox.custom.CustomDeviceManager
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager

class MainActivityKotlin: AppCompatActivity() {
    private var mBtnGetBatteryInfo: Button? = null
    private var mDevicePolicyManager: DevicePolicyManager? = null
    private var mDeviceAdmin: ComponentName? = null
    private var adminActive = false
    /**
     * Shutdown threshold in percent; any level at or below it takes the shutdown branch, so a
     * reading of 37 against 100 requests shutdown.
     */
    private val iShutdownBatteryLevel = 100

    /**
     * Registered in a property initializer so it exists before the activity starts, which the
     * Activity Result API requires; the callback shows the button when permission is granted and
     * warns otherwise.
     */
    var requestPermissionLauncher: ActivityResultLauncher<String> =
            registerForActivityResult(ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (isGranted) {
                    mBtnGetBatteryInfo?.visibility = View.VISIBLE
                } else {
                    Toast.makeText(
                            this,
                            "You did not give admin permission for Monitoring!",
                            Toast.LENGTH_LONG
                    ).show()
                }
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mBtnGetBatteryInfo = findViewById(R.id.button)

        // This is how we get the API to control device
        mDevicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        mDeviceAdmin = ComponentName(this, SampleAdminReceiver::class.java)

        // Check if App is an active admin before being able to run
        adminActive = mDevicePolicyManager!!.isAdminActive(mDeviceAdmin!!)
        if (!adminActive) {
            // If not activated, prompt user to enable App as a device admin
            enableAdmin()
        } else {
            // Activate Knox License
            checkKnoxLicense()
            mBtnGetBatteryInfo?.visibility = View.VISIBLE
        }

        // Label button
        mBtnGetBatteryInfo?.text = "Check Battery Level (kotlin)"
        // Each tap queries the battery afresh, so the decision uses the current level rather than
        // the level at creation.
        mBtnGetBatteryInfo?.setOnClickListener {
            val currentBatteryPercentage = batteryPercentage
            // If the level extra is absent, batteryPercentage returns -1, which also falls at or
            // below the threshold.
            if (currentBatteryPercentage <= iShutdownBatteryLevel) {
                Toast.makeText(this, "Powering off device (kotlin)", Toast.LENGTH_LONG).show()
                try {
                    val cdm = CustomDeviceManager.getInstance()
                    // A SecurityException is logged and shown after the power-off toast.
                    cdm.systemManager.forceAutoShutDownState = 2
                } catch (e: SecurityException) {
                    Log.w(ContentValues.TAG, "SecurityException:$e")
                    Toast.makeText(this, "Error powering off device (kotlin): $e", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(this, "Battery is above $iShutdownBatteryLevel%, do not shut down.", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun enableAdmin() {
        // onActivityResult compares against the literal 1, so the two values must change together.
        val DEVICE_ADMIN_ADD_RESULT_ENABLE = 1
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin)
        startActivityForResult(intent, DEVICE_ADMIN_ADD_RESULT_ENABLE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Cancelling the admin prompt skips the license check and leaves the button untouched.
            if (resultCode == Activity.RESULT_OK) {
                checkKnoxLicense()
            }
        }
    }

    private fun checkKnoxLicense() {
        // Get the KPE license manager
        val licenseManager = KnoxEnterpriseLicenseManager.getInstance(this)
        try {
            // The null check guards the state read, and the state is compared by its string form
            // against ACTIVE.
            if (licenseManager.licenseActivationInfo != null && licenseManager.licenseActivationInfo.state.toString() == "ACTIVE") {
                mBtnGetBatteryInfo?.visibility = View.VISIBLE
            } else if (isConnected) {
                // The code does not use a return value from this call; readiness is observed by
                // the polling thread below.
                licenseManager.activateLicense(getString(R.string.knox_key))
                // Poll once a second until the license reports ACTIVE, then show the button
                object : Thread() {
                    override fun run() {
                        super.run()
                        // There is no time limit, and an interrupt is only printed, so polling
                        // continues until the state reads ACTIVE.
                        while (licenseManager.licenseActivationInfo == null || licenseManager.licenseActivationInfo.state.toString() != "ACTIVE"
                        ) {
                            try {
                                sleep(1000)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        // View changes must run on the main thread, so the polling thread posts
                        // the visibility update through runOnUiThread.
                        runOnUiThread { mBtnGetBatteryInfo?.visibility = View.VISIBLE }
                    }
                }.start()
            } else {
                Toast.makeText(
                        this,
                        "ERROR: Unable to activate KPE license due to no connection",
                        Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            // Any exception from the license manager is only printed, and the button's visibility
            // is left unchanged.
            e.printStackTrace()
        }
    }

    // Is the device connected to a network?
    private val isConnected: Boolean
        get() {
            val conMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = conMgr.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, and that case counts as
            // disconnected.
            return activeNetwork != null && activeNetwork.isConnected
        }
    private val batteryPercentage: Int
        get() {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Passing a null receiver registers nothing and just returns the sticky
            // ACTION_BATTERY_CHANGED intent.
            val batteryStatus = registerReceiver(null, ifilter)
            // EXTRA_LEVEL is returned raw, not divided by EXTRA_SCALE, so it equals a percentage
            // only when the scale is 100.
            return batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        }
}
