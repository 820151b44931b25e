package com.samsung.batteryshutdown;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin component; the activities ask the user to make it active.
 */
public class SampleAdminReceiver extends DeviceAdminReceiver {
}
