/*
 * Seeds one sales person and two developers and opens the admin dashboard through its drawer. It
 * then checks the totals per type, the employee lists behind the developer and back office tiles,
 * the fragment each drawer item shows, and logout. Type code 1 is counted as Sale's Person and 2
 * as Developer, as the totals confirm.
 */
package com.renlelio.dailysalesreportapplication.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.login.DSRCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The admin dashboard and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class DSRAdminHomeActivitiyTest extends AppTestSupport {

    @Test
    public void dashboardCountsListsAndDrawerOpensEachPart() throws Exception {
        addEmployee("Sam", "sam@dsr.example", "s1", 1, "Pune");
        addEmployee("Dev", "dev@dsr.example", "d1", 2, "Nanded");
        addEmployee("Dia", "dia@dsr.example", "d2", 2, "Pune");
        DSRAdminHomeActivitiy home = adminScreen(R.id.dashboard);
        // Choosing Dashboard starts a fresh DSRAdminHomeActivitiy rather than swapping a fragment.
        assertEquals(DSRAdminHomeActivitiy.class.getName(), lastStarted(home).getComponent().getClassName());
        waitForText(home, "Total Developer: 2");
        // The trailing newline anchors each count, so 1 cannot also match 10 or 12.
        assertTrue(shown(home).contains("Total Sale's Person: 1\n"));
        assertTrue(shown(home).contains("Total Back Office Person: 0\n"));

        home.findViewById(R.id.llDeveloper).performClick();
        DSREmployeeListActivity developers = (DSREmployeeListActivity) follow(home, DSREmployeeListActivity.class);
        waitForText(developers, "Dia");
        // A developer's row reads name, branch and type, one per line.
        assertTrue(shown(developers).contains("Dev\nNanded\nDeveloper\n"));
        home.findViewById(R.id.llBackOffice).performClick();
        DSREmployeeListActivity backOffice = (DSREmployeeListActivity) follow(home, DSREmployeeListActivity.class);
        // No back office person was seeded, so that list shows its no-data message.
        waitFor(() -> backOffice.findViewById(R.id.noDataMessage).getVisibility() == View.VISIBLE);

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Parallel arrays: each drawer item id pairs with the fragment class it must place in
        // flAdminHome.
        int[] items = {R.id.add_emp, R.id.report, R.id.change_password};
        Class<?>[] parts = {DSRAdminAddEmployeeFragment.class, DSRReportFragment.class, DSRChangePasswordFragment.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.flAdminHome) != null);
            assertEquals(parts[i], home.getSupportFragmentManager().findFragmentById(R.id.flAdminHome).getClass());
            // While a fragment is shown, the dashboard content is hidden.
            assertEquals(View.GONE, home.findViewById(R.id.rlHome).getVisibility());
        }

        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        Context context = RuntimeEnvironment.getApplication();
        // Logout must clear admin_login, start the role picker and finish the dashboard.
        assertFalse(AppCommmonMethods.getBooleanRef("admin_login", context));
        assertEquals(DSRCategoryActivity.class.getName(), lastStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
