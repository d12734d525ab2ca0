/*
 * Lists one employee's daily report items, which are received as a serializable list in the
 * launching intent, together with an employee type code. Each row is bound through an adapter that
 * also receives the type. Tapping a row opens a read-only detail screen: the developer screen for
 * type 2 and the back-office screen for type 3.
 */
package com.renlelio.dailysalesreportapplication.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.renlelio.dailysalesreportapplication.DSRHome.DSRBackOfficeActivity;
import com.renlelio.dailysalesreportapplication.DSRHome.DSRDeveloperAvtivity;
import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.DSRRecyclerItemClickLIstener;
import com.renlelio.dailysalesreportapplication.adapter.DSREmpTaskListAdapter;
import com.renlelio.dailysalesreportapplication.structures.DSRTaskListItem;

import java.util.ArrayList;

public class DSREmpTaskListActivtiy extends AppCompatActivity {
    private RecyclerView mRvTaskList;
    private Context mContext;
    private ArrayList<DSRTaskListItem> arrTaskList;
    private int empType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsremp_task_list_activtiy);
        // The up arrow this enables is handled in onOptionsItemSelected through android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Daily Report List");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("listData")) {
                // An unchecked cast from the serializable extra. arrTaskList stays null when
                // listData is absent.
                arrTaskList = (ArrayList<DSRTaskListItem>) bundle.getSerializable("listData");
            }
            if (bundle.containsKey("empType")) {
                // Defaults to 0 when no empType extra is present, and then taps do nothing.
                empType = bundle.getInt("empType");
            }

        }

        // Must run before the adapter is built, because it sets mContext and mRvTaskList, which
        // the next lines use.
        initializeViews();
        DSREmpTaskListAdapter dsrEmpTaskListAdapter = new DSREmpTaskListAdapter(mContext, arrTaskList, empType);
        mRvTaskList.setAdapter(dsrEmpTaskListAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvTaskList.setLayoutManager(layoutManager);

        //for item actions
        mRvTaskList.addOnItemTouchListener(new DSRRecyclerItemClickLIstener(mContext, mRvTaskList,
                new DSRRecyclerItemClickLIstener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only types 2 and 3 open a detail screen. Taps on any other type, such as
                        // 1 for sales, do nothing.
                        if (empType == 2) {
                            Intent intent = new Intent(mContext, DSRDeveloperAvtivity.class);
                            // The tapped item is passed under the same listData key. The two
                            // boolean extras mark the detail screen as opened by the admin and as
                            // not writable.
                            intent.putExtra("listData", arrTaskList.get(position));
                            intent.putExtra("IS_FROM_ADMIN", true);
                            intent.putExtra("IS_NOT_WRITABLE", true);
                            startActivity(intent);
                        } else if(empType==3){
                            Intent intent = new Intent(mContext, DSRBackOfficeActivity.class);
                            intent.putExtra("listData", arrTaskList.get(position));
                            intent.putExtra("IS_FROM_ADMIN", true);
                            intent.putExtra("IS_NOT_WRITABLE", true);
                            startActivity(intent);
                        }

                    }
                }));

    }

    private void initializeViews() {
        mContext = this;
        mRvTaskList = findViewById(R.id.rvTaskList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button. The event then also goes to the
            // superclass handler, whose result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
