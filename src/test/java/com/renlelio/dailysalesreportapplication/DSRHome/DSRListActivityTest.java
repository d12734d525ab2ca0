/*
 * Seeds two visits for one user, one dated far ahead and one dated today, then opens the follow-up
 * list. Only today's row may show, while the stored total counts both visits. Tapping that row
 * opens the detail form prefilled with the company field locked. Submitting it with a status saves
 * Positive and sends one SMS and one mail.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlelio.dailysalesreportapplication.AppTestSupport;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Today's follow-ups, and updating one. */
@RunWith(RobolectricTestRunner.class)
public class DSRListActivityTest extends AppTestSupport {

    @Test
    public void todaysFollowUpIsListedOpenedAndUpdated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppCommmonMethods.putStringRef("user_name", "Sam", context);
        addVisit("Sam", "Later Ltd", "2099-01-01");
        addVisit("Sam", "Acme", today());

        DSRListActivity list = Robolectric.setupActivity(DSRListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvListItem);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // total_follow_up_call is 2, counting both seeded visits, even though the list shows just
        // one row.
        assertEquals(2, AppCommmonMethods.getIntegerRef("total_follow_up_call", context));
        waitForText(list, "Acme");
        assertFalse(shown(list).contains("Later Ltd"));

        tap(rows, 0);
        DSRDetailActivity form = (DSRDetailActivity) follow(list, DSRDetailActivity.class);
        EditText company = form.findViewById(R.id.etCompanyName);
        assertEquals("Acme", company.getText().toString());
        // An existing visit opens with its company name filled in and not editable.
        assertFalse(company.isEnabled());
        ((Spinner) form.findViewById(R.id.spStatus)).setSelection(1);
        form.findViewById(R.id.btSubmit).performClick();
        follow(form, DSRCallTypeActivity.class);
        // Index 1 is today's visit, the second one seeded, so the update must show on that record.
        assertEquals("Positive", visitsOf("Sam").getJSONObject(1).getString("status"));
        waitFor(() -> stub.sms.size() == 1 && greenMail.getReceivedMessages().length == 1);
    }
}
