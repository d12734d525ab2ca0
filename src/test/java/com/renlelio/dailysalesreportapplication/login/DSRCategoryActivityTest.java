/*
 * Tests the role picker. Each of its four labels starts the login screen with a key from 0 to 3
 * and a matching greeting, and Back leaves only on the second press. A second test sets each
 * stored login flag in turn. It checks that both the picker and the login screen jump straight to
 * that role's home.
 */
package com.renlelio.dailysalesreportapplication.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRBackOfficeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRCallTypeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRDeveloperAvtivity;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.admin.DSRAdminHomeActivitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The role picker. */
@RunWith(RobolectricTestRunner.class)
public class DSRCategoryActivityTest extends AppTestSupport {

    @Test
    public void eachRoleOpensItsLoginAndBackTwiceLeaves() {
        DSRCategoryActivity picker = Robolectric.setupActivity(DSRCategoryActivity.class);
        // With no flag stored, the picker starts nothing by itself.
        assertNull(lastStarted(picker));
        // The index in these parallel arrays is the key extra: 0 sales, 1 developer, 2 back
        // office, 3 admin.
        int[] roles = {R.id.tvCatSales, R.id.tvCatDeveloper, R.id.tvCatBack, R.id.tvCatAdmin};
        String[] greetings = {"Hello Sales Person", "Hello Developer", "Hello Back Office Person", "Hello Sir"};
        for (int key = 0; key < roles.length; key++) {
            picker.findViewById(roles[key]).performClick();
            Intent login = lastStarted(picker);
            assertEquals(key, login.getIntExtra("key", -1));
            DSRLoginActivity screen = Robolectric.buildActivity(DSRLoginActivity.class, login).setup().get();
            // Only the first line of the category label is compared.
            assertEquals(greetings[key], ((TextView) screen.findViewById(R.id.tvCategory)).getText().toString().split("\n")[0]);
        }

        // The first Back starts nothing, and the second starts an intent in the home category.
        picker.onBackPressed();
        assertNull(lastStarted(picker));
        picker.onBackPressed();
        assertEquals(Intent.CATEGORY_HOME, lastStarted(picker).getCategories().iterator().next());
    }

    /** A stored flag opens its home at once, in the order admin, developer, sales, back office; so does the login screen. */
    @Test
    public void storedFlagOpensThatHome() {
        // Flags are set one after another and never cleared here, so each pass has this flag and
        // every earlier one true. With the order admin, developer, sales, back office, the newest
        // flag always wins. For example, pass 1 has back office and sales set and must open the
        // sales home.
        String[] flags = {"backOfficeLogin", "login", "developerLogin", "admin_login"};
        Class<?>[] homes = {DSRBackOfficeActivity.class, DSRCallTypeActivity.class, DSRDeveloperAvtivity.class, DSRAdminHomeActivitiy.class};
        for (int i = 0; i < flags.length; i++) {
            AppCommmonMethods.putBooleanRef(flags[i], true, RuntimeEnvironment.getApplication());
            DSRCategoryActivity picker = Robolectric.setupActivity(DSRCategoryActivity.class);
            assertEquals(homes[i].getName(), lastStarted(picker).getComponent().getClassName());
            DSRLoginActivity login = Robolectric.setupActivity(DSRLoginActivity.class);
            assertEquals(homes[i].getName(), lastStarted(login).getComponent().getClassName());
        }
    }
}
