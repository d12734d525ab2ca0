package com.renlelio.dailysalesreportapplication.DSRHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.admin.DSREmpTaskListActivtiy;
import com.renlelio.dailysalesreportapplication.login.DSRCategoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The developer's and the back-office person's daily report. */
@RunWith(RobolectricTestRunner.class)
public class DSRDailyReportTest extends AppTestSupport {

    /**
     * The application that Robolectric creates for each test; all preference reads and writes go
     * through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fills both half-day fields under the given root view; passing a decor view works for any
     * screen that has these ids.
     */
    private static void halves(View screen, String first, String second) {
        ((EditText) screen.findViewById(R.id.etFirstHalf)).setText(first);
        ((EditText) screen.findViewById(R.id.etSecondHalf)).setText(second);
    }

    private JSONObject reportsOf(String name, int status) throws Exception {
        return stub.answer("/API/Admin/dailyTask.php", new JSONObject().put("name", name).put("status", status));
    }

    /** Logout leaves no report screen to go back to: the role picker starts a new, cleared task. */
    private static void assertOpensRolePickerInAClearedTask(Intent logout) {
        assertEquals(DSRCategoryActivity.class.getName(), logout.getComponent().getClassName());
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set while allowing any others, e.g.
        // NEW_TASK, CLEAR_TASK and SINGLE_TOP together still pass.
        assertEquals(cleared, logout.getFlags() & cleared);
    }

    @Test
    public void developerReportIsSentListedAndShownReadOnly() throws Exception {
        addEmployee("Dev", "dev@dsr.example", "d1", 2, "Pune");
        // The screen reads these keys as the logged-in developer; reportsOf later looks up the
        // report by the same name, Dev, and the status used in addEmployee.
        AppCommmonMethods.putBooleanRef("developerLogin", true, context);
        AppCommmonMethods.putIntegerRef("DEVELOPERS_ID", 1, context);
        AppCommmonMethods.putStringRef("developerName", "Dev", context);
        // Opened with fromLogin true, as after login, unlike the copy opened from the list later,
        // which is read-only.
        DSRDeveloperAvtivity screen = Robolectric.buildActivity(DSRDeveloperAvtivity.class,
                new Intent(context, DSRDeveloperAvtivity.class).putExtra("fromLogin", true)).setup().get();
        Spinner projects = screen.findViewById(R.id.spProjectName);
        waitFor(() -> projects.getCount() == 3);
        projects.setSelection(1);

        halves(screen.getWindow().getDecorView(), "Wrote the login", "Fixed the list");
        screen.findViewById(R.id.btSubmitDeveloper).performClick();
        waitForText(screen, "Report submitted successfully");
        // A successful submit empties the form.
        assertEquals("", ((EditText) screen.findViewById(R.id.etFirstHalf)).getText().toString());
        JSONObject report = reportsOf("Dev", 2).getJSONArray("data").getJSONObject(0);
        assertEquals("Inventory App", report.getString("project_name"));
        assertEquals("Fixed the list", report.getString("second_half"));

        // Logged-in list: each row shows the project name and the report's date, which is today.
        shadowOf(screen).clickMenuItem(R.id.listData);
        DSREmpTaskListActivtiy list = (DSREmpTaskListActivtiy) follow(screen, DSREmpTaskListActivtiy.class);
        waitForText(list, "Inventory App");
        assertTrue(shown(list).contains(today()));
        // Tapping the first row opens the same kind of screen read-only: fields disabled, and the
        // submit button and project picker hidden.
        tap(list.findViewById(R.id.rvTaskList), 0);
        DSRDeveloperAvtivity readOnly = (DSRDeveloperAvtivity) follow(list, DSRDeveloperAvtivity.class);
        EditText firstHalf = readOnly.findViewById(R.id.etFirstHalf);
        assertEquals("Wrote the login", firstHalf.getText().toString());
        assertFalse(firstHalf.isEnabled());
        assertEquals(View.GONE, readOnly.findViewById(R.id.btSubmitDeveloper).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.rlProjectList).getVisibility());

