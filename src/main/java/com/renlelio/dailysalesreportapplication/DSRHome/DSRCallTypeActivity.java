/*
 * Offers a choice between a new call and a follow-up call, and opens the detail form or the
 * follow-up list to match the choice. While binding views it builds a DSRListActivity object with
 * this context, calls its getDataRequest, and then shows the count stored under
 * total_follow_up_call. The list menu item posts a name and status to a task endpoint, parses the
 * reply into DSRDetailsItem objects with requestTaskList, and opens DSRListActivity in admin mode
 * with that list. Leaving to the home screen takes two back presses within two seconds.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.structures.DSRDetailsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSRCallTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private RadioButton mRdNewCall, mRdFollowUpCall;
    private TextView mTvTotaCall;
    private Context mContext;
    private Button mBtSubmit;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * leaves to the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created with new instead of being started as an activity, and used only to call
     * getDataRequest.
     */
    private DSRListActivity dsrListActivity;
    /**
     * Last list parsed from the task endpoint, passed to DSRListActivity as "salesData".
     */
    private ArrayList<DSRDetailsItem> arrDsrDetailsItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dsrcall_type);
        initializeViews();
        // New call is preselected, so submit opens the detail form unless follow-up is chosen.
        mRdNewCall.setChecked(true);
    }

    private void initializeViews() {
        mContext = this;
        mRdNewCall = (RadioButton) findViewById(R.id.rdNewCall);
        mRdFollowUpCall = (RadioButton) findViewById(R.id.rdFollowUpCall);
        mTvTotaCall = (TextView) findViewById(R.id.tvTotalCall);
        // This context and true are passed to the DSRListActivity constructor, and getDataRequest
        // is called before the total below is read.
        dsrListActivity = new DSRListActivity(mContext, true);
        dsrListActivity.getDataRequest();
        // Appends the integer stored under total_follow_up_call to the label string.
        mTvTotaCall.setText(getString(R.string.total_follow_up_call) + AppCommmonMethods.getIntegerRef("total_follow_up_call", mContext));
        mBtSubmit = (Button) findViewById(R.id.btCallType);
        mBtSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btCallType:
                getCallType();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dsr_menu, menu);
        menu.findItem(R.id.logout).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.logout:
                // Clears the login flag and starts DSRHomeActivity; finish removes this screen
                // from the back stack.
                AppCommmonMethods.putBooleanRef("login", false, mContext);
                startActivity(new Intent(mContext, DSRHomeActivity.class));
                finish();
                break;
            case R.id.listData:
                // Requests the list with status 1 and the name stored under user_name.
                getRequestTaskList(1, AppCommmonMethods.getStringRef("user_name", mContext));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is started when neither radio button is checked.
     */
    private void getCallType() {
        if (mRdNewCall.isChecked()) {
            startActivity(new Intent(mContext, DSRDetailActivity.class));
        } else if (mRdFollowUpCall.isChecked()) {
            startActivity(new Intent(mContext, DSRListActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.back_button_to_exit, Toast.LENGTH_SHORT).show();
            // Resets the flag after 2000 ms, so presses further apart each only show the toast.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Shows a blocking dialog, posts {name, status} and dismisses the dialog in both callbacks. A
     * list result opens DSRListActivity with FROM_ADMIN true and the items as salesData, a Boolean
     * result shows a no-data toast, and errors are only logged.
     */
    private void getRequestTaskList(final int empTypeId, String empName) {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        mDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("name", empName);
            // status is sent as the int passed in; here it is not forwarded to the next screen.
            params.put("status", empTypeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://dsr-server.example/API/Admin/dailyTask.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response in list", response.toString());
                try {
                    Object resp = requestTaskList(response.toString());
                    if (resp instanceof Boolean) {
                        Toast.makeText(mContext, "No Data Available", Toast.LENGTH_LONG).show();
                    } else {
                        if (resp instanceof ArrayList) {
                            arrDsrDetailsItem = (ArrayList<DSRDetailsItem>) resp;
                            Intent intent = new Intent(mContext, DSRListActivity.class);
                            intent.putExtra("FROM_ADMIN", true);
                            intent.putExtra("salesData", arrDsrDetailsItem);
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
                Log.d("error in list", error.toString());
                mDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Returns a list of DSRDetailsItem, or Boolean false when the response has no "data" key. Each
     * field is set only when its key exists, so an absent key leaves that field at the item's
     * default. Server keys map to setters, e.g. comp_name to company name, contact1 to contact
     * number, contact2 to alternate number, and vstart_time and vend_time to start and end time.
     */
    private Object requestTaskList(String response) throws JSONException {
        JSONObject dataObj = new JSONObject(response);
        ArrayList<DSRDetailsItem> arrdsrDetailsItem = new ArrayList<>();
        if (dataObj.has("data")) {
            JSONArray arrData = dataObj.getJSONArray("data");
            for (int i = 0; i < arrData.length(); i++) {
                JSONObject tempData = arrData.getJSONObject(i);
                DSRDetailsItem dsrDetailsItem = new DSRDetailsItem();
                // has() is checked first because getString throws JSONException on a missing key,
                // which would abort the whole parse.
                if (tempData.has("comp_name") && tempData.getString("comp_name") != null) {
                    dsrDetailsItem.setCompany_name(tempData.getString("comp_name"));
                }
                if (tempData.has("contact_person") && tempData.getString("contact_person") != null) {
                    dsrDetailsItem.setContact_person(tempData.getString("contact_person"));
                }
                if (tempData.has("email") && tempData.getString("email") != null) {
                    dsrDetailsItem.setEmail_id(tempData.getString("email"));
                }
                if (tempData.has("contact1") && tempData.getString("contact1") != null) {
                    dsrDetailsItem.setContact_number(tempData.getString("contact1"));
                }
                if (tempData.has("contact2") && tempData.getString("contact2") != null) {
                    dsrDetailsItem.setAlternate_number(tempData.getString("contact2"));
                }
                if (tempData.has("website") && tempData.getString("website") != null) {
                    dsrDetailsItem.setWebsite_name(tempData.getString("website"));
                }
                if (tempData.has("comp_address") && tempData.getString("comp_address") != null) {
                    dsrDetailsItem.setAddress(tempData.getString("comp_address"));
                }
                if (tempData.has("followup_date") && tempData.getString("followup_date") != null) {
                    dsrDetailsItem.setFollowUp_date(tempData.getString("followup_date"));
                }
                if (tempData.has("vstart_time") && tempData.getString("vstart_time") != null) {
                    dsrDetailsItem.setStart_time(tempData.getString("vstart_time"));
                }
                if (tempData.has("vend_time") && tempData.getString("vend_time") != null) {
                    dsrDetailsItem.setEnd_time(tempData.getString("vend_time"));
                }
                if (tempData.has("status") && tempData.getString("status") != null) {
                    dsrDetailsItem.setStatus(tempData.getString("status"));
                }
                // Items keep the order of the response array.
                arrdsrDetailsItem.add(dsrDetailsItem);
            }
            return arrdsrDetailsItem;
        } else {
            return false;
        }
    }
}
