/*
 * Checks through Robolectric that both activities launch from their manifest entries with the app
 * theme, an action bar and the layout's button. It also checks that, with no active device admin,
 * each activity asks for admin rights at once and hides the button, and that the manifest declares
 * the admin receiver so the system could bind it. Each test builds activities with setup(), so
 * every check sees the state after create, start and resume.
 */
package com.samsung.batteryshutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void eachActivityStartsFromTheManifestWithItsThemeAndLayout() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The style is looked up by name in the app's package, so the check follows whatever id
        // the build gives it.
        int theme = resources.getIdentifier("Theme.BatteryShutdown", "style", "com.samsung.batteryshutdown");
        for (Class<? extends AppCompatActivity> type : List.of(MainActivityJava.class, MainActivityKotlin.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(type).setup().get();
            // The theme comes from the package manager's activity info, so it is the manifest
            // entry's theme, not one set at run time.
            assertEquals(theme, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource());
            // AppCompat gives a support action bar only when the theme gives the window one.
            assertNotNull(activity.getSupportActionBar());
            assertTrue(activity.findViewById(R.id.button) instanceof Button);
        }
        // Pins the entry names behind the R constants, so renaming the layout, the view id or the
        // string fails here.
        assertEquals("activity_main", resources.getResourceEntryName(R.layout.activity_main));
        assertEquals("button", resources.getResourceEntryName(R.id.button));
        assertEquals("knox_key", resources.getResourceEntryName(R.string.knox_key));
    }

    @Test
    public void withoutAdminEachActivityAsksToBecomeDeviceAdminWithTheButtonHidden() {
        for (Class<? extends AppCompatActivity> type : List.of(MainActivityJava.class, MainActivityKotlin.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(type).setup().get();
            // setup() has already run onCreate, so the admin request must have been started during
            // launch; get also removes it from the shadow's queue.
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1, request.requestCode);
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
            assertEquals(new ComponentName(activity, SampleAdminReceiver.class),
                    request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName.class));
            // With no admin active, the button is left GONE after launch.
            assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());
        }
    }

    @Test
    public void theSystemCanBindTheAdminReceiverAsDeviceAdmin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the receiver the way the system does, through the manifest intent filter for the
        // admin-enabled action in this package.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA);
        // Exactly one receiver must match, and it must require BIND_DEVICE_ADMIN, a permission
        // only the system holds, to be sent broadcasts.
        assertEquals(1, receivers.size());
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, receivers.get(0).activityInfo.permission);
        // DeviceAdminInfo refuses a receiver without its device-admin xml.
        DeviceAdminInfo admin = new DeviceAdminInfo(app, receivers.get(0));
        // The matched manifest entry must be SampleAdminReceiver itself.
        assertEquals(SampleAdminReceiver.class.getName(), admin.getReceiverName());
    }
}
