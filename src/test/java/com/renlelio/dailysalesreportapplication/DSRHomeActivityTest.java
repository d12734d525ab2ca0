/*
 * Checks how the launch activity routes under Robolectric. With no login flag it starts the role
 * picker and finishes itself; with the sales login flag it starts DSRCallTypeActivity. A denied
 * location permission with a rationale leads to a snackbar whose action asks again. With no active
 * network, the launch shows the no-internet alert and starts nothing.
 */
package com.renlelio.dailysalesreportapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.renlelio.dailysalesreportapplication.DSRHome.DSRCallTypeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRHomeActivity;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.login.DSRCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launch screen routes by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class DSRHomeActivityTest extends AppTestSupport {

    @Test
    public void launchOpensRolePickerThenSalesHomeOnceLoggedIn() {
        DSRHomeActivity launch = Robolectric.buildActivity(DSRHomeActivity.class).setup().get();
        assertEquals(DSRCategoryActivity.class.getName(), lastStarted(launch).getComponent().getClassName());
        // The launch activity finishes itself after handing off to the picker.
        assertTrue(launch.isFinishing());

        // Storing the flag is enough: a fresh launch reads it and goes to the sales home instead
        // of the picker.
        AppCommmonMethods.putBooleanRef("login", true, launch);
        launch = Robolectric.buildActivity(DSRHomeActivity.class).setup().get();
        assertEquals(DSRCallTypeActivity.class.getName(), lastStarted(launch).getComponent().getClassName());
    }

    @Test
    public void deniedLocationIsAskedForAgainAfterItsReason() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // A denied permission, with shouldShowRequestPermissionRationale returning true, is the
        // case where the reason must be shown before asking again.
        shadowOf((Application) context).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        DSRHomeActivity activity = Robolectric.buildActivity(DSRHomeActivity.class).setup().get();
        // The denied answer is delivered by hand with request code 200, as the system would
        // deliver it.
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitForText(activity, activity.getString(R.string.permission_required));
        // Tapping the snackbar's action must send a new request for the same permission.
        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void offlineLaunchShowsNoInternetAndOpensNothing() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DSRHomeActivity activity = Robolectric.buildActivity(DSRHomeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.noInternet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // lastStarted is null, so nothing was started while offline.
        assertNull(lastStarted(activity));
    }
}
