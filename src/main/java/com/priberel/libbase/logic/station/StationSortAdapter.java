/*
 * Adapter that shows each StationSortBean as a centred TextView chip. The chip reads the column
 * name plus an arrow for its status, coloured selectedColor while sorting and grey otherwise. A
 * tap only reports the position to the listener. Changing the bean's status and redrawing is up to
 * the caller, for example through setList.
 */
package com.priberel.libbase.logic.station;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of sort chips over a plant list: each column's name with an arrow for its direction, in the given
 * colour while it sorts.
 */
public class StationSortAdapter extends RecyclerView.Adapter<StationSortAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int IDLE_COLOR = Color.parseColor("#666666");

    private final int selectedColor;
    /**
     * Starts empty. setList may replace it with null, which getItemCount counts as zero rows.
     */
    private List<StationSortBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public StationSortAdapter(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public List<StationSortBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list rather than a copy and redraws every row. Later edits to that list
     * need another notify or setList call.
     */
    public void setList(List<StationSortBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<StationSortBean> getData() {
        return getList();
    }

    public void setData(List<StationSortBean> list) {
        setList(list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = DensityUtil.dp2px(12);
        // 12dp on the sides and 6dp above and below.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StationSortBean bean = list.get(position);
        String arrow;
        // NONE, or any status other than the two constants, gives no arrow.
        if (StationSortBean.DESCENDING.equals(bean.getStatus())) {
            arrow = " ↓";
        } else if (StationSortBean.ASCENDING.equals(bean.getStatus())) {
            arrow = " ↑";
        } else {
            arrow = "";
        }
        holder.text.setText(bean.getColumn_name() + arrow);
        // An empty arrow is the test for "not sorting", so unknown statuses also get the idle
        // colour.
        holder.text.setTextColor(arrow.isEmpty() ? IDLE_COLOR : selectedColor);
        holder.text.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads the position at tap time rather than the bound one, so it stays correct
                // after rows move. It is NO_POSITION (-1) if the row has just been removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against setList(null).
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
