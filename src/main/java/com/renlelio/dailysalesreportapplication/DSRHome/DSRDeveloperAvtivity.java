/*
 * Collects a developer's daily report and posts it to the server through the shared Volley queue.
 * The report is two free-text halves plus a project picked from a spinner. Launched with the admin
 * extras, the same screen instead shows a past entry read-only. On creation the views are bound
 * and the project list is fetched in the background, so a submit before that response finds no
 * selected project and validation stops it. The options menu offers logout, which clears the
 * stored developer login flag, and a task-list fetch whose parsed rows are handed to the task list
 * screen. Back either returns normally or needs a second press within two seconds to send the app
 * to the home screen.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.renlelio.dailysalesreportapplication.structures.DSRProjectListItem;
import com.renlelio.dailysalesreportapplication.structures.DSRTaskListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSRDeveloperAvtivity extends AppCompatActivity {

    /**
     * Entry received under the "listData" extra; the admin branch of onCreate reads it without a
     * null check, so a launcher passing "IS_FROM_ADMIN" as true must also pass this entry.
     */
    private DSRTaskListItem dsrTaskListItem;
    /**
     * Selects read-only mode in onCreate; a "fromLogin" extra is checked afterwards, so it forces
     * this back to false even when both keys are present.
     */
    private boolean IS_FROM_ADMIN = false;
    private Context mContext;
    private RelativeLayout mRlProjectList;
    private EditText mEtFirstHalf, mEtSecondHalf;
    private Spinner mSpProjectNames;
    private Button mBtSubmit;
    private String projectName;
    /**
     * Spinner's backing list of project names; it is created in initializeViews before the request
     * starts, because the response appends to it.
     */
    private ArrayList<String> arrProjects;
    private ArrayList<DSRTaskListItem> arrTaskList;
    /**
     * Parsed project entries from the last project response; only their names reach the spinner.
     */
    private ArrayList<DSRProjectListItem> arrDsrProjects;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is still set sends the app home.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * When set, back behaves as a normal back instead of the double-press exit.
     */
    private boolean IS_NOT_WRITABLE = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsrdeveloper_avtivity);
        setTitle("Developer Report");
        // Must run before the extras are handled, because the admin branch below writes into the
        // views bound here; it also starts the project request.
        initializeViews();


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("listData")) {
                dsrTaskListItem = (DSRTaskListItem) bundle.getSerializable("listData");
            }

            if (bundle.containsKey("IS_FROM_ADMIN")) {
                IS_FROM_ADMIN = bundle.getBoolean("IS_FROM_ADMIN");
                // Shows the up arrow; its press arrives in onOptionsItemSelected as
                // android.R.id.home and is routed to onBackPressed.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            if (bundle.containsKey("fromLogin")) {
                IS_FROM_ADMIN = false;

            }
            if (bundle.containsKey("IS_NOT_WRITABLE")) {
                // The flag is set from containsKey, so the key's presence alone turns it on,
                // whatever boolean it holds.
                IS_NOT_WRITABLE = bundle.containsKey("IS_NOT_WRITABLE");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // Read-only mode hides the submit button and the project picker, locks both text fields
        // and fills them from the received entry; otherwise the form stays editable and empty.
        if (IS_FROM_ADMIN) {
            mBtSubmit.setVisibility(View.GONE);
            mRlProjectList.setVisibility(View.GONE);
            mEtFirstHalf.setEnabled(false);
            mEtSecondHalf.setEnabled(false);
            mEtFirstHalf.setText(dsrTaskListItem.getFirstHalf());
            mEtSecondHalf.setText(dsrTaskListItem.getSecondHalf());
        } else {
            mBtSubmit.setVisibility(View.VISIBLE);
            mRlProjectList.setVisibility(View.VISIBLE);
            mEtFirstHalf.setEnabled(true);
            mEtSecondHalf.setEnabled(true);
        }

        mBtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateEntries();
            }
        });

    }

    /**
     * mContext is assigned first because requestProject, called at the end, uses it for its
     * progress dialog and later for the spinner adapter.
     */
    private void initializeViews() {
        mContext = this;


        mRlProjectList = findViewById(R.id.rlProjectList);
        mEtFirstHalf = findViewById(R.id.etFirstHalf);
        mEtSecondHalf = findViewById(R.id.etSecondHalf);
        mSpProjectNames = findViewById(R.id.spProjectName);
        mBtSubmit = findViewById(R.id.btSubmitDeveloper);

        arrProjects = new ArrayList<>();

        // The request is asynchronous, so the spinner stays empty until its response arrives.
        requestProject();

    }

    /**
     * Checks run in a fixed order and only the first failure is reported; for example, with both
     * halves empty only the first-half message appears. The upload starts only when all three
     * values are non-empty.
     */
    private void validateEntries() {

        String firstHalf, secondHalf, pName;

        firstHalf = mEtFirstHalf.getText().toString().trim();
        secondHalf = mEtSecondHalf.getText().toString().trim();
        // No project is selected while the project list has not been loaded
        Object selectedProject = mSpProjectNames.getSelectedItem();
        pName = selectedProject == null ? "" : selectedProject.toString().trim();

        // Never changed, so the last branch runs whenever the three earlier checks pass.
        boolean checkCondition = true;

        if (firstHalf.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Please Enter First Half Report", Snackbar.LENGTH_LONG).show();
        } else if (secondHalf.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Please Enter Second Half Report", Snackbar.LENGTH_LONG).show();
        } else if (pName.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Please Enter Select Project Name", Snackbar.LENGTH_LONG).show();
        } else if (checkCondition) {
            // The upload is sent only when the network check passes; this method shows no message
            // of its own otherwise.
            if (new AppCommmonMethods(mContext).isNetworkAvailable()) {
                // The user id comes from the value stored under "DEVELOPERS_ID".
                int id = AppCommmonMethods.getIntegerRef("DEVELOPERS_ID", mContext);
                getRequestUploadData(id, firstHalf, secondHalf, pName);
            }
        }

    }

    /**
     * Sends the report as a JSON POST body with keys userid, firsthalf, secondhalf and pname. A
     * non-cancelable dialog covers the screen until either listener dismisses it, which stops a
     * second submit while one is in flight.
     */
    private void getRequestUploadData(int id, String firstHalf, String secondHalf, String pName) {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("userid", id);
            params.put("firsthalf", firstHalf);
            params.put("secondhalf", secondHalf);
            params.put("pname", pName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://dsr.example/API/developerData.php";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();

                        Log.d("response to send data", response.toString());
                        try {
                            // Success is recognised only when the body has "error" equal to
                            // "false", ignoring case; the server's "message" is then shown and
                            // both halves are cleared, while the chosen project stays selected.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("false")) {
                                Snackbar.make(findViewById(android.R.id.content), jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                                mEtFirstHalf.setText("");
                                mEtSecondHalf.setText("");
                            } else {
                                // A missing "error" key or any other value is treated as failure
                                // and the fields keep their text for another try.
                                Snackbar.make(findViewById(android.R.id.content), "Please Try Again", Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged; the user sees the dialog close with no
                // message.
                mDialog.dismiss();
                Log.d("error to send data", error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dsr_menu, menu);
        // Logout is made visible on this screen; the other menu entries keep the defaults set in
        // the menu resource.
        menu.findItem(R.id.logout).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After the switch every item, handled or not, is also passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.logout:

                // Clears the stored developer login flag before the role picker opens.
                AppCommmonMethods.putBooleanRef("developerLogin", false, mContext);

                Intent intent = new Intent(mContext, DSRCategoryActivity.class);
                // The login flag is reset before leaving the screen, and the role picker starts a new,
                // cleared task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);


                break;
            case R.id.listData:
                // The value 2 is sent as "status" in the request and forwarded as "empType" to the
                // list screen; the name is read from the stored "developerName" value.
                int userType = 2;
                String name;
                name = AppCommmonMethods.getStringRef("developerName", mContext);
                getRequestTaskList(userType, name);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the employee name and type, parses the reply with requestTaskList, and on rows opens
     * the task list screen with them. A dialog blocks the screen until either listener dismisses
     * it.
     */
    private void getRequestTaskList(final int empTypeId, final String empName) {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("name", empName);
            params.put("status", empTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://dsr.example/API/Admin/dailyTask.php";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        Log.d("response in list", response.toString());
                        try {
                            // requestTaskList returns Boolean.FALSE when the body has no "data"
                            // key and a list otherwise, so the instanceof checks select between
                            // the two outcomes.
                            Object resp = requestTaskList(response.toString());
                            if (resp instanceof Boolean) {
                                Toast.makeText(mContext, "No Data Available", Toast.LENGTH_LONG).show();


                            } else if (resp instanceof ArrayList) {
                                // The cast matches the list type requestTaskList builds; the list
                                // is stored in the field and passed through the intent extra as a
                                // Serializable, the same form onCreate reads back from "listData".
                                arrTaskList = (ArrayList<DSRTaskListItem>) resp;
                                Intent intent = new Intent(mContext, DSREmpTaskListActivtiy.class);
                                intent.putExtra("listData", arrTaskList);
                                intent.putExtra("empType", empTypeId);
                                startActivity(intent);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error in list", error.toString());
                mDialog.dismiss();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Turns a response body into task rows, returning Boolean.FALSE when "data" is absent. For
     * example, {"data":[{"task_date":"x","first_half":null}]} yields one row with date "x" and "-"
     * for first half, second half and project. An empty "data" array yields an empty list rather
     * than FALSE, so the list screen still opens with no rows.
     */
    private Object requestTaskList(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        ArrayList<DSRTaskListItem> allTaskList = new ArrayList<>();
        if (jsonObject.has("data")) {
            DSRTaskListItem dsrTaskListItem;
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("data");
            JSONObject tempData;
            for (int i = 0; i < jsonArray.length(); i++) {
                dsrTaskListItem = new DSRTaskListItem();
                tempData = jsonArray.getJSONObject(i);
                // Each field falls back to "-" when its key is absent or null, so the list screen
                // never gets a missing field.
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
                allTaskList.add(dsrTaskListItem);
            }
        } else {
            return Boolean.FALSE;
        }
        return allTaskList;
    }

    /**
     * Fetches the project list with a GET request and fills the spinner. A blocking dialog stays
     * up until either listener dismisses it; a body without "data" leaves the spinner empty.
     */
    private void requestProject() {

        final ProgressDialog mDialog = new ProgressDialog(mContext);


        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();

        String url = "https://dsr.example/API/productList.php";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();

                        try {
                            Object resp = requestProjectList(response.toString());
                            if (resp instanceof Boolean) {
                                //No data available


                            } else if (resp instanceof ArrayList) {
                                arrDsrProjects = (ArrayList<DSRProjectListItem>) resp;
                                // Names are appended in server order; an entry whose
                                // "product_name" was absent contributes whatever name
                                // DSRProjectListItem holds by default.
                                for (int i = 0; i < arrDsrProjects.size(); i++) {
                                    arrProjects.add(arrDsrProjects.get(i).getProjectName());
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, arrProjects);
                                // Setting a non-empty adapter selects the first entry, which is
                                // what validateEntries later reads unless the user picks another.
                                mSpProjectNames.setAdapter(arrayAdapter);

                                // An empty list leaves no project selected
                                if (mSpProjectNames.getSelectedItem() != null) {
                                    projectName = mSpProjectNames.getSelectedItem().toString().trim();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error in list", error.toString());
                mDialog.dismiss();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Parses project rows from a response body, returning Boolean.FALSE when "data" is absent.
     * Unlike the task parser, absent keys are simply skipped, and a non-numeric "id" makes getInt
     * throw, which reaches the caller's catch and leaves the spinner unfilled. The local list
     * shadows the field of the same name.
     */
    private Object requestProjectList(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        ArrayList<DSRProjectListItem> arrProjects = new ArrayList<>();
        if (jsonObject.has("data")) {
            DSRProjectListItem dsrProjectListItem;
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("data");
            JSONObject tempData;
            for (int i = 0; i < jsonArray.length(); i++) {
                dsrProjectListItem = new DSRProjectListItem();
                tempData = jsonArray.getJSONObject(i);
                if (tempData.has("id")) {
                    dsrProjectListItem.setId(tempData.getInt("id"));
                }
                if (tempData.has("product_name")) {
                    dsrProjectListItem.setProjectName(tempData.getString("product_name"));
                }
                arrProjects.add(dsrProjectListItem);
            }
        } else {
            return Boolean.FALSE;
        }
        return arrProjects;
    }

    /**
     * With IS_NOT_WRITABLE set, back simply returns to the previous screen; otherwise the first
     * press shows a hint and arms the flag, and a second press within 2000 ms moves the app to the
     * background via the home screen.
     */
    @Override
    public void onBackPressed() {

        if (IS_NOT_WRITABLE) {
            super.onBackPressed();
        } else {


            if (doubleBackToExitPressedOnce) {
                // Launching the home screen leaves this activity and its task alive in the
                // background.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.back_button_to_exit, Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, where back presses arrive, so the reset
            // also runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

}
