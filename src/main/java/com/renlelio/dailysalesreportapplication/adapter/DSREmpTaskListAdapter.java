/*
 * Shows task rows for one kind of employee in a RecyclerView, backed by a list of DSRTaskListItem.
 * The empType passed to the constructor picks which of two sections in each row layout is visible.
 * Type 2 shows the developer section with project name and date. Type 3 shows the back-office
 * section with the date only. Any other value changes no visibility and sets no text.
 */
package com.renlelio.dailysalesreportapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.structures.DSRTaskListItem;

import java.util.ArrayList;

public class DSREmpTaskListAdapter extends RecyclerView.Adapter<DSREmpTaskListAdapter.EmpTaskList> {

    private ArrayList<DSRTaskListItem> arrTaskList;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime: 2 selects the developer section and 3 the back-office
     * section for every row.
     */
    private int empType;

    public DSREmpTaskListAdapter(Context mContext,ArrayList<DSRTaskListItem> arrTaskList, int empType) {
        this.arrTaskList = arrTaskList;
        this.mContext = mContext;
        this.empType = empType;
        // The inflater is fetched once from the supplied context and shared by all created
        // holders.
        layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public EmpTaskList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_emp_task_list,parent,false);
        return new EmpTaskList(view);
    }

    @Override
    public void onBindViewHolder(EmpTaskList holder, int position) {
        // Both sections get an explicit visibility on each bind, so a row shows exactly one of
        // them whatever the layout's defaults are.
        if (empType == 2) {
            holder.rlDeveloper.setVisibility(View.VISIBLE);
            holder.rlBackOffice.setVisibility(View.GONE);
            holder.projectName.setText(arrTaskList.get(position).getProjectName());
            holder.date.setText(arrTaskList.get(position).getDate());
        } else if (empType == 3) {
            holder.rlDeveloper.setVisibility(View.GONE);
            holder.rlBackOffice.setVisibility(View.VISIBLE);
            // Back-office rows show only the date, in their own date view rather than the
            // developer section's one.
            holder.backOfficeDate.setText(arrTaskList.get(position).getDate());
        }
    }

    @Override
    public int getItemCount() {
        return arrTaskList.size();
    }

    public class EmpTaskList extends RecyclerView.ViewHolder {
        TextView projectName,date;
        TextView backOfficeDate;
        /**
         * Container layouts for the two alternative sections, toggled between VISIBLE and GONE in
         * onBindViewHolder.
         */
        RelativeLayout rlDeveloper,rlBackOffice;
        public EmpTaskList(View itemView) {
            super(itemView);
            projectName = itemView.findViewById(R.id.tvProjectName);
            date = itemView.findViewById(R.id.tvReportDate);
            backOfficeDate = itemView.findViewById(R.id.tvDateBackOffice);
            rlBackOffice = itemView.findViewById(R.id.rlBackOffice);
            rlDeveloper = itemView.findViewById(R.id.rlDeveloperList);
        }
    }
}
