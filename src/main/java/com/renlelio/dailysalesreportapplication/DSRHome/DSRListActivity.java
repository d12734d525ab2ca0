/*
 * Shows a list of daily sales report entries in a RecyclerView, taking them either from a list
 * handed over in the launching intent or from a POST request to a remote endpoint. onCreate reads
 * the extras, wires the views, then checks connectivity before choosing the source. getDataRequest
 * sends the employee name, hands the reply to requestDsrDataList for parsing, and keeps only the
 * entries whose follow-up date is today. Tapping a row opens DSRDetailActivity for the item at
 * that position in the adapter's current list, so a tap relies on dsrListAdapter having been set.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.Utils.DSRRecyclerItemClickLIstener;
import com.renlelio.dailysalesreportapplication.adapter.DSRListAdapter;
import com.renlelio.dailysalesreportapplication.structures.DSRDetailsItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSRListActivity extends AppCompatActivity {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Set only by the two-argument constructor; when the system creates the activity through the
     * no-argument constructor it stays false, so fetched results get bound to the view.
     */
    private Boolean isCallFromCallType = false;
    private DSRListAdapter dsrListAdapter;
    /**
     * Filled from the "salesData" extra and shown unchanged when FROM_ADMIN is true.
     */
    private ArrayList<DSRDetailsItem> dsrDetailFromAdmin;
    /**
     * Holds the full parsed server list after a fetch, and is reassigned to the adapter's list
     * whenever a row is tapped.
     */
    private ArrayList<DSRDetailsItem> dsrListItems;
    /**
     * Subset of the fetched list whose follow-up date equals today, built from field-by-field
     * copies rather than the parsed objects themselves.
     */
    private ArrayList<DSRDetailsItem> currentListItems;
    private Boolean isFromAdmin =false;

    public DSRListActivity(){}

    /**
     * The context stored here does not last, because initializeViews overwrites mContext with the
     * activity itself.
     */
    public DSRListActivity(Context mContext, Boolean isCallFromCallType) {
        this.mContext = mContext;
        this.isCallFromCallType = isCallFromCallType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsrlist);
        if (getSupportActionBar() != null) {
            setTitle(getString(R.string.list_sales_data));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle=getIntent().getExtras();
        if(bundle !=null){
            // Both extras are optional; without FROM_ADMIN the screen falls back to fetching from
            // the server.
            if(bundle.containsKey("FROM_ADMIN")){
                isFromAdmin =bundle.getBoolean("FROM_ADMIN");
            }
            if(bundle.containsKey("salesData")){
                dsrDetailFromAdmin=(ArrayList<DSRDetailsItem>)bundle.getSerializable("salesData");
            }
        }
        // Must run before the network check below, because it assigns mContext, which that check,
        // the dialog and the adapters all use.
        initializeViews();

        if(new AppCommmonMethods(mContext).isNetworkAvailable()){
            // The admin path displays the passed-in list without any request, yet it is still
            // reached only when the network is available.
            if(isFromAdmin){
                dsrListAdapter=new DSRListAdapter(mContext,dsrDetailFromAdmin);
                mRecyclerView.setAdapter(dsrListAdapter);
            }else {
                getDataRequest();
            }
        }else {
            // With no connection, both a message and a Snackbar are shown and the list stays
            // empty.
            new AppCommmonMethods(mContext).showMessage(mContext.getString(R.string.noInternet));
            Snackbar.make(findViewById(android.R.id.content),getString(R.string.noInternet),Snackbar.LENGTH_LONG).show();
        }



    }



    private void initializeViews() {
        mContext = this;
        mRecyclerView = (RecyclerView) findViewById(R.id.rvListItem);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener turns a tap into an adapter position, which is then used as an index into
        // the adapter's list.
        mRecyclerView.addOnItemTouchListener(new DSRRecyclerItemClickLIstener(mContext,mRecyclerView,new DSRRecyclerItemClickLIstener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    // Reads the list the adapter currently holds, so the position matches what is
                    // on screen, whether that is the admin list or today's filtered list.
                    dsrListItems = dsrListAdapter.dsrListItems;
                    Intent intent = new Intent(mContext, DSRDetailActivity.class);
                    intent.putExtra("followUpData", dsrListItems.get(position));
                    intent.putExtra("fromFollowUp", "true");
                    // The detail screen gets the tapped item plus a "fromFollowUp" flag passed as
                    // the string "true", and any result comes back under request code 1111.
                    startActivityForResult(intent, 1111);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Home is handled by going back, but the call still falls through to the superclass, whose
        // return value is passed on.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a non-cancelable progress dialog and posts the stored "user_name" value under the key
     * "emp_name". Both the success and the error callback dismiss the dialog, so the screen stays
     * blocked until the request ends.
     */
    public void getDataRequest(){
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("emp_name",AppCommmonMethods.getStringRef("user_name",mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://salesreport.example/API/getData.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        Log.d("response data", response.toString());
                        Calendar zCal = Calendar.getInstance();

                        int zYear = zCal.get(Calendar.YEAR);
                        int zMonth = zCal.get(Calendar.MONTH);
                        int zDay = zCal.get(Calendar.DAY_OF_MONTH);

                      Log.d("current date is",zYear+"/"+zMonth+"/"+zDay);
                        // Calendar.MONTH counts from zero, hence the +1; no padding is applied, so
                        // the third month and fifth day give "-3-5" here but "-03-05" from the
                        // formatter below.
                        String currentDatetoSet=zYear+"-"+(zMonth+1)+"-"+zDay;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // This zero-padded yyyy-MM-dd string, not the value stored next, is what
                        // follow-up dates are compared with.
                        String getCurrentDateTime = sdf.format(zCal.getTime());
                        AppCommmonMethods.putStringRef("currentDate",currentDatetoSet,mContext);

                        try {
                            Object resp = requestDsrDataList(response.toString());
                            // A Boolean means the reply had no "dsr" key, and in that case nothing
                            // is shown.
                            if (resp instanceof Boolean) {

                            } else if (resp instanceof ArrayList<?>) {
                                dsrListItems = (ArrayList<DSRDetailsItem>) resp;
                                currentListItems=new ArrayList<>();
                                // Stores the count of all fetched entries, taken before the filter
                                // to today's dates.
                                AppCommmonMethods.putIntegerRef("total_follow_up_call",dsrListItems.size(),mContext);

                                // keep only the follow-ups that are due today
                                for(int i=0;i<dsrListItems.size();i++){
                                    // Exact string match, so a server date is kept only if it has
                                    // the same zero-padded yyyy-MM-dd form with no time part.
                                    if(dsrListItems.get(i).getFollowUp_date().equals(getCurrentDateTime)){
                                        // The call type is not among the copied fields, so the
                                        // copies in currentListItems carry none.
                                        DSRDetailsItem dsrDetailsItem = new DSRDetailsItem();

                                        dsrDetailsItem.setCompany_name(dsrListItems.get(i).getCompany_name());
                                        dsrDetailsItem.setContact_person(dsrListItems.get(i).getContact_person());
                                        dsrDetailsItem.setEmail_id(dsrListItems.get(i).getEmail_id());
                                        dsrDetailsItem.setWebsite_name(dsrListItems.get(i).getWebsite_name());
                                        dsrDetailsItem.setAddress(dsrListItems.get(i).getAddress());
                                        dsrDetailsItem.setContact_number(dsrListItems.get(i).getContact_number());
                                        dsrDetailsItem.setAlternate_number(dsrListItems.get(i).getAlternate_number());
                                        dsrDetailsItem.setStart_time(dsrListItems.get(i).getStart_time());
                                        dsrDetailsItem.setEnd_time(dsrListItems.get(i).getEnd_time());
                                        dsrDetailsItem.setFollowUp_date(dsrListItems.get(i).getFollowUp_date());
                                        dsrDetailsItem.setStatus(dsrListItems.get(i).getStatus());
                                        dsrDetailsItem.setRemark(dsrListItems.get(i).getRemark());
                                        currentListItems.add(dsrDetailsItem);
                                    }
                                    // Rebinds the view to currentListItems on each pass of the
                                    // loop, so after the last pass the adapter holds the finished
                                    // filtered list.
                                    if(!isCallFromCallType){
                                        dsrListAdapter = new DSRListAdapter(mContext,currentListItems);
                                        mRecyclerView.setAdapter(dsrListAdapter);
                                    }

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("response data", error.toString());
                        mDialog.dismiss();

                    }
                });

        // The request is queued under the tag "dataRequest" in the app-wide queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,"dataRequest");
    }

    /**
     * Returns an Object that is either a list of parsed items, possibly empty, or Boolean false
     * when the top-level "dsr" key is missing. Malformed JSON or a non-array "dsr" throws
     * JSONException.
     */
    public Object requestDsrDataList(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        ArrayList<DSRDetailsItem> dsrData = new ArrayList<>();
        Object result = dsrData;
        if (jsonObject.has("dsr")) {
            JSONArray jsonArray = jsonObject.getJSONArray("dsr");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempObject = jsonArray.getJSONObject(i);
                    DSRDetailsItem dsrDetailsItem = new DSRDetailsItem();
                    // Each key is optional; a missing key leaves that setter uncalled, so the
                    // field keeps whatever default DSRDetailsItem gives it.
                    if (tempObject.has("comp_name"))
                        dsrDetailsItem.setCompany_name(tempObject.getString("comp_name"));
                    if (tempObject.has("email_id"))
                        dsrDetailsItem.setEmail_id(tempObject.getString("email_id"));
                    if (tempObject.has("status"))
                        dsrDetailsItem.setStatus(tempObject.getString("status"));
                    if (tempObject.has("contact_person"))
                        dsrDetailsItem.setContact_person(tempObject.getString("contact_person"));
                    if (tempObject.has("contact1"))
                        dsrDetailsItem.setContact_number(tempObject.getString("contact1"));
                    if (tempObject.has("contact2"))
                        dsrDetailsItem.setAlternate_number(tempObject.getString("contact2"));
                    // Both "landline" and "comp_address" go to setAddress; when both are present,
                    // "comp_address", read later, is the value kept.
                    if (tempObject.has("landline"))
                        dsrDetailsItem.setAddress(tempObject.getString("landline"));
                    if (tempObject.has("website"))
                        dsrDetailsItem.setWebsite_name(tempObject.getString("website"));
                    if (tempObject.has("comp_address"))
                        dsrDetailsItem.setAddress(tempObject.getString("comp_address"));
                    if (tempObject.has("followup_date"))
                        dsrDetailsItem.setFollowUp_date(tempObject.getString("followup_date"));
                    if (tempObject.has("vstart_time"))
                        dsrDetailsItem.setStart_time(tempObject.getString("vstart_time"));
                    if (tempObject.has("vend_time"))
                        dsrDetailsItem.setEnd_time(tempObject.getString("vend_time"));
                    if (tempObject.has("calltype"))
                        dsrDetailsItem.setCalllTYpe(tempObject.getString("calltype"));


                    // Every array element produces one item, even an object with none of the
                    // expected keys.
                    dsrData.add(dsrDetailsItem);

            }
        } else {
            result = false;
        }
        return result;
    }

}
