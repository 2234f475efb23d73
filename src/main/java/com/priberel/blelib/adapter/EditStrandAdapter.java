/*
 * Binds the strings of a ComponentLocalModel to RecyclerView rows and turns taps into (position,
 * action) calls on a single OnActionListener. The list is held by reference: setData swaps it and
 * redraws every row, and getData returns that same list. A caller that edits the list in place
 * must notify the adapter itself. Each row shows a 1-based title, the planned amount and a
 * scanned/planned count.
 */
package com.priberel.blelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;

/**
 * One row per string of the box set-up: its title, the optimizer amount (tap: action 2, the amount
 * picker), the SNs scanned so far, a delete icon (action 1, opens the row's swipe menu) and, after a
 * failed communication check, a warning icon (action 3, the failure details).
 */
public class EditStrandAdapter extends RecyclerView.Adapter<EditStrandAdapter.ViewHolder> {

    public interface OnActionListener {
        void onAction(int position, int actionId);
    }

    private final Context mContext;
    /**
     * Shared with the caller, not copied. Null is allowed and shows no rows.
     */
    private ArrayList<ComponentLocalModel.StringBean> mData;
    private OnActionListener mListener;

    public EditStrandAdapter(Context context, ArrayList<ComponentLocalModel.StringBean> data) {
        mContext = context;
        mData = data;
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<ComponentLocalModel.StringBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<ComponentLocalModel.StringBean> getData() {
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_strand, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ComponentLocalModel.StringBean bean = mData.get(position);
        // Titles are numbered from 1 by position, so deleting a row renumbers the rows below it on
        // their next bind.
        holder.title.setText(ResourceUtils.format(mContext.getString(R.string.I18N_COMMON_GROUP_BUNCH_TITLE_AND), position + 1));
        // An amount of 0 or below leaves the field empty, but the count still prints it. With 3
        // scanned, amount 5 gives "5" and "3/5", and amount 0 gives "" and "3/0".
        holder.amount.setText(bean.getAmount() > 0 ? String.valueOf(bean.getAmount()) : "");
        holder.count.setText(bean.getComponents().size() + "/" + bean.getAmount());
        // The warning icon shows whenever isStateOk is false.
        holder.abnormal.setVisibility(bean.isStateOk() ? View.GONE : View.VISIBLE);
        // Each listener reads getAdapterPosition at tap time instead of the bound position, so a
        // row that has moved since binding reports where it is now.
        holder.amount.setOnClickListener(v -> action(holder.getAdapterPosition(), 2));
        holder.delete.setOnClickListener(v -> action(holder.getAdapterPosition(), 1));
        holder.abnormal.setOnClickListener(v -> action(holder.getAdapterPosition(), 3));
    }

    private void action(int position, int actionId) {
        // Taps are ignored when no listener is set, or when the row has no position, as while it
        // is being removed.
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            mListener.onAction(position, actionId);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView amount;
        final TextView count;
        final ImageView abnormal;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_string_title);
            amount = itemView.findViewById(R.id.tv_string_amount);
            count = itemView.findViewById(R.id.tv_string_count);
            abnormal = itemView.findViewById(R.id.iv_string_abnormal);
            delete = itemView.findViewById(R.id.iv_string_delete);
        }
    }
}
