/*
 * Shows a list of GenerateBarBean records as rows holding a date, a charge value and a discharge
 * value, using the same row layout as the power curve list. The caller hands in the list through
 * setItems. RecyclerView then reads its size through getItemCount, inflates rows in
 * onCreateViewHolder and fills each row in onBindViewHolder from the element at that position.
 */
package com.elmelin.libes.adapter.history.generate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libes.R;
import com.elmelin.libsd.bean.GenerateBarBean;

import java.util.List;

public class GenerateBarListAdapter extends RecyclerView.Adapter<GenerateBarListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements must each be a GenerateBarBean, because onBindViewHolder casts them.
     * It stays null until setItems is called.
     */
    private List items;

    public GenerateBarListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows appear before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A wrong element type throws ClassCastException here, when that row is bound.
        GenerateBarBean item = (GenerateBarBean) items.get(position);
        holder.dateView.setText(item.getDate());
        holder.chargeView.setText(item.getChargeData());
        holder.dischargeView.setText(item.getDischargeData());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.libes_adapter_power_curve_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller must do that for
     * the rows to redraw.
     */
    public void setItems(List items) {
        this.items = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView chargeView;
        private TextView dischargeView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_position);
            chargeView = itemView.findViewById(R.id.tv_power_value);
            dischargeView = itemView.findViewById(R.id.tv_utilization);
        }
    }
}
