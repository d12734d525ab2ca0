/*
 * Fragment that changes the admin password. It offers three fields (old, new and confirm) and a
 * checkbox that switches all three between hidden and visible text. Pressing the button runs
 * client-side checks in a fixed order and shows a toast for the first one that fails. When the
 * checks pass and a network is reported as available, it POSTs a JSON body with both passwords and
 * the stored admin id. The server's "message" is then shown through the shared helper, whether
 * "error" is true or false.
 */
package com.renlelio.dailysalesreportapplication.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class DSRChangePasswordFragment extends Fragment implements View.OnClickListener {
    /**
     * The inflated root. initializeViews looks up every field from it, so it must be set before
     * that call.
     */
    private View mParentView;
    private Button mBtChangePwd;
    private EditText mEtOldPwd, mEtNewPwd, mEtCPwd;
    private CheckBox mCbShowPwd;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mParentView = inflater.inflate(R.layout.fragment_dsrchange_password, container, false);
        // Runs after inflation because every findViewById here goes through mParentView.
        initializeViews();
        return mParentView;
    }

    private void initializeViews() {
        // The host activity. It backs the toasts, the progress dialog and the helper instances.
        mContext = getActivity();
        mBtChangePwd = mParentView.findViewById(R.id.btChangePwd);
        mEtOldPwd = mParentView.findViewById(R.id.etOldPwd);
        mEtCPwd = mParentView.findViewById(R.id.etCPwd);
        mEtNewPwd = mParentView.findViewById(R.id.etNewPwd);
        mCbShowPwd = mParentView.findViewById(R.id.cbShowPassword);
        mBtChangePwd.setOnClickListener(this);

        // Switches all three fields together: checked uses the visible-password variation,
        // unchecked the masked one. The class flag stays TYPE_CLASS_TEXT either way.
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mEtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtCPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtCPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btChangePwd:
                validateEntries();
                break;
            default:
                break;
        }

    }

    /**
     * Values are trimmed before every check, so a new password of "abc " and a confirmation of
     * "abc" count as matching, and "abc" is what gets sent. Only the first failing check shows a
     * toast. When isNetworkAvailable returns false, this method sends nothing and shows nothing
     * itself.
     */
    private void validateEntries() {
        String old = mEtOldPwd.getText().toString().trim();
        String newP = mEtNewPwd.getText().toString().trim();
        String CP = mEtCPwd.getText().toString().trim();
        boolean checkCondition = true;
        if (old.isEmpty()) {
            Toast.makeText(mContext, "Please Enter Old Password", Toast.LENGTH_SHORT).show();
        } else if (newP.isEmpty()) {
            Toast.makeText(mContext, "Please Enter New Password", Toast.LENGTH_SHORT).show();
        } else if (CP.isEmpty()) {
            Toast.makeText(mContext, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
        } else if (!newP.equals(CP)) {
            Toast.makeText(mContext, "Your Password is Not matching! Please try Again !..", Toast.LENGTH_SHORT).show();
        } else if (checkCondition && new AppCommmonMethods(mContext).isNetworkAvailable()) {
            requestChangePwd(old, newP);
        }
    }

    private void requestChangePwd(String old, String newP) {
        // The dialog cannot be cancelled and is dismissed in both the success and error listeners.
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        // Replaces the earlier message, so the dialog shows "Wait for response".
        mDialog.setMessage("Wait for response");
        mDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("oldpassword", old);
            params.put("newpassword", newP);
            // The admin id is read from the stored integer under adminId and sent as "id"
            // alongside the two passwords.
            params.put("id", AppCommmonMethods.getIntegerRef("adminId", mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://dsr-api.example/API/Admin/changepassword.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST
                , url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("response in change password", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Both outcomes display the server's "message" the same way. A response
                    // without an "error" key, or with any other value, shows nothing.
                    if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("true")) {
                        new AppCommmonMethods(mContext).showMessageStringOnly(jsonObject.getString("message"));
                    } else if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("false")) {
                        new AppCommmonMethods(mContext).showMessageStringOnly(jsonObject.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after parsing and also after a caught JSONException, so the dialog
                // always closes on a response.
                mDialog.dismiss();


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error in change password", error.toString());
                // On a network or server error the failure is only logged. The user sees no
                // message, just the dialog closing.
                mDialog.dismiss();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);


    }


}
