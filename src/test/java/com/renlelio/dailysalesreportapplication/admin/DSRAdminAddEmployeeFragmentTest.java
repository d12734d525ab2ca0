/*
 * Exercises the admin add-employee form, reached through the admin drawer, whose results appear as
 * toasts. One test fills every field and submits, then checks three things: the form is cleared,
 * the employee-list API returns the new record, and the new developer can log in. The other test
 * submits after each field is filled in turn. It shows the checks run in screen order and stop at
 * the first failure, and that nothing was stored.
 */
package com.renlelio.dailysalesreportapplication.admin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRDeveloperAvtivity;
import com.renlelio.dailysalesreportapplication.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding an employee. */
@RunWith(RobolectricTestRunner.class)
public class DSRAdminAddEmployeeFragmentTest extends AppTestSupport {

    private View form;

    @Before
    public void openForm() {
        // The form is the fragment view the admin screen shows after Add Employee is chosen in the
        // drawer.
        form = adminFragmentView(adminScreen(R.id.add_emp));
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Clicks submit, then waits until the latest toast equals the expected text.
     */
    private void submitAndExpect(String toast) {
        form.findViewById(R.id.btAddEmployee).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addedEmployeeCanLogIn() throws Exception {
        form.findViewById(R.id.etDOB).performClick();
        // Month 5 is zero-based, so the field must read 1995-06-20.
        pickDate(form.findViewById(R.id.etDOB), 1995, 5, 20, "1995-06-20");

        type(R.id.etFirstName, "Nia");
        type(R.id.etLastName, "Rao");
        type(R.id.etMobileNumber, "9876543210");
        type(R.id.etEmailId, "nia@dsr.example");
        type(R.id.etPwd, "n1");
        type(R.id.etCPwd, "n1");
        // Employee type is free text: the second test shows Manager refused and Developer
        // accepted.
        type(R.id.actEmployeeType, "Developer");
        type(R.id.etCurrentAddress, "Camp, Pune");
        type(R.id.etPermanentAddress, "Nagpur");
        ((Spinner) form.findViewById(R.id.spIdProof)).setSelection(2);
        type(R.id.etEnterIdProofNumber, "ABC123");
        submitAndExpect("Add Employee Successfully");
        assertEquals("", ((EditText) form.findViewById(R.id.etFirstName)).getText().toString());
        // The list is fetched with status 2, the code that returns the developer just added.
        JSONObject developers = stub.answer("/API/Admin/employeeList.php", new JSONObject().put("status", "2"));
        assertEquals("Aadhar Card", developers.getJSONArray("data").getJSONObject(0).getString("id_proof"));

        // Login key 1 is the developer role, as the role picker test shows, so the new credentials
        // must reach DSRDeveloperAvtivity.
        follow(loginAs(1, "nia@dsr.example", "n1"), DSRDeveloperAvtivity.class);
    }

    @Test
    public void fieldsAreCheckedInScreenOrderOneAtATime() throws Exception {
        submitAndExpect("Please enter First Name");
        type(R.id.etFirstName, "Nia");
        submitAndExpect("Please enter Last Name");
        type(R.id.etLastName, "Rao");
        submitAndExpect("Please enter Mobile Number");
        // A 5-digit and an 11-digit mobile number are both refused; only the 10-digit one passes.
        type(R.id.etMobileNumber, "98765");
        submitAndExpect("Please enter Correct Mobile Number");
        type(R.id.etMobileNumber, "98765432101");
        submitAndExpect("Please enter Correct Mobile Number");
        type(R.id.etMobileNumber, "9876543210");
        submitAndExpect("Please enter Email Id");
        type(R.id.etEmailId, "nia@dsr.example");
        submitAndExpect("Please enter Password");
        type(R.id.etPwd, "n1");
        // A password with an empty confirmation gives this message; a differing confirmation gives
        // the mismatch message.
        submitAndExpect("Please enter Correct Password");
        type(R.id.etCPwd, "n2");
        submitAndExpect("Your Password and Confirm Password are not same");
        type(R.id.etCPwd, "n1");
        submitAndExpect("Please enter Employee Type");
        type(R.id.actEmployeeType, "Manager");
        submitAndExpect("Please enter Employee Type");
        type(R.id.actEmployeeType, "Developer");
        submitAndExpect("Please enter Your Current Address");
        type(R.id.etCurrentAddress, "Pune");
        submitAndExpect("Please enter Your Permanent Address");
        type(R.id.etPermanentAddress, "Nagpur");
        submitAndExpect("Please Select ID Proof");
        ((Spinner) form.findViewById(R.id.spIdProof)).setSelection(1);
        submitAndExpect("Please Enter ID Proof Number");
        // employeeNumbers still reports 0 developers, so no refused submit stored anything.
        assertEquals(0, stub.answer("/API/Admin/employeeNumbers.php", new JSONObject()).getInt("Developer"));
    }
}
