/*
 * Runs an admin form that creates a new employee on a remote API. onCreateView inflates the layout
 * and binds the views. It then fills the ID-proof spinner and the employee-type autocomplete. A
 * click on the add button runs validateEntries, which checks the fields in a fixed order and shows
 * a toast for the first failure only. When every check passes, requestAddEmployee posts the fields
 * as JSON through the shared AppController Volley queue behind a non-cancelable progress dialog.
 * It clears the form only when the server reports no error together with a specific success
 * message.
 */
package com.renlelio.dailysalesreportapplication.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppCommmonMethods;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.Utils.DSRDateOfBirthDatePickerFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DSRAdminAddEmployeeFragment extends Fragment implements View.OnClickListener{

    /**
     * Root of the inflated layout; initializeViews looks every view up through it, so it must be
     * set first.
     */
    private View mParentView;
    private RelativeLayout mRlAddView;
    private AutoCompleteTextView mActEmployeeType;
    private Spinner mSpIdProof;
    /**
     * Set from getActivity() in initializeViews and used for both adapters, every toast, the
     * progress dialog and the network callbacks.
     */
    private Context mContext;
    private EditText mEtFirstName,mEtLastName,mEtMobileNumber,mETEmailId,mEtPwd,mETCpwd,mETDob,mEtCAddress,mETPAddress,mEtIdProofNumber;
    private Button mBtAddEmp;
    /**
     * Backing lists for the employee-type suggestions and the ID-proof spinner, built in
     * onCreateView.
     */
    private ArrayList<String> arrEmpType,arrIdProofType;
    private TextView mTvSelectIdType;
    private int selectedTypeId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_dsradmin_add_employee,container,false);
        // Must run before the adapters are built, because it is what sets mContext, which the
        // ArrayAdapter constructors receive.
        initializeViews();
        arrEmpType = employeeType();
        arrIdProofType = idProofType();
        ArrayAdapter<String> arrAdapterIdProof = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_dropdown_item,arrIdProofType);
        mSpIdProof.setAdapter(arrAdapterIdProof);
        ArrayAdapter<String> arrAdapterEmployeetype = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_dropdown_item,arrEmpType);
        mActEmployeeType.setAdapter(arrAdapterEmployeetype);
        // Suggestions appear after a single typed character, e.g. typing "D" offers "Developer".
        mActEmployeeType.setThreshold(1);
        mTvSelectIdType.setVisibility(View.GONE);
       return mParentView;
    }

    private void initializeViews() {
        mRlAddView = mParentView.findViewById(R.id.rlAddEmp);
        mActEmployeeType = mParentView.findViewById(R.id.actEmployeeType);
        mSpIdProof = mParentView.findViewById(R.id.spIdProof);
        mContext = getActivity();
        mEtFirstName= mParentView.findViewById(R.id.etFirstName);
        mEtLastName = mParentView.findViewById(R.id.etLastName);
        mEtMobileNumber = mParentView.findViewById(R.id.etMobileNumber);
        mETEmailId = mParentView.findViewById(R.id.etEmailId);
        mEtPwd = mParentView.findViewById(R.id.etPwd);
        mETCpwd = mParentView.findViewById(R.id.etCPwd);
        mETDob = mParentView.findViewById(R.id.etDOB);
        mEtCAddress = mParentView.findViewById(R.id.etCurrentAddress);
        mETPAddress = mParentView.findViewById(R.id.etPermanentAddress);
        mEtIdProofNumber = mParentView.findViewById(R.id.etEnterIdProofNumber);
        mBtAddEmp = mParentView.findViewById(R.id.btAddEmployee);
        mTvSelectIdType = mParentView.findViewById(R.id.tvIdProof);
        mBtAddEmp.setOnClickListener(this);
        // Tapping the date-of-birth field opens a date picker that is handed this EditText. The
        // date is not among the checked fields, so an empty one is sent as an empty string.
        mETDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSRDateOfBirthDatePickerFragment datePickerDialog = new DSRDateOfBirthDatePickerFragment(mETDob);
                datePickerDialog.show(getChildFragmentManager(),"date");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the add button is routed here, because initializeViews registers this fragment as
        // the listener on that button alone.
        switch (view.getId()){
            case R.id.btAddEmployee:
                validateEntries();
                break;
        }
    }

    private void validateEntries() {
        // Every value is trimmed, so a field holding only spaces fails its empty check.
        String firstName = mEtFirstName.getText().toString().trim();
        String lastName = mEtLastName.getText().toString().trim();
        String mobileNumber = mEtMobileNumber.getText().toString().trim();
        String emailId = mETEmailId.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        String cpwd = mETCpwd.getText().toString().trim();
        String dob = mETDob.getText().toString().trim();
        String empType = mActEmployeeType.getText().toString().trim();
        String cAddress = mEtCAddress.getText().toString().trim();
        String pAddress = mETPAddress.getText().toString().trim();
        // The first spinner entry is the prompt, so an ID proof counts as chosen from the second on.
        String IdProof = mSpIdProof.getSelectedItem().toString().trim();
        String idProofNumber = mEtIdProofNumber.getText().toString().trim();
        // Never changed, so the final branch runs whenever all earlier checks pass.
        boolean checkCondition = true;
        // Stays 0 when the typed employee type matches none of the three labels, which is refused
        // like an empty type.
        int empTypeId = 0;

        // The comparison ignores case, so typing "developer" by hand still maps to 2.
        if (empType.equalsIgnoreCase("Sales Person")) {
            empTypeId = 1;
        } else if (empType.equalsIgnoreCase("Developer")){
            empTypeId = 2;
        } else if (empType.equalsIgnoreCase("Back Office")) {
            empTypeId = 3;
        }

        // An else-if chain, so only the first failing check is reported. For example, with an
        // empty last name and an empty email, only "Please enter Last Name" is shown.
        if (firstName.isEmpty()) {
            Toast.makeText(mContext, "Please enter First Name", Toast.LENGTH_SHORT).show();
        } else if (lastName.isEmpty()) {
            Toast.makeText(mContext, "Please enter Last Name", Toast.LENGTH_SHORT).show();
        } else if (mobileNumber.isEmpty()) {
            Toast.makeText(mContext, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (mobileNumber.length() > 10 || mobileNumber.length() < 10) {
            Toast.makeText(mContext, "Please enter Correct Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (emailId.isEmpty()) {
            Toast.makeText(mContext, "Please enter Email Id", Toast.LENGTH_SHORT).show();
        } else if (pwd.isEmpty()) {
            Toast.makeText(mContext, "Please enter Password", Toast.LENGTH_SHORT).show();
        } else if (cpwd.isEmpty()) {
            Toast.makeText(mContext, "Please enter Correct Password", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(cpwd)) {
            Toast.makeText(mContext, "Your Password and Confirm Password are not same", Toast.LENGTH_SHORT).show();
        } else if (empType.isEmpty() || empTypeId == 0) {
            Toast.makeText(mContext, "Please enter Employee Type", Toast.LENGTH_SHORT).show();
            Snackbar.make(mRlAddView,"",Snackbar.LENGTH_SHORT).show();
        } else if (cAddress.isEmpty()) {
            Toast.makeText(mContext, "Please enter Your Current Address", Toast.LENGTH_SHORT).show();
        } else if (pAddress.isEmpty()) {
            Toast.makeText(mContext, "Please enter Your Permanent Address", Toast.LENGTH_SHORT).show();
        } else if (IdProof.isEmpty() || mSpIdProof.getSelectedItemPosition() == 0) {
            Toast.makeText(mContext, "Please Select ID Proof", Toast.LENGTH_SHORT).show();
        } else if (idProofNumber.isEmpty()) {
            Toast.makeText(mContext, "Please Enter ID Proof Number", Toast.LENGTH_SHORT).show();
        } else if (checkCondition) {
            // Sends the numeric type id (1, 2 or 3) rather than the typed label, and sends the ID
            // proof as its spinner label.
            requestAddEmployee(firstName,lastName,mobileNumber,emailId,pwd,empTypeId,dob,cAddress,pAddress,IdProof,idProofNumber);
        }
    }

    private void requestAddEmployee(String firstName, String lastName, String mobileNumber, String emailId, String pwd, int empType, String dob, String cAddress, String pAddress, String idProof,String idProofNumber) {
        // Cannot be cancelled by the user; both the success and error listeners dismiss it.
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();

        JSONObject params = new JSONObject();
        // If a put throws, the exception is only printed and the request is still sent with the
        // keys added so far.
        try {
            params.put("firstname", firstName);
            params.put("lastname",lastName);
            params.put("mobile",mobileNumber);
            params.put("email",emailId);
            params.put("password",pwd);
            // The employee type travels under "status" as the id from validateEntries.
            params.put("status",empType);
            params.put("dob",dob);
            params.put("caddress",cAddress);
            params.put("paddress",pAddress);
            // "id_proof" carries the chosen document's label and "id_proof1" its number.
            params.put("id_proof",idProof);
            params.put("id_proof1",idProofNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.example/API/Admin/addEmployee.php";
        // The response listener and the error listener both run on the main thread once Volley
        // finishes, so they can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        Log.d("response in Add Emp",response.toString());
                        try {
                            // Parses the response text again into a new object before its fields
                            // are read.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // With "error" set to "true", only a toast is shown. With "false", the
                            // form is cleared only if "message" matches the success text, ignoring
                            // case. Any other response gives no feedback beyond closing the
                            // dialog.
                            if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("true")) {
                                Toast.makeText(mContext, "Please Check Something went wrong", Toast.LENGTH_SHORT).show();
                            } else if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("false")) {
                                if (jsonObject.has("message") && jsonObject.getString("message").equalsIgnoreCase("Add Employee Successfully")) {
                                    // Clears the text fields so the form is ready for the next
                                    // employee. The ID-proof spinner keeps its current selection.
                                    mEtFirstName.setText("");
                                    mEtLastName.setText("");
                                    mEtMobileNumber.setText("");
                                    mETEmailId.setText("");
                                    mEtPwd.setText("");
                                    mETCpwd.setText("");
                                    mActEmployeeType.setText("");
                                    mETDob.setText("");
                                    mEtCAddress.setText("");
                                    mETPAddress.setText("");
                                    mEtIdProofNumber.setText("");
                                    // Passes the server's message text to
                                    // AppCommmonMethods.showMessageStringOnly.
                                    new AppCommmonMethods(mContext).showMessageStringOnly(jsonObject.getString("message"));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures also close the dialog and show a generic toast.
                mDialog.dismiss();
                Log.d("response in error", error.toString());
                Toast.makeText(mContext, "Please Check Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously, so this method returns before any response arrives.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * The order here differs from the ids assigned in validateEntries, which does no harm because
     * the type is matched by text, not position.
     */
    private ArrayList<String> employeeType() {
        ArrayList<String> arrData = new ArrayList<>();
       arrData.add("Developer");
       arrData.add("Back Office");
       arrData.add("Sales Person");
        return arrData;
    }

    private ArrayList<String> idProofType() {
        ArrayList<String> arrIdProofType = new ArrayList<>();
        // This prompt sits at index 0; the form is not sent while it is selected.
        arrIdProofType.add("select Id Proof Type");
        arrIdProofType.add("Voter Card");
        arrIdProofType.add("Aadhar Card");
        arrIdProofType.add("Driving License");
        arrIdProofType.add("Passport");
        return arrIdProofType;
    }

}
