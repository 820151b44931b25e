package com.samsung.android.knox.custom;

/**
 * Stand-in for the device vendor's device-management SDK, which no registry serves: only the
 * members this app calls. It hands out the device's system manager.
 */
public class CustomDeviceManager {

    private static CustomDeviceManager instance;

    private final SystemManager systemManager = new SystemManager();

    public static synchronized CustomDeviceManager getInstance() {
        if (instance == null) {
            instance = new CustomDeviceManager();
        }
        return instance;
    }

    public SystemManager getSystemManager() {
        return systemManager;
    }
}
