/*
 * Lists one tip line per chart data set for a single selected entry index. Each line shows the
 * set's label, the entry's value and unit, and the set's color as a swatch. setSelectedIndex and
 * setData both rebind every row; until an index of 0 or more is set, rows are created but not
 * filled.
 */
package com.priberel.chinahome.launcher.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.chinahome.R;
import com.sungrow.widget.exmpchart.CircleImageView;
import com.sungrow.widget.exmpchart.ExDataSet;

import java.util.List;
import java.util.Map;

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.ViewHolder> {

    private List<ExDataSet> dataList;
    /**
     * -1 means no entry has been chosen yet.
     */
    private int selectedIndex = -1;

    public TipAdapter(List<ExDataSet> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(TipAdapter.ViewHolder holder, int position) {
        ExDataSet exDataSet = dataList.get(position);
        if (exDataSet.getDataSet() != null
                && exDataSet.getDataSet().getEntryCount() > 0
                && selectedIndex > -1) {
            // Entry data must be a map with "value" and "unit" keys, and selectedIndex must be
            // within every set's entry count; e.g. label PV, value 3.2, unit kW shows "PV: 3.2kW".
            Map<String, String> map = (Map<String, String>) exDataSet.getDataSet().getEntryForIndex(selectedIndex).getData();
            holder.nameView.setText(exDataSet.getDataSet().getLabel() + ": " + map.get("value") + map.get("unit"));
            // The swatch uses the data set's primary color, drawn through the circular image view.
            ColorDrawable colorDrawable = new ColorDrawable(exDataSet.getDataSet().getColor());
            holder.colorView.setImageDrawable(colorDrawable);
        }

    }

    @Override
    public TipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_tip_item, parent, false);
        return new TipAdapter.ViewHolder(view);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full rebind, because the text of every row depends on the index.
        notifyDataSetChanged();
    }

    public void setData(List<ExDataSet> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CircleImageView colorView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_legend_name);
            colorView = (CircleImageView) itemView.findViewById(R.id.iv_legend_color);
        }
    }
}
