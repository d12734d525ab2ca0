/*
 * Lets a back-office user enter first-half and second-half task text and post it to the server, or
 * shows a passed-in task item in disabled fields when opened with an admin or read-only flag.
 * onCreate reads the intent extras into flags first, then binds the views, then chooses the
 * editable or the read-only setup. The send button runs validateEntries, which checks both fields
 * and the network before getRequestTaskUpload posts them as JSON through the shared Volley queue.
 * The list menu item instead posts a name and status to a task endpoint, parses the reply with
 * requestTaskList and opens a list screen with the items.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.admin.DSREmpTaskListActivtiy;
import com.renlelio.dailysalesreportapplication.login.DSRCategoryActivity;
import com.renlelio.dailysalesreportapplication.structures.DSRTaskListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSRBackOfficeActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtFirstHalf, mEtSecondHalf;
    private Button mBtSendData;
    private Context mContext;
    /**
     * Set by the first back press on the login path and cleared by a runnable posted for 2000 ms
     * later; a second press inside that window sends the user to the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * All three start false and change only from intent extras in onCreate; IS_FROM_ADMIN or
     * IS_NOT_WRITABLE makes the screen read-only.
     */
    private boolean IS_NOT_WRITABLE = false, IS_FROM_LOGIN = false, IS_FROM_ADMIN = false;
    /**
     * Task shown in read-only mode, taken from the "listData" extra, so it stays null when that
     * extra is absent.
     */
    private DSRTaskListItem dsrTaskListItem;
    /**
     * Holds the last list parsed by requestTaskList so it can be passed on to the list screen.
     */
    ArrayList<DSRTaskListItem> arrTaskList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsrback_office);
        setTitle("Back-Office Report");
        // Each extra is read only when its key is present, so missing keys keep the defaults
        // above.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("fromLogin")) {
                IS_FROM_LOGIN = mBundle.getBoolean("fromLogin");
            }
            if (mBundle.containsKey("listData")) {
                dsrTaskListItem = (DSRTaskListItem) mBundle.getSerializable("listData");
            }
            if (mBundle.containsKey("IS_FROM_ADMIN")) {
                IS_FROM_ADMIN = mBundle.getBoolean("IS_FROM_ADMIN");
            }
            if (mBundle.containsKey("IS_NOT_WRITABLE")) {
                IS_NOT_WRITABLE = mBundle.getBoolean("IS_NOT_WRITABLE");
            }
        }
        // Views must be bound before the branch below, because it uses mEtFirstHalf, mEtSecondHalf
        // and mBtSendData.
        initializeViews();
        // Read-only path: hides the send button, shows the Up arrow (handled as home in
        // onOptionsItemSelected) and fills the fields from dsrTaskListItem before disabling them.
        if (IS_FROM_ADMIN || IS_NOT_WRITABLE) {
            mBtSendData.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            loadData(dsrTaskListItem);
            mEtFirstHalf.setEnabled(false);
            mEtSecondHalf.setEnabled(false);
        } else {
            mEtFirstHalf.setEnabled(true);
            mEtSecondHalf.setEnabled(true);
            mBtSendData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the item's two half-day texts into the edit fields; the item must not be null here.
     */
    private void loadData(DSRTaskListItem dsrTaskListItem) {
        mEtFirstHalf.setText(dsrTaskListItem.getFirstHalf());
        mEtSecondHalf.setText(dsrTaskListItem.getSecondHalf());
    }

    private void initializeViews() {
        // mContext is set here and is used later by dialogs, toasts and intents, so this method
        // has to run before any request method.
        mContext = this;
        mEtFirstHalf = (EditText) findViewById(R.id.etFirstHalf);
        mEtSecondHalf = (EditText) findViewById(R.id.etSecondHalf);
        mBtSendData = (Button) findViewById(R.id.btBackOffice);
        mBtSendData.setOnClickListener(this);

    }

    /**
     * Shows a non-cancelable progress dialog, posts {name, status} as JSON and dismisses the
     * dialog in both the success and the error callback. On success the body goes through
     * requestTaskList: a Boolean result shows a no-data toast, and a list opens
     * DSREmpTaskListActivtiy with the list as "listData" and the status number as "empType".
     */
    private void getRequestTaskList(final int empTypeId, String empName) {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        mDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("name", empName);
            params.put("status", empTypeId);

        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with whatever params were
            // set.
            e.printStackTrace();
        }
        String url = "https://dsr-server.example/API/Admin/dailyTask.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response in list", response.toString());
                try {
                    // A JSONException thrown while parsing is caught below and only logged; by
                    // then the dialog is already dismissed.
                    Object resp = requestTaskList(response.toString());
                    if (resp instanceof Boolean) {
                        Toast.makeText(mContext, "No Data Available", Toast.LENGTH_LONG).show();
                    } else {
                        if (resp instanceof ArrayList) {
                            arrTaskList = (ArrayList<DSRTaskListItem>) resp;
                            Intent intent = new Intent(mContext, DSREmpTaskListActivtiy.class);
                            intent.putExtra("listData", arrTaskList);
                            intent.putExtra("empType", empTypeId);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog is closed and the error is logged; the user sees no message.
                Log.d("error in list", error.toString());
                mDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns a list, or Boolean false when the response has no "data" key, so the caller can tell
     * the two apart; the list is empty when "data" is an empty array. Each entry's task_date,
     * first_half, second_half and project_name fall back to "-" when the key is missing or JSON
     * null, e.g. {"task_date":null} gives the date "-".
     */
    private Object requestTaskList(String response) throws JSONException {
        JSONObject dataObj = new JSONObject(response);
        ArrayList<DSRTaskListItem> arrdsrTaskListItem = new ArrayList<>();
        if (dataObj.has("data")) {
            // getJSONArray throws JSONException when "data" is not an array, and that exception
            // passes up to the caller's catch.
            JSONArray arrData = dataObj.getJSONArray("data");
            for (int i = 0; i < arrData.length(); i++) {
                DSRTaskListItem dsrTaskListItem = new DSRTaskListItem();
                JSONObject tempData = arrData.getJSONObject(i);
                if (tempData.has("task_date") && !tempData.isNull("task_date")) {
                    dsrTaskListItem.setDate(tempData.getString("task_date"));
                } else {
                    dsrTaskListItem.setDate("-");
                }
                if (tempData.has("first_half") && !tempData.isNull("first_half")) {
                    dsrTaskListItem.setFirstHalf(tempData.getString("first_half"));
                } else {
                    dsrTaskListItem.setFirstHalf("-");
                }
                if (tempData.has("second_half") && !tempData.isNull("second_half")) {
                    dsrTaskListItem.setSecondHalf(tempData.getString("second_half"));
                } else {
                    dsrTaskListItem.setSecondHalf("-");
                }
                if (tempData.has("project_name") && !tempData.isNull("project_name")) {
                    dsrTaskListItem.setProjectName(tempData.getString("project_name"));
                } else {
                    dsrTaskListItem.setProjectName("-");
                }
                arrdsrTaskListItem.add(dsrTaskListItem);
            }
            return arrdsrTaskListItem;
        } else {
            return false;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dsr_menu, menu);
        // Only the logout item is made visible here; the other items keep the visibility set in
        // the menu resource.
        menu.findItem(R.id.logout).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow, shown only in read-only mode, goes through onBackPressed, so the login
            // double-press rule applies to it as well.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.logout:
                // Clears the stored backOfficeLogin flag, then starts the category screen with
                // CLEAR_TASK so this activity and its back stack are removed.
                AppCommmonMethods.putBooleanRef("backOfficeLogin", false, mContext);
                Intent intent = new Intent(mContext, DSRCategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.listData:
                // Requests the list with status 3 and the name stored under developerName.
                getRequestTaskList(3, AppCommmonMethods.getStringRef("developerName", mContext));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A double press is needed only when the screen was opened from login; otherwise the
        // default back behaviour finishes the activity.
        if (IS_FROM_LOGIN) {
            if (doubleBackToExitPressedOnce) {
                // Second press within the window launches the home screen instead of finishing, so
                // this activity stays in its task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.back_button_to_exit, Toast.LENGTH_SHORT).show();
                // Resets the flag after 2000 ms, so two presses more than two seconds apart each
                // only show the toast.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btBackOffice:
                validateEntries();
                break;
        }
    }

    /**
     * Trims both fields and stops at the first empty one with a snackbar; only when both are
     * non-empty and the network check passes does it upload, using the id stored under
     * BACKOFFICE_ID.
     */
    private void validateEntries() {
        String firstHalf = mEtFirstHalf.getText().toString().trim();
        String secondHalf = mEtSecondHalf.getText().toString().trim();
        boolean noError = true;
        if (firstHalf.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "PLease Enter Your Task", Snackbar.LENGTH_SHORT).show();
        } else if (secondHalf.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "PLease Enter Your Task", Snackbar.LENGTH_SHORT).show();
        } else if (noError) {
            AppCommmonMethods appCommmonMethods = new AppCommmonMethods(mContext);
            if (appCommmonMethods.isNetworkAvailable()) {
                int userId = AppCommmonMethods.getIntegerRef("BACKOFFICE_ID", mContext);
                getRequestTaskUpload(userId, firstHalf, secondHalf);
            } else {
                new AppCommmonMethods(mContext).showMessage("Please Check Your Internet Connection");
            }
        }

    }

    /**
     * Posts userid, firsthalf and secondhalf as JSON. Success needs an "error" field equal to
     * "false" (case ignored); the server's message is then shown and both fields are cleared for
     * the next entry. Any other body shows a retry snackbar and keeps the typed text.
     */
    private void getRequestTaskUpload(int userId, String firstHalf, String secondHalf) {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        mDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("userid", userId);
            params.put("firsthalf", firstHalf);
            params.put("secondhalf", secondHalf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://dsr-server.example/API/backofficeData.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response in upload", response.toString());
                try {
                    // Parses the response again from its string form; if "message" is absent,
                    // getString throws and the catch below only logs it.
                    JSONObject dataObj = new JSONObject(response.toString());
                    if (dataObj.has("error") && dataObj.getString("error").equalsIgnoreCase("false")) {
                        Snackbar.make(findViewById(android.R.id.content), dataObj.getString("message"), Snackbar.LENGTH_SHORT).show();
                        mEtSecondHalf.setText("");
                        mEtFirstHalf.setText("");
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Please Try Again", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the dialog and shows a generic message, and the
                // typed text is kept.
                mDialog.dismiss();
                new AppCommmonMethods(mContext).showMessage("Something Went Wrong");
                Log.d("response in upload", error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
