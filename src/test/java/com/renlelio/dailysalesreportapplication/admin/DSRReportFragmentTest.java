/*
 * Drives the admin report fragment. The type and branch spinners filter the employee spinner, and
 * Get List opens either a developer's task list or a sales person's visit list. Each spinner
 * change sends requests, so every pick holds back the answers until those requests are out. It
 * then waits for all loading dialogs to close before asserting.
 */
package com.renlelio.dailysalesreportapplication.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRDeveloperAvtivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRListActivity;
import com.renlelio.dailysalesreportapplication.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The admin reads reports by branch, type and employee. */
@RunWith(RobolectricTestRunner.class)
public class DSRReportFragmentTest extends AppTestSupport {

    @Test
    public void branchAndTypePickAnEmployeeWhoseReportsOpen() throws Exception {
        // Seeds a sales person and a developer in different branches, one stored report for user
        // id 2, and one visit dated today.
        addEmployee("Sam", "sam@dsr.example", "s1", 1, "Pune");
        addEmployee("Dev", "dev@dsr.example", "d1", 2, "Camp, Pune");
        stub.answer("/API/developerData.php", new JSONObject().put("userid", 2).put("firsthalf", "Wrote the login")
                .put("secondhalf", "Fixed the list").put("pname", "Sales Tracker"));
        addVisit("Sam", "Acme", today());
        DSRAdminHomeActivitiy home = adminScreen(R.id.report);
        View screen = adminFragmentView(home);
        Spinner branch = screen.findViewById(R.id.spBranchName), type = screen.findViewById(R.id.spEmpType);
        Spinner employees = screen.findViewById(R.id.spEmpList);
        // The fragment sends its own requests when it opens, so the test waits for them before
        // picking.
        waitForLoading();

        pick(type, 2);
        pick(branch, 1);
        // Type position 2 with branch position 1 matches nobody, so the employee spinner stays
        // empty.
        assertEquals("No Any Employee is in there", ShadowToast.getTextOfLatestToast());
        assertEquals(0, employees.getCount());
        screen.findViewById(R.id.btReportGetList).performClick();
        // Type position 1 brings up only the developer, even though the developer's type code is
        // 2.
        pick(type, 1);
        assertEquals(1, employees.getCount());
        assertEquals("Dev", employees.getSelectedItem());
        screen.findViewById(R.id.btReportGetList).performClick();
        DSREmpTaskListActivtiy reports = (DSREmpTaskListActivtiy) follow(home, DSREmpTaskListActivtiy.class);
        waitForText(reports, "Sales Tracker");
        // Opening the first report shows its text with the second-half field disabled.
        tap(reports.findViewById(R.id.rvTaskList), 0);
        DSRDeveloperAvtivity report = (DSRDeveloperAvtivity) follow(reports, DSRDeveloperAvtivity.class);
        assertTrue(shown(report).contains("Fixed the list"));
        assertFalse(report.findViewById(R.id.etSecondHalf).isEnabled());

        // Type position 3 brings up only the sales person, whose type code is 1.
        pick(type, 3);
        assertEquals(1, employees.getCount());
        assertEquals("Sam", employees.getSelectedItem());
        screen.findViewById(R.id.btReportGetList).performClick();
        DSRListActivity visits = (DSRListActivity) follow(home, DSRListActivity.class);
        // The visit list is opened with FROM_ADMIN set to true.
        assertTrue(visits.getIntent().getBooleanExtra("FROM_ADMIN", false));
        waitForText(visits, "Acme");
    }

    /**
     * Picks this position, holding the stand-in's answers (its answer method is synchronized) until every request that
     * the pick sends is out (under Robolectric each pick runs the listener twice), then waits for all to be handled.
     */
    private void pick(Spinner spinner, int position) {
        synchronized (stub) {
            spinner.setSelection(position);
            // Idling the main looper runs the selection listener, which sends the requests while
            // the stub is still held.
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitForLoading();
    }

    /** Each request shows a "Loading..." dialog until its answer is handled: waits until none shows. */
    private static void waitForLoading() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
