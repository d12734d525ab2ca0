/*
 * Admin home screen: a navigation drawer plus a panel of employee counts per type, which are
 * fetched over the network once the activity is created. Tapping a count block opens the employee
 * list with a numeric type code: 1 for sales, 2 for developer and 3 for back office. Drawer items
 * either swap a fragment into the frame layout and hide the home panel, start a new instance of
 * this activity, or log out. The back button closes the drawer first. After the report screen has
 * been opened, back starts a new instance of this activity; otherwise a second press within two
 * seconds sends the user to the launcher.
 */
package com.renlelio.dailysalesreportapplication.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.login.DSRCategoryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DSRAdminHomeActivitiy extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * True only during the two-second window after a first back press; the delayed runnable in
     * onBackPressed sets it back to false.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Set to true only when the Report drawer item is chosen, and nothing in this class resets it.
     * A new instance of the activity starts with false.
     */
    boolean is_clicked_on_report = false;
    /**
     * Filled from the count response. A count stays 0 when its key is missing or the request
     * fails.
     */
    private int saleCount, devCount, backOfficeCount;
    private Context mContext;
    private TextView mTvBack, mTvDeveloper, mTvSales;
    private LinearLayout mLlBackOffice, mLlDeveloper, mLlSales;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsradmin_home_activitiy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Keeps the toolbar's drawer icon in step with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must run before empTYpeListCount, because the request uses mContext for its progress
        // dialog and its callback writes into the text views looked up here.
        initializeViews();
        setTitle("Admin");
        empTYpeListCount();

    }

    private void initializeViews() {
        // The dialogs and intents in this class all use this activity as their context.
        mContext = this;
        mTvBack = findViewById(R.id.tvNoBackOffice);
        mTvDeveloper = findViewById(R.id.tvNoDeveloper);
        mTvSales = findViewById(R.id.tvNoSalesPerson);
        mLlBackOffice = findViewById(R.id.llBackOffice);
        mLlDeveloper = findViewById(R.id.llDeveloper);
        mLlSales = findViewById(R.id.llSales);
        mLlSales.setOnClickListener(this);
        mLlDeveloper.setOnClickListener(this);
        mLlBackOffice.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press alone, and none of the other branches run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Once Report has been opened, back starts a new instance of this screen with
            // clear-top and clear-task flags instead of popping fragments.
            if (is_clicked_on_report) {
                Intent intent = new Intent(mContext, DSRAdminHomeActivitiy.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // A second press inside the window starts the launcher home intent in a new task.
                // This activity is not finished.
                if (doubleBackToExitPressedOnce) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, R.string.back_button_to_exit, Toast.LENGTH_SHORT).show();
                    // After 2000 ms the flag clears, so presses more than two seconds apart each
                    // only show the toast again.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dsradmin_home_activitiy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every branch returns true so the tapped item is shown as selected. The drawer is closed
     * afterwards in every case, including logout.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        if (id == R.id.dashboard) {
            // Restores the home panel before a new instance of the activity is started with
            // clear-top and clear-task flags.
            findViewById(R.id.flAdminHome).setVisibility(View.GONE);
            findViewById(R.id.rlHome).setVisibility(View.VISIBLE);

            Intent intent = new Intent(mContext, DSRAdminHomeActivitiy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


        } else if (id == R.id.add_emp) {
            setTitle("Add Employee");
            Fragment fragmentAddEmp = new DSRAdminAddEmployeeFragment();
            homeData(fragmentAddEmp);

        } else if (id == R.id.report) {
            setTitle("Report");
            // Changes onBackPressed so that back reopens this screen instead of counting toward
            // exit.
            is_clicked_on_report = true;
            Fragment fragmentReport = new DSRReportFragment();
            homeData(fragmentReport);
        } else if (id == R.id.change_password) {
            setTitle("Change Password");
            Fragment fragmentChangePassword = new DSRChangePasswordFragment();
            homeData(fragmentChangePassword);

        } else if (id == R.id.logout) {
            // Writes false under the admin_login key, then opens the category screen and finishes
            // this activity so back does not return here.
            AppCommmonMethods.putBooleanRef("admin_login", false, mContext);
            startActivity(new Intent(mContext, DSRCategoryActivity.class));
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Swaps the fragment into the frame layout and hides the home panel. The transaction is added
     * to the back stack. commitAllowingStateLoss lets the commit go through even after state has
     * been saved, instead of throwing.
     */
    private void homeData(Fragment fragment) {

        findViewById(R.id.flAdminHome).setVisibility(View.VISIBLE);
        findViewById(R.id.rlHome).setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flAdminHome, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View view) {
        // Maps each count block to its type code: developer is 2, back office is 3 and sales is 1.
        switch (view.getId()) {
            case R.id.llDeveloper:
                redirectToEmpList(2);
                break;
            case R.id.llBackOffice:
                redirectToEmpList(3);
                break;
            case R.id.llSales:
                redirectToEmpList(1);
                break;
            default:
                break;
        }

    }

    private void redirectToEmpList(int type) {
        Intent intent = new Intent(mContext, DSREmployeeListActivity.class);
        // The type code travels as the int extra empType.
        intent.putExtra("empType", type);
        startActivity(intent);
    }

    //to get count empType wise
    private void empTYpeListCount() {
        // The dialog cannot be cancelled, so it blocks the screen until one of the two callbacks
        // dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();
        String url = "https://dsr-api.example/API/Admin/employeeNumbers.php";
        // A GET with a null body. Volley calls these listeners on the main thread, so the views
        // can be updated directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET
                , url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response in emp list count", response.toString());
                try {
                    // Parses the response's string form again into a new object before reading
                    // fields.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Counts apply only when "error" is the string "false" in any letter case. Any
                    // other value leaves the text views as the layout set them.
                    if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("false")) {
                        if (jsonObject.has("Sales") && jsonObject.getString("Sales") != null) {
                            // getInt throws JSONException if the value is not numeric. The catch
                            // below then skips the remaining keys and all three setText calls.
                            saleCount = jsonObject.getInt("Sales");
                        }
                        if (jsonObject.has("Developer") && jsonObject.getString("Developer") != null) {
                            devCount = jsonObject.getInt("Developer");
                        }
                        if (jsonObject.has("Back Office") && jsonObject.getString("Back Office") != null) {
                            backOfficeCount = jsonObject.getInt("Back Office");
                        }
                        // For example, a response with Sales 4, Developer 2 and "Back Office" 1
                        // produces "Total Developer: 2", "Total Sale's Person: 4" and "Total Back
                        // Office Person: 1".
                        mTvDeveloper.setText("Total Developer: " + devCount);
                        mTvSales.setText("Total Sale's Person: " + saleCount);
                        mTvBack.setText("Total Back Office Person: " + backOfficeCount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, only the dialog is closed and the error is logged. The counts and
                // their text views stay unchanged.
                mDialog.dismiss();
                Log.d("error in emp list count", error.toString());
                mDialog.dismiss();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


}
