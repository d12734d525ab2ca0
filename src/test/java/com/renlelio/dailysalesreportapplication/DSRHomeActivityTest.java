package com.renlelio.dailysalesreportapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.renlelio.dailysalesreportapplication.DSRHome.DSRCallTypeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRHomeActivity;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.login.DSRCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the launch screen routes by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class DSRHomeActivityTest extends AppTestSupport {

    @Test
    public void launchOpensRolePickerThenSalesHomeOnceLoggedIn() {
        ActivityController<DSRHomeActivity> controller = Robolectric.buildActivity(DSRHomeActivity.class).setup();
        assertEquals(DSRCategoryActivity.class.getName(), lastStarted(controller.get()).getComponent().getClassName());

        AppCommmonMethods.putBooleanRef("login", true, controller.get());
        controller.pause().resume();
        assertEquals(DSRCallTypeActivity.class.getName(), lastStarted(controller.get()).getComponent().getClassName());
    }

    @Test
    public void offlineLaunchShowsNoInternetAndOpensNothing() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DSRHomeActivity activity = Robolectric.buildActivity(DSRHomeActivity.class).setup().get();
        assertEquals(activity.getString(R.string.noInternet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(lastStarted(activity));
    }
}
