/*
 * Shows a list of employees in a RecyclerView, one row per DSREmployeeItems entry with first name
 * and branch. The designation label is chosen once for the whole list from the empType passed to
 * the constructor, so every row shows the same designation. The adapter keeps the caller's list
 * reference, so changes to that list appear only after the caller notifies the adapter.
 */
package com.renlelio.dailysalesreportapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.Utils.DSREmployeeItems;

import java.util.ArrayList;

public class DSREmpListAdapter extends RecyclerView.Adapter<DSREmpListAdapter.EmpListAdapter> {

    private LayoutInflater layoutInflater;
    private Context mContext;
    private ArrayList<DSREmployeeItems> arrEmpList;
    /**
     * Selects the designation label for every row: 1 gives "Sales Person", 2 gives "Developer", 3
     * gives "Back Office"; any other value sets no designation text.
     */
    private int empType;

    public DSREmpListAdapter(Context mContext, ArrayList<DSREmployeeItems> arrEmpList,int empType) {
        this.mContext = mContext;
        this.arrEmpList = arrEmpList;
        this.empType = empType;
        // The inflater is fetched once from the supplied context and reused by every
        // onCreateViewHolder call.
        layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public EmpListAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_emp_list,parent,false);
        return new EmpListAdapter(view);
    }

    @Override
    public void onBindViewHolder(EmpListAdapter holder, int position) {
        holder.name.setText(arrEmpList.get(position).getFirstName());
        holder.branch.setText(arrEmpList.get(position).getBranch());
        // The branch depends on the adapter-wide empType, not on the row's item, so for empType 2
        // every row reads "Developer".
        if (empType == 1) {
            holder.designation.setText("Sales Person");
        } else if (empType == 2) {
            holder.designation.setText("Developer");
        } else if (empType == 3) {
            holder.designation.setText("Back Office");
        }
    }

    @Override
    public int getItemCount() {
        return arrEmpList.size();
    }

    public class EmpListAdapter extends RecyclerView.ViewHolder {
        /**
         * The three views are looked up once per holder so binding does not repeat findViewById.
         */
        TextView name,branch,designation;
        public EmpListAdapter(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvEmpName);
            branch = itemView.findViewById(R.id.tvEmpBranch);
            designation = itemView.findViewById(R.id.tvEmpDesignation);
        }
    }
}
