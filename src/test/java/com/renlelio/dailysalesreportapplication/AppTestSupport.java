package com.renlelio.dailysalesreportapplication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.DSRUrlAndConstants;
import com.renlelio.dailysalesreportapplication.admin.DSRAdminHomeActivitiy;
import com.renlelio.dailysalesreportapplication.login.DSRLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubs.DsrServerStub;

/**
 * What the screen tests share: the API stand-in on a free port with dsr.server pointing at it,
 * GreenMail as the mail server, the location permission granted, and ways to wait, tap and follow
 * started screens.
 */
public abstract class AppTestSupport {

    protected DsrServerStub stub;
    protected GreenMail greenMail;

    @Before
    public void startServers() throws Exception {
        stub = DsrServerStub.start(0);
        System.setProperty("dsr.server", "http://127.0.0.1:" + stub.port());
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        greenMail.setUser(DSRUrlAndConstants.EMAIL, DSRUrlAndConstants.PASSWORD);
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServers() {
        stub.stop();
        greenMail.stop();
    }

    /** Runs the main looper until the condition holds, while other threads answer. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (step(condition)) {
                return;
            }
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for this many steps, letting other threads answer in between. */
    protected static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            step(() -> false);
        }
    }

    /** One step: 25 ms of the main looper's time; unless the condition then holds, 25 ms of real time. */
    private static boolean step(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        if (condition.getAsBoolean()) {
            return true;
        }
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /** The last screen started (the one on top), or null; the earlier ones are dropped. */
    protected static Intent lastStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drained: only the top screen is followed
        }
        return last;
    }

    /** Waits for the activity to start a screen, then opens it as Android would. */
    protected static Activity follow(Activity activity, Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = lastStarted(activity)) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** A tap on the row at this position, through the list's touch listeners. */
    protected static void tap(RecyclerView recyclerView, int position) {
        waitFor(() -> recyclerView.getChildCount() > position);
        View row = recyclerView.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks this date in the date picker that the field opened, and waits for the field to show it. */
    protected static void pickDate(EditText field, int year, int month, int day, String shown) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(year, month, day);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> field.getText().toString().equals(shown));
    }

    /** Every text that the activity's window shows, snackbars included, one a line, none empty. */
    protected static String shown(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits until the activity's window shows this text. */
    protected static void waitForText(Activity activity, String text) {
        waitFor(() -> shown(activity).contains(text));
    }

    /** Logs in through the login screen opened for this role key. */
    protected static DSRLoginActivity loginAs(int key, String email, String password) {
        DSRLoginActivity login = Robolectric.buildActivity(DSRLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DSRLoginActivity.class).putExtra("key", key)).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        return login;
    }

    /** The admin home, logged in, with this drawer item picked. */
    protected static DSRAdminHomeActivitiy adminScreen(int drawerItem) {
        AppCommmonMethods.putBooleanRef("admin_login", true, RuntimeEnvironment.getApplication());
        AppCommmonMethods.putIntegerRef("adminId", 1, RuntimeEnvironment.getApplication());
        DSRAdminHomeActivitiy home = Robolectric.setupActivity(DSRAdminHomeActivitiy.class);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The view of the fragment that the admin home shows. */
    protected static View adminFragmentView(DSRAdminHomeActivitiy home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.flAdminHome).getView();
    }

    /** Stores a sales visit in the stand-in as the new-call form would. */
    protected void addVisit(String salesPerson, String company, String followUpDate) throws Exception {
        stub.answer("/API/uploadData.php", new JSONObject().put("emp_name", salesPerson).put("comp_name", company)
                .put("contact_person", "Ann").put("email", "ann@client.example").put("contact1", "9876543210")
                .put("comp_address", "Main Road").put("followup_date", followUpDate).put("status", "Neutral"));
    }

    /** The visits of this sales person that the stand-in holds. */
    protected JSONArray visitsOf(String salesPerson) throws Exception {
        return stub.answer("/API/getData.php", new JSONObject().put("emp_name", salesPerson)).getJSONArray("dsr");
    }

    /** Today as the app compares follow-up dates. */
    protected static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Adds an employee to the stand-in as the admin's form would. */
    protected void addEmployee(String firstName, String email, String password, int status, String address) throws Exception {
        stub.answer("/API/Admin/addEmployee.php", new JSONObject().put("firstname", firstName).put("lastname", "Test")
                .put("email", email).put("password", password).put("status", status).put("caddress", address));
    }
}
