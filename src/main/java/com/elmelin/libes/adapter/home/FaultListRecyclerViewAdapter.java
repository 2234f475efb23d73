/*
 * Lists Fault records, and each row shows the fault name, an icon and an alarm-level label chosen
 * by the fault's type. Row taps are reported to an optional listener. The adapter itself is the
 * click listener of every row it inflates. onBindViewHolder stores the bound Fault as the row's
 * tag, and onClick hands that tag to the FaultItemClickListener given through
 * setItemClickListener. The list comes from setFaults and is read by getItemCount and
 * onBindViewHolder.
 */
package com.elmelin.libes.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.Fault;
import com.elmelin.libes.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class FaultListRecyclerViewAdapter extends RecyclerView.Adapter<FaultListRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private boolean selectable = false;
    private List faults;
    private FaultItemClickListener itemClickListener = null;

    public FaultListRecyclerViewAdapter(Context context, boolean selectable) {
        this.selectable = selectable;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return faults == null ? 0 : faults.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing. The object passed on is the Fault that
        // onBindViewHolder stored as the row's tag.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fault fault = (Fault) faults.get(position);
        // Tagging the row with its current Fault lets onClick find the item without tracking
        // positions. A recycled row gets the new fault as its tag each time it is bound.
        holder.itemView.setTag(fault);
        holder.nameView.setText(fault.getName());
        String alarmLevel;
        // The time field is hidden on every row, whatever the fault holds.
        holder.timeView.setVisibility(View.GONE);
        // Any positive type takes the fault icon and the general level, while zero or a negative
        // type takes the alarm icon and the critical level. For example, type 2 shows the fault
        // icon with the general level, and type 0 shows the alarm icon with the critical level.
        if (fault.getType() > 0) {
            holder.iconView.setImageResource(R.mipmap.libes_icon_fault);
            alarmLevel = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_GENERAL);
            holder.levelView.setText(alarmLevel);
        } else {//告警
            holder.iconView.setImageResource(R.mipmap.libes_icon_alarm);
            alarmLevel = ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL) + ": " + ResourceUtils.getString(R.string.I18N_COMMON_CRITICAL);
            holder.levelView.setText(alarmLevel);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.libes_adapter_fault_list_item, parent, false);
        // The listener is set once per inflated row, not on each bind, because it does not depend
        // on the item. The tag carries the item instead.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void setFaults(List faults) {
        this.faults = faults;
    }

    public void setItemClickListener(FaultItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface FaultItemClickListener {
        void onItemClick(View view, Object object);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView timeView;
        private ImageView arrowView;
        private TextView levelView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_fault_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_fault_time);
            levelView = (TextView) itemView.findViewById(R.id.tv_fault_level);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }
}