        // Logout is clicked on the original logged-in screen, not on the read-only copy.
        shadowOf(screen).clickMenuItem(R.id.logout);
        assertFalse(AppCommmonMethods.getBooleanRef("developerLogin", context));
        assertOpensRolePickerInAClearedTask(lastStarted(screen));
    }

    @Test
    public void backOfficeReportIsSentListedAndShownReadOnly() throws Exception {
        addEmployee("Bo", "bo@dsr.example", "b1", 3, "Pune");
        AppCommmonMethods.putBooleanRef("backOfficeLogin", true, context);
        AppCommmonMethods.putIntegerRef("BACKOFFICE_ID", 1, context);
        // The back-office screen reads the same developerName key as the developer screen.
        AppCommmonMethods.putStringRef("developerName", "Bo", context);
        DSRBackOfficeActivity screen = Robolectric.buildActivity(DSRBackOfficeActivity.class,
                new Intent(context, DSRBackOfficeActivity.class).putExtra("fromLogin", true)).setup().get();

        halves(screen.getWindow().getDecorView(), "Filed invoices", "Called suppliers");
        screen.findViewById(R.id.btBackOffice).performClick();
        waitForText(screen, "Report submitted successfully");
        // A successful submit empties the form here too.
        assertEquals("", ((EditText) screen.findViewById(R.id.etSecondHalf)).getText().toString());
        assertEquals("Filed invoices", reportsOf("Bo", 3).getJSONArray("data").getJSONObject(0).getString("first_half"));

        shadowOf(screen).clickMenuItem(R.id.listData);
        DSREmpTaskListActivtiy list = (DSREmpTaskListActivtiy) follow(screen, DSREmpTaskListActivtiy.class);
        waitForText(list, today());
        tap(list.findViewById(R.id.rvTaskList), 0);
        // The tapped row opens the back-office screen read-only, with the saved second half shown
        // but disabled.
        DSRBackOfficeActivity readOnly = (DSRBackOfficeActivity) follow(list, DSRBackOfficeActivity.class);
        assertEquals("Called suppliers", ((EditText) readOnly.findViewById(R.id.etSecondHalf)).getText().toString());
        assertFalse(readOnly.findViewById(R.id.etSecondHalf).isEnabled());
        assertEquals(View.GONE, readOnly.findViewById(R.id.btBackOffice).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.logout);
        assertFalse(AppCommmonMethods.getBooleanRef("backOfficeLogin", context));
        assertOpensRolePickerInAClearedTask(lastStarted(screen));
    }

    /**
     * The second check uses a single space, so a blank half counts as empty and is not sent.
     */
    @Test
    public void anEmptyHalfIsAskedForAndNothingSent() throws Exception {
        addEmployee("Dev", "dev@dsr.example", "d1", 2, "Pune");
        // Only the ids are stored, with no login flags, and the screens are set up without extras.
        AppCommmonMethods.putIntegerRef("DEVELOPERS_ID", 1, context);
        AppCommmonMethods.putIntegerRef("BACKOFFICE_ID", 1, context);
        DSRDeveloperAvtivity developer = Robolectric.setupActivity(DSRDeveloperAvtivity.class);
        // The project list must load first, so only the empty halves can stop the submit.
        waitFor(() -> ((Spinner) developer.findViewById(R.id.spProjectName)).getCount() == 3);
        halves(developer.getWindow().getDecorView(), "", "Fixed the list");
        developer.findViewById(R.id.btSubmitDeveloper).performClick();
        // An empty first half is reported before the second half is looked at.
        waitForText(developer, "Please Enter First Half Report");
        halves(developer.getWindow().getDecorView(), "Wrote the login", " ");
        developer.findViewById(R.id.btSubmitDeveloper).performClick();
        waitForText(developer, "Please Enter Second Half Report");

        DSRBackOfficeActivity backOffice = Robolectric.setupActivity(DSRBackOfficeActivity.class);
        halves(backOffice.getWindow().getDecorView(), "Filed invoices", "");
        backOffice.findViewById(R.id.btBackOffice).performClick();
        // The back-office screen asks for the report with its own message when a half is empty.
        waitForText(backOffice, "PLease Enter Your Task");
        assertFalse(reportsOf("Dev", 2).has("data"));
    }
}
