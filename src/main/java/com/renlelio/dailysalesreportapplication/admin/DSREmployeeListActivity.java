/*
 * Shows an admin list of employees of one type. onCreate reads the type id from the launching
 * intent's "empType" extra and titles the screen from it. It then binds the RecyclerView and sends
 * a GET request through the shared AppController queue, carrying the id as the status query
 * parameter. parseEmpList turns the JSON reply into either a list of DSREmployeeItems, which goes
 * to DSREmpListAdapter along with the type id, or Boolean false, which reveals the no-data
 * message. A modal loading dialog covers the screen from the send until either listener dismisses
 * it.
 */
package com.renlelio.dailysalesreportapplication.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.Utils.DSREmployeeItems;
import com.renlelio.dailysalesreportapplication.adapter.DSREmpListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSREmployeeListActivity extends AppCompatActivity {

    private Context mContext;
    private RecyclerView mRvEmpList;
    /**
     * Employee type id from the intent: 1 sales, 2 developer, 3 back office. It stays 0 when the
     * extra is missing, and 0 is then still sent as the status.
     */
    private int empTypeId;
    private DSREmpListAdapter dsrEmpListAdapter;
    /**
     * Holds the last parsed list, the same list object the current adapter was built with.
     */
    private ArrayList<DSREmployeeItems> arrEmpList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsremployee_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fallback title, kept when there is no empType extra or the id is not 1, 2 or 3.
        setTitle("List");

        //Getting intent bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("empType")) {
                empTypeId = bundle.getInt("empType");
                if (empTypeId == 1) {
                    //Sales type id
                    setTitle("Sales Person List");
                } else if (empTypeId == 2) {
                    //Developer type id
                    setTitle("Developer List");
                } else if (empTypeId == 3) {
                    //Back Office type id
                    setTitle("Back Office List");
                }
            }
        }
        //initialize all views of activity
        initializeView();

        //get employees list as per passed empTypeId
        getRequestEmpList(empTypeId);
    }

    //This method will create request for getting employees list
    private void getRequestEmpList(final int empTypeId) {
        // The dialog is built from mContext, so initializeView must run before this method, as
        // onCreate arranges. Because it is not cancelable, the user is blocked until one of the
        // two listeners dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();

        // The type id becomes the query value; for example, id 2 ends the URL with status=2.
        final String url = "https://dsr-api.example/API/Admin/employeeList.php?status=" + empTypeId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so a parse failure below cannot leave the dialog on
                // screen.
                mDialog.dismiss();
                //The response holds employee passwords, so only its size is logged
                Log.d("response in emp Lis", "keys: " + response.length());

                try {
                    //Getting parsed result from parseEmpList method
                    Object resp = parseEmpList(response.toString());
                    // parseEmpList returns Boolean false, rather than throwing, when the reply has
                    // no "data" key.
                    if (resp instanceof Boolean) {
                        //Showing Error message if result is error
                        TextView tvNoData = (TextView) findViewById(R.id.noDataMessage);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else if (resp instanceof ArrayList) {
                        //If parsed result is array list of employee details
                        arrEmpList = (ArrayList<DSREmployeeItems>) resp;
                        // The adapter gets the same type id that was sent in the request.
                        dsrEmpListAdapter = new DSREmpListAdapter(mContext, arrEmpList, empTypeId);
                        mRvEmpList.setAdapter(dsrEmpListAdapter);
                        // A new vertical LinearLayoutManager is set on every successful reply.
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
                        mRvEmpList.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object, or a field of the wrong type (for
                    // example, a non-numeric s_id read with getInt), ends here. The list stays
                    // unset and no message is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only dismiss the dialog and show a generic toast; the
                // no-data view is not revealed.
                mDialog.dismiss();
                Log.d("error in emp Lis", error.toString());
                Toast.makeText(mContext, R.string.somethig_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
        //Adding request to AppController request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    //This method will initialize all views
    private void initializeView() {
        // mContext must be set here, before getRequestEmpList uses it for the dialog, the adapter
        // and the toast.
        mContext = this;
        mRvEmpList = (RecyclerView) findViewById(R.id.rvEmpList);
    }

    //This method will parse response of request send to get employee list
    private Object parseEmpList(String response) throws JSONException {
        // Throws JSONException if the text is not a JSON object; the response listener catches it.
        JSONObject jsonObject = new JSONObject(response);

        // The result starts as this list and is replaced by Boolean false only when "data" is
        // absent.
        ArrayList<DSREmployeeItems> arrEmpList = new ArrayList<DSREmployeeItems>();
        Object objEmpList = arrEmpList;

        if (jsonObject.has("data")) {
            // getJSONArray throws if "data" is present but is not an array, and the caller's catch
            // handles that.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempData = jsonArray.getJSONObject(i);
                DSREmployeeItems dsrEmployeeItems = new DSREmployeeItems();
                // A missing key gets a placeholder: 0 for the id and the literal text "null" for
                // string fields, so every item has all fields set.
                if (tempData.has("s_id") && tempData.getString("s_id") != null) {
                    dsrEmployeeItems.setEmpId(tempData.getInt("s_id"));
                } else {
                    dsrEmployeeItems.setEmpId(0);
                }

                if (tempData.has("firstname") && tempData.getString("firstname") != null) {
                    dsrEmployeeItems.setFirstName(tempData.getString("firstname"));
                } else {
                    dsrEmployeeItems.setFirstName("null");
                }

                if (tempData.has("lastname") && tempData.getString("lastname") != null) {
                    dsrEmployeeItems.setLastName(tempData.getString("lastname"));
                } else {
                    dsrEmployeeItems.setLastName("null");
                }

                if (tempData.has("caddress") && tempData.getString("caddress") != null) {
                    dsrEmployeeItems.setBranch(tempData.getString("caddress"));
                } else {
                    dsrEmployeeItems.setBranch("null");
                }

                if (tempData.has("caddress") && tempData.getString("caddress") != null) {
                    dsrEmployeeItems.setAddress_current(tempData.getString("caddress"));
                } else {
                    dsrEmployeeItems.setAddress_current("null");
                }

                if (tempData.has("paddress") && tempData.getString("paddress") != null) {
                    dsrEmployeeItems.setAddress_permanent(tempData.getString("paddress"));
                } else {
                    dsrEmployeeItems.setAddress_permanent("null");
                }

                if (tempData.has("dob") && tempData.getString("dob") != null) {
                    dsrEmployeeItems.setDateOfBirth(tempData.getString("dob"));
                } else {
                    dsrEmployeeItems.setDateOfBirth("null");
                }

                if (tempData.has("email") && tempData.getString("email") != null) {
                    dsrEmployeeItems.setEmailId(tempData.getString("email"));
                } else {
                    dsrEmployeeItems.setEmailId("null");
                }

                if (tempData.has("password") && tempData.getString("password") != null) {
                    dsrEmployeeItems.setPassword(tempData.getString("password"));
                } else {
                    dsrEmployeeItems.setPassword("null");
                }

                if (tempData.has("id_proof") && tempData.getString("id_proof") != null) {
                    dsrEmployeeItems.setId_Proof(tempData.getString("id_proof"));
                } else {
                    dsrEmployeeItems.setId_Proof("null");
                }

                if (tempData.has("id_proof_Number") && tempData.getString("id_proof_Number") != null) {
                    dsrEmployeeItems.setIdProof_Id(tempData.getString("id_proof_Number"));
                } else {
                    dsrEmployeeItems.setIdProof_Id("null");
                }

                if (tempData.has("mobile") && tempData.getString("mobile") != null) {
                    dsrEmployeeItems.setMobile(tempData.getString("mobile"));
                } else {
                    dsrEmployeeItems.setMobile("null");
                }

                // Items keep the order of the "data" array, which becomes the display order.
                arrEmpList.add(dsrEmployeeItems);
            }
        } else {
            objEmpList = Boolean.valueOf(false);
        }
        return objEmpList;
    }

    //This method will set toolbar back icon click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow behaves like the back key; the method still falls
                // through to the superclass call afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
