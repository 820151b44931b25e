package com.samsung.android.knox.license;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the device vendor's licence manager and its licence server, which no registry
 * serves: only the members this app calls. The server always refuses, so no licence is ever
 * activated and no activation info is ever reported.
 */
public class KnoxEnterpriseLicenseManager {

    private static final String TAG = "KnoxEnterpriseLicenseManager";

    private static KnoxEnterpriseLicenseManager instance;

    /** What the licence server reports of an activation. */
    public interface LicenseActivationInfo {
        String getState();
    }

    public static synchronized KnoxEnterpriseLicenseManager getInstance(Context context) {
        if (instance == null) {
            instance = new KnoxEnterpriseLicenseManager();
        }
        return instance;
    }

    /** Null while no licence has been activated, which here is always. */
    public LicenseActivationInfo getLicenseActivationInfo() {
        return null;
    }

    /**
     * Only logs the key; unlike the real SDK, nothing reaches a licence server and no licence
     * status broadcast follows.
     */
    public void activateLicense(String licenseKey) {
        Log.w(TAG, "activateLicense(" + licenseKey + "): refused by the licence server");
    }
}
