/*
 * Lets an admin pick a branch and an employee type, loads the matching employees into a third
 * spinner, then fetches the chosen employee's daily records and opens a screen to show them. A
 * change on either selection spinner maps the type label to an id (1 sales, 2 developer, 3 back
 * office, 0 otherwise), clears any loaded employees and POSTs the type and branch. The first names
 * in the reply fill the employee spinner. The button POSTs the selected name and the type id, and
 * requestTaskList uses the empTypeId field to parse the reply into either task items or sales
 * visit items. Each request shows a modal dialog until its listener dismisses it.
 */
package com.renlelio.dailysalesreportapplication.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRListActivity;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.AppController;
import com.renlelio.dailysalesreportapplication.structures.DSRDetailsItem;
import com.renlelio.dailysalesreportapplication.structures.DSREmpListItem;
import com.renlelio.dailysalesreportapplication.structures.DSRTaskListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSRReportFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private View mParentView;
    private Spinner mSpBranchList;
    private Spinner mSpEmpType;
    private Spinner mSpEmpList;
    private Button mBtSendData;
    private ArrayList<String> arrBranchName;
    private ArrayList<String> arrEmpType;
    /**
     * First names shown in the employee spinner. After a successful reply, index i here is the
     * same employee as index i in arrEmpList.
     */
    private ArrayList<String> arrEmpListName;
    /**
     * Replaced by the parsed list on each successful employee reply; its size is what the
     * listeners check to decide whether anything needs clearing.
     */
    private ArrayList<DSREmpListItem> arrEmpList;
    private ArrayList<DSRTaskListItem> arrTaskList;
    private ArrayList<DSRDetailsItem> arrDsrDetailsItem;
    String empType;
    String branch;
    /**
     * Type id from the latest selection. requestTaskList reads this field, not the id passed into
     * the task request.
     */
    int empTypeId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mParentView = inflater.inflate(R.layout.fragment_dsrreport, container, false);

        // The spinners and their listeners are set up as soon as the layout is inflated.
        initializeViews();
        return mParentView;
    }

    //This method will initialize all the views
    private void initializeViews() {
        // Both lists exist before any listener can fire, so the size checks and clear calls below
        // never meet null.
        arrEmpListName = new ArrayList<>();
        arrEmpList = new ArrayList<>();

        mContext = getActivity();
        // Both lists put a placeholder at position 0, ahead of the real entries.
        arrBranchName = branchList();
        arrEmpType = employeeType();

        mSpBranchList = (Spinner) mParentView.findViewById(R.id.spBranchName);
        mSpEmpType = (Spinner) mParentView.findViewById(R.id.spEmpType);
        mSpEmpList = (Spinner) mParentView.findViewById(R.id.spEmpList);
        mBtSendData = (Button) mParentView.findViewById(R.id.btReportGetList);
        mBtSendData.setOnClickListener(this);

        //setting branch to spBranchList
        ArrayAdapter arrBranch = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, arrBranchName);
        arrBranch.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpBranchList.setAdapter(arrBranch);

        //Setting emp list to spEmpType
        ArrayAdapter arrEmpTypeAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, arrEmpType);
        arrEmpTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpEmpType.setAdapter(arrEmpTypeAdapter);

        // Both spinners start on their placeholder rows, so these first values are the placeholder
        // labels.
        empType = mSpEmpType.getSelectedItem().toString().trim();
        branch = mSpBranchList.getSelectedItem().toString().trim();

        // Runs on every branch selection, including the spinner's first selection at startup. It
        // derives the type id again from the other spinner, because the branch alone does not
        // determine it.
        mSpBranchList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                empType = mSpEmpType.getSelectedItem().toString().trim();
                // The id comes from the label, not the position. For example, "Developer" sits at
                // position 1 but maps to 2, and the placeholder maps to 0.
                if (empType.equalsIgnoreCase("Sales Person")) {
                    empTypeId = 1;
                } else if (empType.equalsIgnoreCase("Developer")) {
                    empTypeId = 2;
                } else if (empType.equalsIgnoreCase("Back Office")) {
                    empTypeId = 3;
                } else {
                    empTypeId = 0;
                }

                // Old employees and the spinner's adapter are removed before the new request, so
                // names from the previous branch or type cannot be picked while it loads.
                if (arrEmpList.size() > 0) {
                    arrEmpList.clear();
                    arrEmpListName.clear();
                    mSpEmpList.setAdapter(null);
                }
                // Sends whatever branch label is selected, including the placeholder row.
                getRequestEmpList(empTypeId, mSpBranchList.getSelectedItem().toString().trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Applies the same label-to-id mapping and reset as the branch listener.
        mSpEmpType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                empType = mSpEmpType.getSelectedItem().toString().trim();
                if (empType.equalsIgnoreCase("Sales Person")) {
                    empTypeId = 1;
                } else if (empType.equalsIgnoreCase("Developer")) {
                    empTypeId = 2;
                } else if (empType.equalsIgnoreCase("Back Office")) {
                    empTypeId = 3;
                } else {
                    empTypeId = 0;
                }

                if (arrEmpList.size() > 0) {
                    arrEmpList.clear();
                    arrEmpListName.clear();
                    mSpEmpList.setAdapter(null);
                }

                // The server is queried only once a real branch (position above 0) is chosen; with
                // the placeholder branch the employee spinner stays empty.
                if (mSpBranchList.getSelectedItemPosition() > 0) {
                    getRequestEmpList(empTypeId, mSpBranchList.getSelectedItem().toString().trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //This method will create request
    private void getRequestEmpList(final int empTypeId, final String branchId) {
        // Built from mContext, which initializeViews took from the hosting activity before any
        // listener could call this method.
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();

        // Body of the POST; for example, a developer in Pune gives {"status":2,"branch":"Pune"}.
        JSONObject params = new JSONObject();
        try {
            params.put("status", empTypeId);
            params.put("branch", branchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://dsr-api.example/API/Admin/employeeListBranchwise.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response in emp list", response.toString());
                try {
                    Object resp = parseEmpList(response.toString());
                    // A reply without "data" arrives as Boolean false. Clearing here removes
                    // employees left by an earlier reply, so the button then reports that there
                    // are none.
                    if (resp instanceof Boolean) {
                        // If array list is not empty then clear it, as there is no branch related data.
                        if (arrEmpList.size() > 0) {
                            arrEmpList.clear();
                            arrEmpListName.clear();
                            mSpEmpList.setAdapter(null);
                        }
                        Toast.makeText(mContext, "No Any Employee is in there", Toast.LENGTH_SHORT).show();
                    } else if (resp instanceof ArrayList) {
                        // The parsed list replaces arrEmpList, while arrEmpListName is refilled in
                        // place and given to a new adapter, keeping both aligned by index.
                        arrEmpList = (ArrayList<DSREmpListItem>) resp;
                        arrEmpListName.clear();
                        for (int i = 0; i < arrEmpList.size(); i++) {
                            arrEmpListName.add(arrEmpList.get(i).getName());
                        }
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, arrEmpListName);
                        mSpEmpList.setAdapter(arrayAdapter);
                    }
                } catch (JSONException e) {
                    // A malformed reply or a non-numeric s_id lands here. The dialog is already
                    // gone, and the spinner stays as the selection listener left it.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures dismiss the dialog and show a generic toast; the employee spinner keeps
                // its current state.
                mDialog.dismiss();
                Log.d("error in emp list", error.toString());
                Toast.makeText(mContext, R.string.somethig_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    //This method will parse the emp list
    private Object parseEmpList(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        ArrayList<DSREmpListItem> arrLists = new ArrayList<>();
        Object objArrList = arrLists;
        // A missing "data" key yields false, autoboxed to Boolean so the caller's instanceof test
        // can tell it from a list. An empty array yields an empty list and therefore an empty
        // spinner.
        if (jsonObject.has("data") && jsonObject.getString("data") != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                DSREmpListItem dsrEmpListItem = new DSREmpListItem();
                JSONObject tempData = jsonArray.getJSONObject(i);
                // A key absent from a row is skipped, leaving that field of the item unset.
                if (tempData.has("s_id")) {
                    dsrEmpListItem.setId(tempData.getInt("s_id"));
                }

                if (tempData.has("firstname")) {
                    dsrEmpListItem.setName(tempData.getString("firstname"));
                }

                arrLists.add(dsrEmpListItem);
            }
        } else {
            objArrList = false;
        }
        return objArrList;
    }

    //This method will return branch list
    private ArrayList<String> branchList() {
        ArrayList<String> branchList = new ArrayList<>();
        // The names after the placeholder are sent to the server as the branch value exactly as
        // spelled here.
        branchList.add("---Please Select Branch---");
        branchList.add("Pune");
        branchList.add("Nanded");
        branchList.add("Aurangabad");
        branchList.add("Amravati");
        return branchList;
    }

    //This method will return Employee's type
    private ArrayList<String> employeeType() {
        ArrayList<String> arrData = new ArrayList<>();
        // The order here does not follow the ids 1 to 3; the listeners derive the ids from these
        // labels, not from positions.
        arrData.add("---Please Select Employee Type---");
        arrData.add("Developer");
        arrData.add("Back Office");
        arrData.add("Sales Person");
        return arrData;
    }

    //This method will setClick on views
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btReportGetList:
                // No employee is selected while the list is loading or the branch has none
                if (mSpEmpList.getSelectedItem() == null) {
                    Toast.makeText(mContext, "No Any Employee is in there", Toast.LENGTH_SHORT).show();
                } else {
                    // The employee is identified only by the first name shown in the spinner, not
                    // by its s_id, and is sent with the current empTypeId.
                    getRequestTaskList(empTypeId, mSpEmpList.getSelectedItem().toString().trim());
                }
                break;
        }
    }

    //This method will create request for getting task list
    private void getRequestTaskList(final int empTypeId, String empName) {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.show();

        // For example, a selected developer named Ravi gives {"name":"Ravi","status":2}.
        JSONObject params = new JSONObject();
        try {
            params.put("name", empName);
            params.put("status", empTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://dsr-api.example/API/Admin/dailyTask.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mDialog.dismiss();
                Log.d("response in list", response.toString());

                try {
                    // requestTaskList builds task items for ids 2 and 3, sales items for 1, and
                    // false for anything else, which is what lets each cast below match its
                    // branch.
                    Object resp = requestTaskList(response.toString());
                    if (resp instanceof Boolean) {
                        // Also shown when no type is chosen (id 0), because requestTaskList then
                        // returns false without reading the reply.
                        Toast.makeText(mContext, "No Data Available", Toast.LENGTH_LONG).show();
                    } else if (resp instanceof ArrayList) {
                        if (empTypeId == 2 || empTypeId == 3) {
                            //If Employee are backoffice or Develper then response send to customList else to DSRListActivity
                            arrTaskList = (ArrayList<DSRTaskListItem>) resp;
                            Intent intent = new Intent(mContext, DSREmpTaskListActivtiy.class);
                            // An ArrayList resolves to the Serializable putExtra overload, so its
                            // items must be serializable when the intent is sent.
                            intent.putExtra("listData", arrTaskList);
                            intent.putExtra("empType", empTypeId);
                            startActivity(intent);
                        } else if (empTypeId == 1) {
                            //If Employee are sales Person then response send to DSRListActivity else to customList
                            arrDsrDetailsItem = (ArrayList<DSRDetailsItem>) resp;
                            Intent intent = new Intent(mContext, DSRListActivity.class);
                            intent.putExtra("FROM_ADMIN", true);
                            // The sales screen receives the list under "salesData" together with
                            // the FROM_ADMIN flag set to true.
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
                // Failures here only log and dismiss the dialog; unlike the employee request, no
                // toast is shown.
                Log.d("error in list", error.toString());
                mDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    //This method will return task list
    private Object requestTaskList(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // The result type depends on the empTypeId field, not on the reply: task items for 2 and
        // 3, sales visit items for 1, Boolean false for anything else.
        Object objDetailsItem;
        if (empTypeId == 2 || empTypeId == 3) {
            //If Developer or Backoffice then creator object will be arrayList<DSRTaskListItem>
            ArrayList<DSRTaskListItem> arrTaskListItem = new ArrayList<>();
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DSRTaskListItem dsrTaskListItem = new DSRTaskListItem();
                    JSONObject tempData = jsonArray.getJSONObject(i);

                    // isNull is true both for a missing key and for a JSON null, so either case
                    // becomes "-" and all four task fields are always set.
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
                    // Rows keep the order of the "data" array.
                    arrTaskListItem.add(dsrTaskListItem);
                }
                // An empty "data" array still yields a list, so the task screen opens with no rows
                // instead of the no-data toast.
                objDetailsItem = arrTaskListItem;
            } else {
                objDetailsItem = Boolean.valueOf(false);
            }

        } else if (empTypeId == 1) {
            //If Sales Person then creator object will be ArrayList<DSRDetailsItem>
            ArrayList<DSRDetailsItem> arrDsrDetailsItems = new ArrayList<>();
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempData = jsonArray.getJSONObject(i);
                    DSRDetailsItem dsrDetailsItem = new DSRDetailsItem();

                    // Sales fields are set only when their key is present, so an absent key leaves
                    // that field unset rather than filled with "-".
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

                    arrDsrDetailsItems.add(dsrDetailsItem);
                }
                objDetailsItem = arrDsrDetailsItems;
            } else {
                objDetailsItem = Boolean.valueOf(false);
            }

        } else {
            // Id 0, the placeholder type, ends here without reading "data".
            objDetailsItem = Boolean.valueOf(false);
        }
        return objDetailsItem;
    }
}
