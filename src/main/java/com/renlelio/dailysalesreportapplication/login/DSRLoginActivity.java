/*
 * Collects an email and password and posts them as JSON through the shared Volley queue to one of
 * two login endpoints, chosen by the "key" code sent from the category screen. Codes 0 to 2 use
 * the employee endpoint and 3 uses the admin endpoint. On success the response listeners store
 * session flags, ids and names through AppCommmonMethods preferences and start the matching home
 * activity. The category screen and initializeViews here read those same flags to skip the login
 * form on later launches. A non-cancelable progress dialog covers each request until either
 * listener dismisses it.
 */
package com.renlelio.dailysalesreportapplication.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRBackOfficeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRCallTypeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRDeveloperAvtivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRHomeActivity;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.admin.DSRAdminHomeActivitiy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DSRLoginActivity extends AppCompatActivity implements View.OnClickListener

{

    private TextView mTvCategory;

    private EditText mEtLogin, mEtPassword;

    private Button mBtLogin;

    private CheckBox mCbShowPwd;

    /**
     * This holds the category code read from the "key" extra. It stays 0 when the extra is missing
     * or outside 0..3, so such a launch logs in through the employee endpoint and keeps the
     * heading from the layout.
     */
    private int FROM = 0;

    private Context mContext;


    @Override

    public void onCreate(Bundle savedInstanceState)

    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dsrlogin);

        setTitle("Login");

        mTvCategory = (TextView) findViewById(R.id.tvCategory);

        Bundle bundle = getIntent().getExtras();

        // Each branch copies the same value into FROM. For example, a key of 5 matches no branch
        // and leaves FROM at 0 with the heading untouched.
        if (bundle != null && bundle.containsKey("key"))

        {

            if (bundle.getInt("key") == 0)

            {

                FROM = bundle.getInt("key");

                mTvCategory.setText("Hello Sales Person\nWelcome to DAILY SALES Report");

            } else if (bundle.getInt("key") == 1)

            {

                FROM = bundle.getInt("key");

                mTvCategory.setText("Hello Developer" + "\n" + "Welcome to DAILY SALES Report");

            } else if (bundle.getInt("key") == 2)

            {

                FROM = bundle.getInt("key");

                mTvCategory.setText("Hello Back Office Person" + "\n" + "Welcome to DAILY SALES Report");

            } else if (bundle.getInt("key") == 3)

            {

                FROM = bundle.getInt("key");

                mTvCategory.setText("Hello Sir");

            }

        }

        initializeViews();

    }

    private void initializeViews()

    {
        mContext = this;

        mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);

        mEtLogin = (EditText) findViewById(R.id.etUserName);

        mEtPassword = (EditText) findViewById(R.id.etPassword);

        mBtLogin = (Button) findViewById(R.id.btLogin);
        mBtLogin.setOnClickListener(this);

        // This uses the same redirect order as the category screen. When no flag is stored, the
        // form stays in front and a snackbar asks the user to log in.
        if (AppCommmonMethods.getBooleanRef("admin_login", mContext))

        {

            startActivity(new Intent(mContext, DSRAdminHomeActivitiy.class));


        } else if (AppCommmonMethods.getBooleanRef("developerLogin", mContext))

        {

            startActivity(new Intent(mContext, DSRDeveloperAvtivity.class));


        } else if (AppCommmonMethods.getBooleanRef("login", mContext))

        {

            startActivity(new Intent(mContext, DSRCallTypeActivity.class));


        } else if (AppCommmonMethods.getBooleanRef("backOfficeLogin", mContext))

        {

            startActivity(new Intent(mContext, DSRBackOfficeActivity.class));


        } else

        {

            Snackbar.make(findViewById(android.R.id.content), "Please Login", Snackbar.LENGTH_LONG).show();

        }

        // Checking the box swaps the field between a visible and a masked password variation, and
        // both keep TYPE_CLASS_TEXT.
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btLogin:
                validateEntries();
                break;
            default:
                break;
        }
    }

    /**
     * Only the email field is checked, and it is rejected when empty or equal to the literal text
     * "null". The password is trimmed and passed on as is.
     */
    private void validateEntries() {
        boolean isValidated = true;
        String emailID = mEtLogin.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        Pattern p = Pattern.compile("^[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.[a-zA-Z]{2,4}$");
        Matcher m = p.matcher(emailID);
        if (emailID.isEmpty() || emailID.equals("null")) {
            mEtLogin.requestFocus();
            mEtLogin.setError(getResources().getString(R.string.please_enter) + " " + getResources().getString(R.string.email_address));
            isValidated = false;
        } else {
            mEtLogin.setError(null);
        }

        // With no network the method returns without a request or a message, though an email error
        // set above stays visible.
        if (new AppCommmonMethods(mContext).isNetworkAvailable()) {
            if (isValidated) {
                // Codes 0, 1 and 2 share one endpoint, and the server's Employee_type, not the
                // chosen category, decides which home screen opens. For example, choosing
                // Developer with a Sales account still opens DSRHomeActivity.
                if (FROM == 0) {
                    getLoginSalesPerson(emailID, password);
                } else if (FROM == 1) {
                    getLoginSalesPerson(emailID, password);
                } else if (FROM == 2) {
                    getLoginSalesPerson(emailID, password);
                } else if (FROM == 3) {
                    try {
                        getLoginAdmin(emailID, password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void getLoginSalesPerson(String emailID, String password) {
        // The dialog blocks the screen until the success or error listener dismisses it.
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();
        String url = "https://dsr-api.example/API/login.php";
        // The request body is a JSON object with the keys "email" and "password".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", emailID);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response", response.toString());
                try {
                    JSONObject tempData = new JSONObject(response.toString());
                    // The two error branches only decide whether error_msg is shown; the "data"
                    // block below is processed whatever the error value is.
                    if (tempData.has("error") && tempData.getString("error").equalsIgnoreCase("false")) {

                    } else if (tempData.has("error") && tempData.getString("error").equalsIgnoreCase("true")) {
                        Snackbar.make(findViewById(android.R.id.content), tempData.getString("error_msg"), Snackbar.LENGTH_LONG).show();
                    }
                    if (tempData.has("data")) {
                        JSONObject temData = tempData.getJSONObject("data");
                        // A JSONException anywhere in this handler skips the remaining steps and
                        // is only printed, so the user stays on the login form.
                        if (temData.has("name") && temData.getString("name") != null) {
                            String employee_name = temData.getString("name");
                            Log.d("name",employee_name);
                            AppCommmonMethods.putStringRef("user_name", temData.getString("name"), mContext);
                        }
                        // Employee_type is matched case-insensitively against "Sales", "Developer"
                        // and "Back Office". Any other value stores user_name but sets no flag and
                        // opens nothing.
                        if (temData.has("Employee_type")) {
                            if (temData.getString("Employee_type").equalsIgnoreCase("Sales")) {
                                AppCommmonMethods.putBooleanRef("login", true, mContext);
                                startActivity(new Intent(mContext, DSRHomeActivity.class));
                            } else if (temData.getString("Employee_type").equalsIgnoreCase("Developer")) {
                                AppCommmonMethods.putBooleanRef("developerLogin", true, mContext);
                                // The flag is already written when getInt reads "id". A missing or
                                // non-numeric id throws, which leaves developerLogin true without
                                // a stored id and without starting the activity.
                                AppCommmonMethods.putIntegerRef("DEVELOPERS_ID", temData.getInt("id"), mContext);
                                AppCommmonMethods.putStringRef("developerName", temData.getString("name"), mContext);
                                Intent intent = new Intent(mContext, DSRDeveloperAvtivity.class);
                                intent.putExtra("fromLogin", true);
                                startActivity(intent);
                            } else if (temData.getString("Employee_type").equalsIgnoreCase("Back Office")) {
                                AppCommmonMethods.putBooleanRef("backOfficeLogin", true, mContext);
                                AppCommmonMethods.putIntegerRef("BACKOFFICE_ID", temData.getInt("id"), mContext);
                                // The back-office name goes under the same "developerName" key
                                // that the developer branch writes.
                                AppCommmonMethods.putStringRef("developerName", temData.getString("name"), mContext);
                                Intent intent = new Intent(mContext, DSRBackOfficeActivity.class);
                                intent.putExtra("fromLogin", true);
                                startActivity(intent);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                // networkResponse is set when the server answered with an HTTP error. Its body is
                // parsed as JSON and its "message" is shown, and a body that is not JSON or lacks
                // "message" shows nothing. Without a response, for example after a timeout, the
                // error's own text is shown.
                NetworkResponse response = error.networkResponse;

                if (response != null)

                {

                    try {
                        JSONObject responseObj = new JSONObject(new String(response.data));
                        new AppCommmonMethods(mContext).showMessage(responseObj.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else

                {

                    new AppCommmonMethods(mContext).showMessage(error + "");

                }
            }
        });
        // Queuing is asynchronous, so the method returns at once and the result arrives later
        // through one of the listeners.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "getLoginSalesPerson");
    }

    /**
     * The put calls can throw JSONException, which is declared here and caught by validateEntries.
     */
    private void getLoginAdmin(String email, String password) throws JSONException {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("email", email);
        jsonObject.put("password", password);
        String url = "https://dsr-api.example/API/Admin/adminLogin.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response in admin", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Server messages are compared to two exact texts, ignoring case. A reply with
                    // some other message and no "data" object shows nothing.
                    if (jsonObject.has("error") && jsonObject.has("Message") && jsonObject.getString("Message").equalsIgnoreCase("Required parameters email or password is missing!")) {
                        Snackbar.make(findViewById(android.R.id.content), "Something Went Wrong", Snackbar.LENGTH_LONG).show();
                    } else if (jsonObject.has("error") && jsonObject.has("Message") && jsonObject.getString("Message").equalsIgnoreCase("Login credentials are wrong. Please try again!")) {
                        Snackbar.make(findViewById(android.R.id.content), jsonObject.getString("Message"), Snackbar.LENGTH_LONG).show();
                    } else if (jsonObject.has("data")) {
                        JSONObject tempValue = jsonObject.getJSONObject("data");
                        // Success requires data.status to read "Login Successfully". The home
                        // activity is started before the preferences are written, and if "id" is
                        // missing, admin_login is stored true without an adminId.
                        if (tempValue.has("status") && tempValue.getString("status").equalsIgnoreCase("Login Successfully")) {
                            startActivity(new Intent(mContext, DSRAdminHomeActivitiy.class));
                            AppCommmonMethods.putBooleanRef("admin_login", true, mContext);
                            AppCommmonMethods.putIntegerRef("adminId", tempValue.getInt("id"), mContext);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Log.d("error in admin", error.toString());
                // Every failure, including HTTP error replies, gets the same generic snackbar, and
                // the details go only to the log.
                Snackbar.make(findViewById(android.R.id.content), "Something Went Wrong", Snackbar.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Admin_login");
    }


    @Override

    public boolean onOptionsItemSelected(MenuItem item)

    {

        // This only defers to the superclass, so menu and Up actions get the default handling.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // The default back behavior finishes this screen and returns to the one below it, such as
        // the category chooser.
        super.onBackPressed();
    }

}
