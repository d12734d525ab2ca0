/*
 * Binds sales report entries to a RecyclerView, with one row per DSRDetailsItem. Each row shows
 * the company name, contact person, contact number and status. Rows are inflated from the parent's
 * context, and the item list is a public field that the constructor replaces with the caller's
 * list.
 */
package com.renlelio.dailysalesreportapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlelio.dailysalesreportapplication.R;
import com.renlelio.dailysalesreportapplication.structures.DSRDetailsItem;

import java.util.ArrayList;

public class DSRListAdapter extends RecyclerView.Adapter<DSRListAdapter.DSRItemHolder> {

    /**
     * The empty list set here is replaced by the constructor argument. Because the field is
     * public, other code can reach the same list the adapter displays.
     */
    public ArrayList<DSRDetailsItem> dsrListItems = new ArrayList<>();
    private Context mContext;

    public DSRListAdapter(Context context, ArrayList<DSRDetailsItem> dsrListItems) {
        this.mContext = context;
        this.dsrListItems = dsrListItems;
    }

    @NonNull
    @Override
    public DSRItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the RecyclerView's context with attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_adapter,parent,false);
        return new DSRItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DSRItemHolder holder, int position) {
        // The item is fetched once and then read for all four text fields.
        DSRDetailsItem dsrListItem = dsrListItems.get(position);
        holder.mTvCompanyName.setText(dsrListItem.getCompany_name());
        holder.mTvContactName.setText(dsrListItem.getContact_person());
        holder.mTvContactNUmber.setText(dsrListItem.getContact_number());
        holder.mTvStatus.setText(dsrListItem.getStatus());

    }

    @Override
    public int getItemCount() {
        return dsrListItems.size();
    }

    public class DSRItemHolder extends RecyclerView.ViewHolder {
       /**
        * Public so code outside the holder can reach the row's text views directly.
        */
       public TextView mTvCompanyName,mTvContactName,mTvContactNUmber,mTvStatus;

        public DSRItemHolder(@NonNull View view) {
            super(view);
            mTvCompanyName = view.findViewById(R.id.tvCompanyName);
            mTvContactName = view.findViewById(R.id.tvContactName);
            mTvContactNUmber = view.findViewById(R.id.tvContactNumber);
            mTvStatus = view.findViewById(R.id.tvStatus);
        }
    }
}
