/*
 * Shows a plain list of strings in a RecyclerView, one text row per entry, with the string set
 * directly as the row's name text. The inflater is created on the first onCreateViewHolder call
 * from the parent's context and reused after that.
 */
package com.renlelio.dailysalesreportapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlelio.dailysalesreportapplication.R;

import java.util.ArrayList;

public class DSREmpReportListAdapter  extends RecyclerView.Adapter<DSREmpReportListAdapter.EmpReportList> {

    private ArrayList<String> arrEmpList;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public DSREmpReportListAdapter(Context mContext, ArrayList<String> arrEmpList) {
        this.mContext = mContext;
        this.arrEmpList = arrEmpList;
    }

    @Override
    public EmpReportList onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created lazily here rather than in the constructor, so it comes from the RecyclerView's
        // own context the first time a row is needed.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_emp_list_report,parent,false);
        return new EmpReportList(view);
    }

    @Override
    public void onBindViewHolder(EmpReportList holder, int position) {
        // The string at the row's position is shown as it is, with no formatting.
        holder.mTvName.setText(arrEmpList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrEmpList.size();
    }

    public class EmpReportList extends RecyclerView.ViewHolder {

        TextView mTvName;

        public EmpReportList(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tvEmpName);
        }
    }


}
