package com.samsung.android.knox.custom;

/**
 * Stand-in for the device vendor's device-management SDK, which no registry serves: only the
 * members this app uses. The device's auto shut-down state can only be read or set under an
 * active licence, and the licence server's stand-in never activates one, so both calls refuse.
 */
public class SystemManager {

    public int getForceAutoShutDownState() {
        throw noLicence();
    }

    /** Asks the device to power off (2 in this app's calls). */
    public void setForceAutoShutDownState(int state) {
        // The state argument is ignored and the call always throws, even where the real SDK, once
        // licensed, would apply it.
        throw noLicence();
    }

    private static SecurityException noLicence() {
        return new SecurityException("Admin does not have an active licence for the auto shut-down state");
    }
}
