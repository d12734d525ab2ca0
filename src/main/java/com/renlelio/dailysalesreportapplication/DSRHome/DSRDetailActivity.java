/*
 * Collects a sales-visit report on one form (company, contact, visit times, follow-up date,
 * status), checks it, and posts it as JSON to a server. After a successful upload it texts and
 * emails the contact. onCreate builds the status list and the views, reads an optional follow-up
 * item from the intent extras, then fills and locks fields. It also asks for coarse location and
 * starts a location lookup; the geocoded address is kept in salesLocation for the upload. Submit
 * runs through onClick, a network check and validateEntries, then calls loadDataOnServer for a new
 * entry or upDataOnServer when the screen was opened with follow-up data. The send helpers later
 * read FROM_FOLLOW_UP, the coordinates, salesLocation and the contact fields that validation
 * captured.
 */
package com.renlelio.dailysalesreportapplication.DSRHome;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppConstants;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.Utils.DSRDatePickerFragment;
import com.renlelio.dailysalesreportapplication.sendMail.SendMail;
import com.renlelio.dailysalesreportapplication.structures.DSRDetailsItem;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for one visit report; it also handles clicks on the submit button and the two field
 * views registered in initializeView.
 */
public class DSRDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Input fields read by validateEntries and by both upload methods; on a successful upload all
     * of them except the alternate number are cleared.
     */
    private EditText mEtCompanyName,mEtContactName,mEtContactNumber,mEtAlterNumber,mEtAddress,mEtEmailId,
            mEtWebSite,mEtStartTime,mEtEndTime,mEtFollowUpDate,mEtComments;
    /**
     * Wrapper layouts whose error state is switched off when a field passes validation.
     */
    private TextInputLayout mTilCompanyName,mTilContactName,mTilContactNumber,mTilAlterNumber,mTilAddress,mTilEmailId,
            mTilWebSite,mTilStartTime,mTilEndTime,mTilFollowUpDate,mTilComments;
    /**
     * Source of the last known device position, created in initializeView before any location
     * lookup runs.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Status picker; position 0 holds the "please select" prompt, so a real status is at positions
     * 1 to 3.
     */
    private Spinner mSpinner;
    /**
     * Built by arrStatus in onCreate before the adapter is attached.
     */
    private ArrayList<String> arrDsrList;

    private Context mContext;
    private Button mBtnSubmit;
    /**
     * Geocoded "address-city-state" text, filled about three seconds after getCurrentLocation
     * runs; it stays null until then and is sent as the location field.
     */
    private String salesLocation;
    /**
     * Snapshot of the form taken by validateEntries; sendMessage uses contactNumber and sendMail
     * uses email after the upload succeeds.
     */
    private String companyName,contactName,contactNumber,email,status,commentFields,address;
    /**
     * Stay 0.0 until the last-location callback delivers a non-null Location.
     */
    private double latitude,longitude;
    /**
     * Request code passed with every coarse-location permission request from this screen.
     */
    private static final int LOCATION_PERMISSION_CODE = 200;
    private Geocoder geocoder;
    /**
     * True when the intent carried a "followUpData" extra; it locks the identity fields and sends
     * the submit to the update endpoint instead of the new-entry endpoint.
     */
    private boolean FROM_FOLLOW_UP = false;


    /**
     * Follow-up record passed in the extras; null for a new report.
     */
    private DSRDetailsItem mDsrItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout before initializeView, because every findViewById call needs it.
        setContentView(R.layout.activity_dsrdetail);
        /* initialise array list*/
        arrDsrList = arrStatus();
        //initialise UI view
        initializeView();
        // Only logged here; the formatted time is not kept.
        String time = sendMessageTime();
        Log.d("current time in details class", "" + time);
        /*getting bundle*/
        Bundle bundle = getIntent().getExtras();
        /*show header in action bar*/
        if (getSupportActionBar() != null) {
            setTitle(getString(R.string.detail_page));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        /*check whether the screen was opened with follow up data*/
        if (bundle != null && bundle.containsKey("followUpData")) {
            mDsrItem = (DSRDetailsItem) bundle.getSerializable("followUpData");
            FROM_FOLLOW_UP = true;
        }
        /*load details from follwo up in edit text fields*/
        loadDetails();
        // Ask for the permission first; if it is not yet granted, the lookup below does nothing,
        // and onRequestPermissionsResult calls getCurrentLocation again once it is granted.
        getPermission();
        getCurrentLocation();

        /*attach status list to spinner*/
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, arrDsrList);
        mSpinner.setAdapter(arrayAdapter);

    }


    //initialise UI view
    private void initializeView() {
        mContext = DSRDetailActivity.this;
        // Created before the getCurrentLocation call at the end of this method, which uses it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mEtCompanyName = (EditText) findViewById(R.id.etCompanyName);
        mEtContactName = (EditText) findViewById(R.id.etContactName);
        mEtContactNumber = (EditText) findViewById(R.id.etContactNumber);
        mEtAlterNumber = (EditText) findViewById(R.id.etAlternateNumber);
        mEtAddress = (EditText) findViewById(R.id.etAddress);
        mEtEmailId = (EditText) findViewById(R.id.etEmailId);
        mEtWebSite = (EditText) findViewById(R.id.etWebSite);
        mEtStartTime = (EditText) findViewById(R.id.etStartTime);
        mEtEndTime = (EditText) findViewById(R.id.etEndTime);
        mEtFollowUpDate = (EditText) findViewById(R.id.etFollowUpDate);
        mSpinner = (Spinner) findViewById(R.id.spStatus);
        mEtComments = (EditText) findViewById(R.id.etCommentsField);
        mBtnSubmit = (Button) findViewById(R.id.btSubmit);
        // Clicks on these two fields reach onClick but match no case there; their pickers open
        // from the focus listeners set in onStart.
        mEtFollowUpDate.setOnClickListener(this);
        mEtStartTime.setOnClickListener(this);
        /*initialise text input layout*/
        mTilCompanyName = (TextInputLayout) findViewById(R.id.tilCompanyName);
        mTilAddress = (TextInputLayout) findViewById(R.id.tilCompanyName);
        mTilContactNumber = (TextInputLayout) findViewById(R.id.tilCompanyName);
        mTilContactName = (TextInputLayout) findViewById(R.id.tilCompanyName);
        mTilEmailId = (TextInputLayout) findViewById(R.id.tilCompanyName);

        //setup listeener
        mBtnSubmit.setOnClickListener(this);
        // Starts a location lookup when permission is already held; onCreate starts a second one
        // right after getPermission.
        getCurrentLocation();
    }

    /**
     * Load details from follow up list
     */
    private void loadDetails() {
        if(FROM_FOLLOW_UP){
            mEtCompanyName.setEnabled(false);
            mEtContactName.setEnabled(false);
            mEtEmailId.setEnabled(false);
            mEtWebSite.setEnabled(false);
            mEtAddress.setEnabled(false);
            mEtContactNumber.setEnabled(false);
            mEtAlterNumber.setEnabled(false);
            mEtWebSite.setEnabled(false);
        }else {
            mEtCompanyName.setEnabled(true);
            mEtContactName.setEnabled(true);
            mEtEmailId.setEnabled(true);
            mEtWebSite.setEnabled(true);
            mEtAddress.setEnabled(true);
            mEtContactNumber.setEnabled(true);
            mEtAlterNumber.setEnabled(true);
            mEtWebSite.setEnabled(true);
        }
        //check for null value
        if (mDsrItem != null) {
            mEtCompanyName.setText(mDsrItem.getCompany_name());
            mEtContactName.setText(mDsrItem.getContact_person());
            mEtEmailId.setText(mDsrItem.getEmail_id());
            mEtWebSite.setText(mDsrItem.getWebsite_name());
            mEtAddress.setText(mDsrItem.getAddress());
            mEtContactNumber.setText(mDsrItem.getContact_number());
            mEtAlterNumber.setText(mDsrItem.getAlternate_number());
            mEtStartTime.setText(mDsrItem.getStart_time());
            mEtEndTime.setText(mDsrItem.getEnd_time());
            mEtFollowUpDate.setText(mDsrItem.getFollowUp_date());
        }
    }

    /**
     * If fine or coarse location is granted, requests the last known position and, three seconds
     * later, reverse-geocodes the stored coordinates into salesLocation. Without either permission
     * it does nothing.
     */
    private void getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                {
                                    latitude=location.getLatitude();
                                    longitude=location.getLongitude();
                                }
                            }
                        }
                    });
            // resolve the address once the last location has had time to arrive
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    geocoder = new Geocoder(mContext, Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        // Asks for at most one address; an IOException leaves addresses null, and
                        // the method returns early without touching salesLocation.
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addresses == null) {
                        return;
                    }
                    // An empty result only logs its size, and salesLocation keeps its previous
                    // value.
                    if(addresses.size()==0){
                        Log.d("address",String.valueOf(addresses.size()));
                    }else{
                        String address = addresses.get(0).getAddressLine(0);
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();
                        String knownName = addresses.get(0).getFeatureName();
                        // First address line, locality and admin area joined with hyphens; for
                        // example "12 Main St", "Springfield", "State" gives "12 Main
                        // St-Springfield-State".
                        salesLocation=address+"-"+city+"-"+state;
                        Log.d("Address is",address+"\n"+city+"\n"+state+"\n"+country+"\n"+postalCode+"\n"+knownName);
                    }
                }
            },3000);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSubmit:
                //check for network connections
                if (new AppCommmonMethods(mContext).isNetworkAvailable()) {
                    validateEntries();
                } else {
                    new AppCommmonMethods(mContext).showMessage(mContext.getString(R.string.noInternet));
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.noInternet), Snackbar.LENGTH_LONG).show();

                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //check for back navigation click
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mEtFollowUpDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens when focus is gained, and the fragment writes the chosen value
                // into the field it was given.
                if (hasFocus) {
                    DSRDatePickerFragment dialogFragment = new DSRDatePickerFragment(mEtFollowUpDate);
                    dialogFragment.show(getSupportFragmentManager(), getResources().getString(R.string.follow_up_date));
                }
            }
        });
        mEtStartTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The time pickers are shown with the framework fragment manager, while the
                    // date picker above uses the support one.
                    DSRTimePickerFragment dialogFragment = new DSRTimePickerFragment(mEtStartTime);
                    dialogFragment.show(getFragmentManager(), getString(R.string.start_time));
                }
            }
        });
        mEtEndTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DSRTimePickerFragment dialogFragment = new DSRTimePickerFragment(mEtEndTime);
                    dialogFragment.show(getFragmentManager(), getString(R.string.end_time));
                }
            }
        });
    }



    /**
     * validate entries from edit text
     */
    private void validateEntries() {
        /*getting entries from edit text*/

        companyName = mEtCompanyName.getText().toString().trim();
        address=mEtAddress.getText().toString().trim();
        contactName = mEtContactName.getText().toString().trim();
        contactNumber = mEtContactNumber.getText().toString().trim();
        commentFields = mEtComments.getText().toString().trim();
        email = mEtEmailId.getText().toString().trim();
        //validate entries
        boolean flag = true;
        if (companyName.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_enter)
                    + " " + getResources().getString(R.string.company_name_detail), Snackbar.LENGTH_LONG).show();
            mEtCompanyName.requestFocus();
            flag = false;
        } else {
            mEtCompanyName.setError(null);
            mTilCompanyName.setErrorEnabled(false);
        }
        // Text that is literally "null" is rejected the same way as empty text.
        if (address.isEmpty() || address.equals("null")) {
            mEtAddress.requestFocus();
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_enter)
                    + " " + getResources().getString(R.string.address), Snackbar.LENGTH_LONG).show();
            flag = false;
        } else {
            mEtAddress.setError(null);
            mTilAddress.setErrorEnabled(false);
        }
        if (contactName.isEmpty() || contactName.equals("null")) {
            mEtContactName.requestFocus();
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_enter)
                    + " " + getResources().getString(R.string.contact_name), Snackbar.LENGTH_LONG).show();
            flag = false;
        } else {
            mEtContactName.setError(null);
            mTilContactName.setErrorEnabled(false);
        }
        // Position 0 is the prompt entry from arrStatus, so an untouched spinner fails here.
        if (mSpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.please_select)
                    + " " + getResources().getString(R.string.status), Snackbar.LENGTH_LONG).show();
            flag = false;
        }
        if (flag) {
            //call method
            if(FROM_FOLLOW_UP){
                upDataOnServer();
            }else {
                loadDataOnServer();
            }

        }
    }

    /**
     * array list of spinner
     */
    private ArrayList<String> arrStatus() {
        ArrayList<String> arrStatus = new ArrayList<String>();
        arrStatus.add(getString(R.string.please_select));
        arrStatus.add(getString(R.string.positive));
        arrStatus.add(getString(R.string.negative));
        arrStatus.add(getString(R.string.neutral));
        return arrStatus;
    }

    /**
     * Sends an SMS through an HTTP GET gateway. The number gets the fixed "91" prefix and, like
     * the message, is URL-encoded; the JSON reply decides which toast is shown.
     */
    private void sendMessage(String number, String message) {
        String url = "http://203.0.113.10/vendorsms/pushsms.aspx?user=SMS_USER_PLACEHOLDER"
                + "&password=SMS_PASSWORD_PLACEHOLDER"
                + "&msisdn=91" + Uri.encode(number)
                + "&sid=SMS_SENDER_ID_PLACEHOLDER"
                + "&msg=" + Uri.encode(message)
                + "&fl=0" + "&gwid=2";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Log.d(getString(R.string.sent_message_response), response.toString());
                    // Success is recognised only when ErrorMessage matches the success string
                    // resource, ignoring case; a reply without ErrorMessage shows nothing.
                    if (jsonObject.has("ErrorMessage") && jsonObject.getString("ErrorMessage") != null) {
                        if (jsonObject.getString("ErrorMessage").equalsIgnoreCase(getString(R.string.success))) {
                            Toast.makeText(mContext, R.string.message_sent_successfully, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, R.string.somethig_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Failures with no HTTP response, such as timeouts, show nothing to the user.
                if (networkResponse != null) {
                    new AppCommmonMethods(mContext).showMessage(networkResponse.toString());
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json;charset=UTF-8");
                return headers;
            }
        };
        // Queued under the tag "sendMessage" in the app-wide request queue.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "sendMessage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == AppConstants.SUCCESS) {
            setResult(AppConstants.SUCCESS);
            finish();
        }
    }

    /**
     * send mail to appliacant notified his request put on work communication
     */
    private void sendMail() {
        // Html.fromHtml(...).toString() strips the markup, so the mail body is plain text with the
        // tags removed.
        String subject = getString(R.string.mail_subject);
        String message = Html.fromHtml("Hello Sir,<br>\n" +
                "</h4>\n" +
                "<p>" +
                " Thank you for giving your valuable time. We feel honoured that you have choose us to complete your requirement.\n" +
                "</p><br>\n" +
                "<p>\n" +
                "Any type of query or question regarding your requirement, please contact us with contact@acme.example or call us \n" +
                "on +910000000000\n" +
                "</p>\n" +
                "<div align = \"left\">\n" +
                "<h6>Kindly Regards,</h6>\n" +
                "<p>Acme Corp\n" +
                "</p>\n" +
                "</div>").toString();
        // The recipient is the email value captured by validateEntries, not the field as it is
        // now, which has already been cleared by the time this runs.
        SendMail sm = new SendMail(mContext, email, subject, message);  //Creating SendMail object
        sm.execute();
    }

    /**
     * Returns the current date and time formatted in the default locale's date-time style.
     */
    private String sendMessageTime() {
        //current date and time
        String currentTime = DateFormat.getDateTimeInstance().format(new Date());
        AppCommmonMethods.getStringRef("follow_up_date", mContext);
        Log.d("current time is ", "" + currentTime);
        return currentTime;
    }

    /**
     * Posts a new report as JSON and shows a non-cancelable progress dialog; both the success and
     * the error callback dismiss it. If the reply has error "false", it texts and mails the
     * contact, clears the form and opens DSRCallTypeActivity.
     */
    private void loadDataOnServer() {
        //create dialog for showing progress

        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage(getString(R.string.loading));
        mDialog.setCancelable(false);
        mDialog.show();
        // A JSONException while filling the body is only printed, so the request goes out with
        // whatever keys were added before it.
        JSONObject params = new JSONObject();
        try {
            params.put("emp_name", AppCommmonMethods.getStringRef("user_name", mContext));
            params.put("comp_name", mEtCompanyName.getText().toString().trim());
            params.put("contact_person", mEtContactName.getText().toString().trim());
            params.put("email", mEtEmailId.getText().toString().trim());
            params.put("contact1", mEtContactNumber.getText().toString().trim());
            params.put("contact2", mEtAlterNumber.getText().toString().trim());
            params.put("landline","");
            params.put("website", mEtWebSite.getText().toString().trim());
            params.put("comp_address", mEtAddress.getText().toString().trim());
            // With org.json, putting a null value removes the key, so the location key is left out
            // when geocoding has not finished yet.
            params.put("location", salesLocation);
            params.put("followup_date", mEtFollowUpDate.getText().toString().trim());
            params.put("vstart_time", mEtStartTime.getText().toString().trim());
            params.put("vend_time", mEtEndTime.getText().toString().trim());
            // The visit date comes from a stored preference, not from the device clock.
            params.put("v_date",AppCommmonMethods.getStringRef("currentDate",mContext));
            // Safe to read because validation already required a non-prompt selection.
            params.put("status",mSpinner.getSelectedItem().toString().trim());
            params.put("call_type","new call");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://dsr.example/API/uploadData.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(getString(R.string.response_in_details_data), response.toString());
                        //disable dialog
                        mDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The server flag is compared as text; only "false", in any case,
                            // counts as success. A reply without an "error" key closes the dialog
                            // and shows nothing else.
                            if (jsonObject.has("error")) {
                                if (jsonObject.getString("error").equalsIgnoreCase("false")) {

                                    String message=Html.fromHtml("<html>\n" +
                                            "\t<head>\n" +
                                            "\t</head>\n" +
                                            "\t<body>\n" +
                                            "\t\t<h3>\n" +
                                            "\t\t\tDear Applicatant,\n" +
                                            "\t\t</h3>\n" +
                                            "\t\t<br>\n" +
                                            "\t\t<p>\n" +
                                            "\t\t\tThank you for giving us your valuable time. we could be happy to visited with at your convenience to discuss in your office. Any type of queestion, please visite\n" +
                                            "\t\t\t<a href=\"www.acme.example\">www.acme.example</a>\n" +
                                            "\t\t</p>\n" +
                                            "\t</body>\n" +
                                            "</html").toString();
                                    // Markup is stripped by Html.fromHtml, so the SMS carries
                                    // plain text; the number is the one captured during
                                    // validation.
                                    sendMessage(contactNumber, message);
                                    sendMail();
                                    mEtCompanyName.setText("");
                                    mEtContactName.setText("");
                                    mEtEmailId.setText("");
                                    mEtWebSite.setText("");
                                    mEtAddress.setText("");
                                    mEtContactNumber.setText("");
                                    mEtStartTime.setText("");
                                    mEtEndTime.setText("");
                                    mEtFollowUpDate.setText("");
                                    mEtComments.setText("");
                                    startActivity(new Intent(mContext, DSRCallTypeActivity.class));
                                    Snackbar.make(findViewById(android.R.id.content),R.string.data_successfully_uploaded, Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permission_required),
                                            Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(mContext, DSRDetailActivity.class));
                                        }
                                    }).setActionTextColor(ContextCompat.getColor(mContext, R.color.white)).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //disable dialog
                mDialog.dismiss();
                // Volley errors, such as timeouts or non-2xx statuses, end with a short toast and
                // a log line.
                Toast.makeText(mContext, getString(R.string.somethig_went_wrong), Toast.LENGTH_SHORT).show();
                Log.d("error in volley", error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "upload data");
    }
    /**
     * Same flow as loadDataOnServer, but it posts to the update endpoint and greets the contact by
     * the name in the contact field when the message is built.
     */
    private void upDataOnServer() {
        //create dialog for showing progress

        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage(getString(R.string.loading));
        mDialog.setCancelable(false);
        mDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("emp_name", AppCommmonMethods.getStringRef("user_name", mContext));
            params.put("comp_name", mEtCompanyName.getText().toString().trim());
            params.put("contact_person", mEtContactName.getText().toString().trim());
            params.put("email", mEtEmailId.getText().toString().trim());
            params.put("contact1", mEtContactNumber.getText().toString().trim());
            params.put("contact2", mEtAlterNumber.getText().toString().trim());
            params.put("landline","");
            params.put("website", mEtWebSite.getText().toString().trim());
            params.put("comp_address", mEtAddress.getText().toString().trim());
            params.put("location", salesLocation);
            params.put("followup_date", mEtFollowUpDate.getText().toString().trim());
            params.put("vstart_time", mEtStartTime.getText().toString().trim());
            params.put("vend_time", mEtEndTime.getText().toString().trim());
            params.put("v_date",AppCommmonMethods.getStringRef("currentDate",mContext));
            params.put("status",mSpinner.getSelectedItem().toString().trim());
            params.put("call_type","new call");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Follow-up edits go to a separate endpoint; the request body has the same keys as a new
        // entry.
        String url = "https://dsr.example/API/upDateData.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(getString(R.string.response_in_details_data), response.toString());
                        //disable dialog
                        mDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.has("error")) {
                                if (jsonObject.getString("error").equalsIgnoreCase("false")) {

                                    String message=Html.fromHtml("<html>\n" +
                                            "\t<head>\n" +
                                            "\t</head>\n" +
                                            "\t<body>\n" +
                                            "\t\t<h3>\n" +
                                            "\t\t\tDear "+mEtContactName.getText().toString().trim()+",\n" +
                                            "\t\t</h3>\n" +
                                            "\t\t<br>\n" +
                                            "\t\t<p>\n" +
                                            "\t\t\tThank you for giving us your valuable time and showing interest in digital market" +
                                            "\t\t\t<a href=\"www.acme.example\">www.acme.example</a>\n" +
                                            "\t\t</p>\n" +
                                            "\t</body>\n" +
                                            "</html").toString();
                                    sendMessage(contactNumber, message);
                                    sendMail();
                                    mEtCompanyName.setText("");
                                    mEtContactName.setText("");
                                    mEtEmailId.setText("");
                                    mEtWebSite.setText("");
                                    mEtAddress.setText("");
                                    mEtContactNumber.setText("");
                                    mEtStartTime.setText("");
                                    mEtEndTime.setText("");
                                    mEtFollowUpDate.setText("");
                                    mEtComments.setText("");
                                    startActivity(new Intent(mContext, DSRCallTypeActivity.class));
                                    // This success message is a literal string, while the
                                    // new-entry path uses a string resource.
                                    Snackbar.make(findViewById(android.R.id.content),"Data Successfully Uploaded", Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permission_required),
                                            Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(mContext, DSRDetailActivity.class));
                                        }
                                    }).setActionTextColor(ContextCompat.getColor(mContext, R.color.white)).show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //disable dialog
                mDialog.dismiss();
                Toast.makeText(mContext, getString(R.string.somethig_went_wrong), Toast.LENGTH_SHORT).show();
                Log.d("error in volley", error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "upload data");
    }

    //request coarse location permission if not yet granted
    private void getPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DSRDetailActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as after an interrupted request, goes to the superclass.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.permission_required),
                            Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks again under the same request code, so the answer comes back to
                            // this method.
                            ActivityCompat.requestPermissions(DSRDetailActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
                        }
                    }).setActionTextColor(ContextCompat.getColor(mContext, R.color.white)).show();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.denied_permission),
                            Snackbar.LENGTH_INDEFINITE).setAction("Setting", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentSettings = new Intent();
                            // Opens the system details page for this package, where the user can
                            // grant the permission by hand.
                            intentSettings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intentSettings.addCategory(Intent.CATEGORY_DEFAULT);
                            intentSettings.setData(Uri.parse("package:" + mContext.getPackageName()));
                            // A new task is required because the intent is started from the stored
                            // context; no-history and exclude-from-recents keep the settings page
                            // off the back stack and out of recents.
                            intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intentSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intentSettings);
                        }
                    }).setActionTextColor(ContextCompat.getColor(mContext, R.color.white)).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
