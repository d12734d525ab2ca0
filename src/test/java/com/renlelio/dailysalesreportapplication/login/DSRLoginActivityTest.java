/*
 * Drives the login screen under Robolectric through helpers inherited from AppTestSupport. It
 * checks which screen each account opens and what the login writes to the values kept by
 * AppCommmonMethods. The staff test adds three employees and logs each in, turning off each role's
 * stored login flag before the next login. The other tests cover the admin account, the
 * show-password check box and refused entries: an empty email, a wrong staff password and a wrong
 * admin password.
 */
package com.renlelio.dailysalesreportapplication.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRBackOfficeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRCallTypeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRDeveloperAvtivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRHomeActivity;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.admin.DSRAdminHomeActivitiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Staff and admin login against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DSRLoginActivityTest extends AppTestSupport {

    /**
     * This is the application context that AppCommmonMethods reads, so the test sees the same
     * stored values the activity wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void staffLoginOpensEachRolesHome() throws Exception {
        // The last number differs for each account, and the ids checked below equal it: 2 for Dev
        // and 3 for Bo.
        addEmployee("Sam", "sam@dsr.example", "s1", 1, "Pune");
        addEmployee("Dev", "dev@dsr.example", "d1", 2, "Pune");
        addEmployee("Bo", "bo@dsr.example", "b1", 3, "Pune");

        // The nested calls chain from the login screen to DSRHomeActivity, and from that screen on
        // to DSRCallTypeActivity.
        follow(follow(loginAs(0, "sam@dsr.example", "s1"), DSRHomeActivity.class), DSRCallTypeActivity.class);
        assertTrue(AppCommmonMethods.getBooleanRef("login", context));
        assertEquals("Sam", AppCommmonMethods.getStringRef("user_name", context));
        // Turned off so the Sales login flag is no longer set while the next role logs in.
        AppCommmonMethods.putBooleanRef("login", false, context);

        // The extra defaults to false here, so the assertion fails if the developer screen was
        // started without fromLogin set.
        assertTrue(follow(loginAs(1, "dev@dsr.example", "d1"), DSRDeveloperAvtivity.class).getIntent().getBooleanExtra("fromLogin", false));
        assertTrue(AppCommmonMethods.getBooleanRef("developerLogin", context));
        assertEquals(2, AppCommmonMethods.getIntegerRef("DEVELOPERS_ID", context));
        assertEquals("Dev", AppCommmonMethods.getStringRef("developerName", context));
        AppCommmonMethods.putBooleanRef("developerLogin", false, context);

        // The back office name is stored under the same developerName key as the developer's, so
        // the assertion below expects Bo to have replaced Dev.
        follow(loginAs(2, "bo@dsr.example", "b1"), DSRBackOfficeActivity.class);
        assertTrue(AppCommmonMethods.getBooleanRef("backOfficeLogin", context));
        assertEquals(3, AppCommmonMethods.getIntegerRef("BACKOFFICE_ID", context));
        assertEquals("Bo", AppCommmonMethods.getStringRef("developerName", context));
    }

    @Test
    public void adminLoginOpensAdminHome() {
        // No admin is added in this test, so this login relies on an admin account that already
        // exists; its stored adminId is expected to be 1.
        follow(loginAs(3, "admin@dsr.example", "admin123"), DSRAdminHomeActivitiy.class);
        assertTrue(AppCommmonMethods.getBooleanRef("admin_login", context));
        assertEquals(1, AppCommmonMethods.getIntegerRef("adminId", context));
    }

    @Test
    public void showPasswordBoxShowsAndHidesThePassword() {
        DSRLoginActivity login = Robolectric.setupActivity(DSRLoginActivity.class);
        EditText password = login.findViewById(R.id.etPassword);
        CheckBox show = login.findViewById(R.id.cbShowPwd);
        // Checking the box gives the visible-password variation and unchecking it gives the masked
        // one, each combined with TYPE_CLASS_TEXT.
        show.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        show.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void badEntriesAreRefused() throws Exception {
        // An empty email is refused on the form itself: the field shows the error, and the
        // assertNull below checks that no dialog appeared.
        DSRLoginActivity login = loginAs(0, "", "x");
        assertEquals("Please enter email address", ((EditText) login.findViewById(R.id.etUserName)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        addEmployee("Sam", "sam@dsr.example", "s1", 1, "Pune");
        // The account exists but the password does not match, so the refusal message is expected
        // and the Sales login flag stays false.
        login = loginAs(0, "sam@dsr.example", "wrong");
        waitForText(login, "Login credentials are wrong. Please try again!");
        assertFalse(AppCommmonMethods.getBooleanRef("login", context));

        // A wrong admin password gives the same message, and lastStarted returning null means the
        // login screen started no activity.
        login = loginAs(3, "admin@dsr.example", "wrong");
        waitForText(login, "Login credentials are wrong. Please try again!");
        assertFalse(AppCommmonMethods.getBooleanRef("admin_login", context));
        assertNull(lastStarted(login));
    }
}
