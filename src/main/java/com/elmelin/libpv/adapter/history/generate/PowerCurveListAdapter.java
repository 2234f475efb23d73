/*
 * Shows a list of PowerCurveBean rows, each with the date, the power value passed through
 * ResourceUtils.formatValue, and the percent as plain text. The list comes in through setItems and
 * is read by position in onBindViewHolder. That method fills the three text views that ViewHolder
 * looks up once per created row.
 */
package com.elmelin.libpv.adapter.history.generate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libpv.R;
import com.elmelin.libsd.bean.PowerCurveBean;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

/**
 * 描述：
 * 发电功率列表
 */
public class PowerCurveListAdapter extends RecyclerView.Adapter<PowerCurveListAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Every element must be a PowerCurveBean for the cast in onBindViewHolder to succeed; null
     * means no rows.
     */
    private List items;

    public PowerCurveListAdapter(Context context) {
        this.context = context;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
          PowerCurveBean powerCurveBean = (PowerCurveBean)items.get(position);
          holder.positionView.setText( powerCurveBean.getDate() + "");

          float value = powerCurveBean.getData();

          // String.valueOf on the float gives, for example, "12.5" for 12.5f and "3.0" for 3.0f
          // before formatValue sees it.
          holder.powerValueView.setText(ResourceUtils.formatValue(String.valueOf(value)));
          // The percent is shown as returned, with no formatting or percent sign added here.
          holder.utilizationView.setText(powerCurveBean.getPercent() + "");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.libpv_adapter_power_curve_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List items){
        // The caller must notify the adapter after replacing the list.
        this.items = items;

    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView positionView;
        private TextView powerValueView;
        private TextView utilizationView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            positionView = itemView.findViewById(R.id.tv_position);
            powerValueView = itemView.findViewById(R.id.tv_power_value);
            utilizationView = itemView.findViewById(R.id.tv_utilization);

        }
    }
}
