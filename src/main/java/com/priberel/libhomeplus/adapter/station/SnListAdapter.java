/*
 * Shows a list of SN strings in a RecyclerView, one row per entry, each with a delete icon. A
 * click on that icon is forwarded with its position to the single listener set through
 * setOnDeleteClickListener. The adapter reads the caller's list directly rather than copying it,
 * so the count and the text come from that list as it stands at bind time.
 */
package com.priberel.libhomeplus.adapter.station;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;

import java.util.ArrayList;

public class SnListAdapter extends RecyclerView.Adapter<SnListAdapter.SnViewHolder> {
    public interface OnDeleteClickListener {
        void onDeleteClick(int index);
    }

    private ArrayList<String> snList;
    /**
     * Null until setOnDeleteClickListener is called, so delete clicks made before then are
     * ignored.
     */
    private OnDeleteClickListener deleteListener;

    public SnListAdapter(ArrayList<String> snList) {
        this.snList = snList;
    }

    @Override
    public int getItemCount() {
        // Throws if the adapter was built with a null list.
        return snList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SnViewHolder holder, int position) {
        holder.snText.setText(snList.get(position));
        // The click reports the holder's current adapter position, looked up at click time.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, for example after a
                // removal that is not yet laid out, so such a click is dropped.
                if (deleteListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    deleteListener.onDeleteClick(currentPosition);
                }
            }
        });
    }

    @NonNull
    @Override
    public SnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the XML layout attributes of the row's root are not applied, and
        // RecyclerView supplies default layout params when it attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeplus_sn_list, null);
        SnViewHolder snViewHolder = new SnViewHolder(view);
        return snViewHolder;
    }

    class SnViewHolder extends RecyclerView.ViewHolder {
        FontIconView deleteIcon;
        TextView snText;

        public SnViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.icon_delete);
            snText = itemView.findViewById(R.id.tv_sn);
        }
    }

    /**
     * The click handlers read this field at click time, so a new listener also takes effect for
     * rows that are already bound.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }
}
