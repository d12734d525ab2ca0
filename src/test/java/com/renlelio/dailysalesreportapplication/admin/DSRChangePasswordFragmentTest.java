/*
 * Tests the admin change-password form. A valid change lets the admin log in with the new
 * password. A blank field, a mismatched confirmation or a wrong old password each give their own
 * toast and leave the old password in force.
 */
package com.renlelio.dailysalesreportapplication.admin;

import android.view.View;
import android.widget.EditText;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The admin changes the password. */
@RunWith(RobolectricTestRunner.class)
public class DSRChangePasswordFragmentTest extends AppTestSupport {

    private View form;

    @Before
    public void openForm() {
        form = adminFragmentView(adminScreen(R.id.change_password));
    }

    /**
     * Fills all three fields, submits, and waits until the latest toast equals the expected text.
     */
    private void submit(String old, String newPassword, String confirm, String toast) {
        ((EditText) form.findViewById(R.id.etOldPwd)).setText(old);
        ((EditText) form.findViewById(R.id.etNewPwd)).setText(newPassword);
        ((EditText) form.findViewById(R.id.etCPwd)).setText(confirm);
        form.findViewById(R.id.btChangePwd).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changedPasswordLetsTheAdminIn() {
        submit("admin123", "secret9", "secret9", "Password Changed Successfully");
        // Key 3 is the admin role, as the role picker test shows.
        follow(loginAs(3, "admin@dsr.example", "secret9"), DSRAdminHomeActivitiy.class);
    }

    @Test
    public void badEntriesAndWrongOldPasswordAreRefused() {
        submit("", "secret9", "secret9", "Please Enter Old Password");
        submit("admin123", "", "secret9", "Please Enter New Password");
        submit("admin123", "secret9", "", "Please Enter Confirm Password");
        submit("admin123", "secret9", "secret8", "Your Password is Not matching! Please try Again !..");
        // Only the old password is wrong here, so this refusal can come only from comparing it.
        submit("nope", "secret9", "secret9", "Old Password Not Match");
        // admin123 still logs in, so no refused attempt changed the password.
        follow(loginAs(3, "admin@dsr.example", "admin123"), DSRAdminHomeActivitiy.class);
    }
}
