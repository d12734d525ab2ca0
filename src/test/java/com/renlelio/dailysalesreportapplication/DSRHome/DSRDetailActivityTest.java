/*
 * Drives DSRDetailActivity's new-call form under Robolectric. A user name is stored in preferences
 * before every launch, and visits are later read back under that same name. One test submits a
 * valid call and checks four results: the stored visit, the cleared form, one SMS request on the
 * stub and one mail received by greenMail. Another goes through the required-field and offline
 * refusals and confirms nothing was stored or sent. The last recreates the activity while both
 * pickers are open and checks that their callbacks still fill the new views.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.DSRDatePickerFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import jakarta.mail.internet.MimeMessage;

/** A new-call report. */
@RunWith(RobolectricTestRunner.class)
public class DSRDetailActivityTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();
    private DSRDetailActivity form;

    @Before
    public void openForm() {
        // visitsOf is later queried with this same name, so the two must stay equal for the stored
        // visits to be found.
        AppCommmonMethods.putStringRef("user_name", "Sam", context);
        // setupActivity runs create, start and resume, so every view is ready when a test begins.
        form = Robolectric.setupActivity(DSRDetailActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Fills the three fields the refusals check, plus a fixed ten-digit number and a mail, and
     * selects status position 1, which is stored as Positive; position 0 is refused as no status.
     */
    private void fill(String company, String address, String contactName) {
        type(R.id.etCompanyName, company);
        type(R.id.etAddress, address);
        type(R.id.etContactName, contactName);
        type(R.id.etContactNumber, "9876543210");
        type(R.id.etEmailId, "ann@client.example");
        ((Spinner) form.findViewById(R.id.spStatus)).setSelection(1);
    }

    @Test
    public void newCallIsStoredTextedAndMailed() throws Exception {
        // The status spinner offers four entries.
        assertEquals(4, ((Spinner) form.findViewById(R.id.spStatus)).getCount());
        // Focus alone opens the date picker. pickDate answers year 2027, month 0, day 5 and
        // expects 2027-01-05, because the month argument is zero-based.
        form.findViewById(R.id.etFollowUpDate).requestFocus();
        pickDate(form.findViewById(R.id.etFollowUpDate), 2027, 0, 5, "2027-01-05");
        // Focusing the start time field must open a TimePickerDialog; the test only checks that it
        // appears and never answers it.
        form.findViewById(R.id.etStartTime).requestFocus();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);

        fill("Acme", "Main Road", "Ann");
        form.findViewById(R.id.btSubmit).performClick();
        // A successful submit moves on to DSRCallTypeActivity.
        follow(form, DSRCallTypeActivity.class);
        JSONObject visit = visitsOf("Sam").getJSONObject(0);
        assertEquals("Acme", visit.getString("comp_name"));
        assertEquals("Positive", visit.getString("status"));
        assertEquals("2027-01-05", visit.getString("followup_date"));
        // After storing, the form is emptied.
        assertEquals("", ((EditText) form.findViewById(R.id.etCompanyName)).getText().toString());
        // The SMS and the mail go out asynchronously, hence the wait for exactly one of each.
        waitFor(() -> stub.sms.size() == 1 && greenMail.getReceivedMessages().length == 1);
        // The ten-digit contact number 9876543210 is sent with 91 in front, giving 919876543210.
        assertEquals("919876543210", stub.sms.get(0).getString("msisdn"));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals("ann@client.example", mail.getAllRecipients()[0].toString());
        assertEquals(form.getString(R.string.mail_subject), mail.getSubject());
    }

    @Test
    public void missingFieldsAndNoNetworkSendNothing() throws Exception {
        // Each row blanks one of company, address or contact, in screen order, followed by the
        // message that field must produce.
        String[][] cases = {{"", "Main Road", "Ann", "Please enter company name"},
                {"Acme", "", "Ann", "Please enter address"}, {"Acme", "Main Road", "", "Please enter contact name"}};
        for (String[] c : cases) {
            // Every pass refills all fields, so only the one blank field can trigger the refusal.
            fill(c[0], c[1], c[2]);
            form.findViewById(R.id.btSubmit).performClick();
            waitForText(form, c[3]);
        }
        fill("Acme", "Main Road", "Ann");
        ((Spinner) form.findViewById(R.id.spStatus)).setSelection(0);
        form.findViewById(R.id.btSubmit).performClick();
        waitForText(form, "Please select status");
        // With no active network, the next valid submit must stop at the no-internet alert.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill("Acme", "Main Road", "Ann");
        form.findViewById(R.id.btSubmit).performClick();
        assertEquals(form.getString(R.string.noInternet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // None of the refused submits, and not the offline one, stored a visit or asked for an
        // SMS.
        assertEquals(0, visitsOf("Sam").length());
        assertTrue(stub.sms.isEmpty());
    }

    @Test
    public void pickersOpenWhenTheScreenTurnsStillFillTheirFields() {
        // Both pickers are opened, then the activity is recreated as on a rotation.
        ActivityController<DSRDetailActivity> controller = Robolectric.buildActivity(DSRDetailActivity.class).setup();
        controller.get().findViewById(R.id.etFollowUpDate).requestFocus();
        controller.get().findViewById(R.id.etStartTime).requestFocus();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        controller.recreate();
        // Fragments are collected from both the framework and the support managers, so the loop
        // finds the pickers whichever manager holds them.
        List<Object> pickers = new ArrayList<>(controller.get().getFragmentManager().getFragments());
        pickers.addAll(controller.get().getSupportFragmentManager().getFragments());
        for (Object picker : pickers) {
            if (picker instanceof DSRTimePickerFragment) {
                ((DSRTimePickerFragment) picker).onTimeSet(null, 9, 5);
            } else if (picker instanceof DSRDatePickerFragment) {
                ((DSRDatePickerFragment) picker).onDateSet(null, 2027, 0, 5);
            }
        }
        // Hour 9 and minute 5 must appear zero-padded as 09:05 in the recreated activity's field.
        assertEquals("09:05", ((EditText) controller.get().findViewById(R.id.etStartTime)).getText().toString());
        assertEquals("2027-01-05", ((EditText) controller.get().findViewById(R.id.etFollowUpDate)).getText().toString());
    }
}
