package com.renlelio.dailysalesreportapplication.DSRHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sales home. */
@RunWith(RobolectricTestRunner.class)
public class DSRCallTypeActivityTest extends AppTestSupport {

    @Test
    public void salesHomeCountsRoutesListsAndLogsOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppCommmonMethods.putBooleanRef("login", true, context);
        AppCommmonMethods.putStringRef("user_name", "Sam", context);
        // A visit dated today for Sam is what makes the follow-up count 1.
        addVisit("Sam", "Acme", today());

        DSRCallTypeActivity home = Robolectric.setupActivity(DSRCallTypeActivity.class);
        // The count arrives asynchronously and is saved to preferences, so the wait is on the
        // preference, not on the view.
        waitFor(() -> AppCommmonMethods.getIntegerRef("total_follow_up_call", context) == 1);
        // A fresh screen is set up so its label is built from the count of 1 now stored.
        home = Robolectric.setupActivity(DSRCallTypeActivity.class);
        assertEquals("Total follow up calls: 1", ((TextView) home.findViewById(R.id.tvTotalCall)).getText().toString());

        // With no radio checked by the test, the button opens the detail form; after checking
        // follow-up call it opens the list instead.
        home.findViewById(R.id.btCallType).performClick();
        assertEquals(DSRDetailActivity.class.getName(), lastStarted(home).getComponent().getClassName());
        ((RadioButton) home.findViewById(R.id.rdFollowUpCall)).setChecked(true);
        home.findViewById(R.id.btCallType).performClick();
        assertEquals(DSRListActivity.class.getName(), lastStarted(home).getComponent().getClassName());

        // The list menu item opens the report list with FROM_ADMIN set, and the visit added for
        // Sam must appear there.
        shadowOf(home).clickMenuItem(R.id.listData);
        DSRListActivity reports = (DSRListActivity) follow(home, DSRListActivity.class);
        assertTrue(reports.getIntent().getBooleanExtra("FROM_ADMIN", false));
        waitForText(reports, "Acme");

        // Logout clears the login flag, starts the home chooser and finishes this screen.
        shadowOf(home).clickMenuItem(R.id.logout);
        assertFalse(AppCommmonMethods.getBooleanRef("login", context));
        assertEquals(DSRHomeActivity.class.getName(), lastStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
