/*
 * Shows GenerateBarBean rows as three text columns holding the date, the charge value and the
 * discharge value, each passed to setText without formatting. It reuses the power curve row
 * layout, so these values land in views whose ids read position, power value and utilization.
 * Items are set by reference through setItems and cast per row at bind time.
 */
package com.elmelin.libsd.adapter.history.generate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libsd.R;
import com.elmelin.libsd.bean.GenerateBarBean;

import java.util.List;

public class GenerateBarListAdapter extends RecyclerView.Adapter<GenerateBarListAdapter.ViewHolder> {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Raw list whose elements must be GenerateBarBean, or the cast in onBindViewHolder throws
   * ClassCastException.
   */
  private List items;

  public GenerateBarListAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    // A null list yields zero rows until setItems is called.
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull GenerateBarListAdapter.ViewHolder holder, int position) {
    GenerateBarBean info = (GenerateBarBean) items.get(position);
    holder.dateView.setText(info.getDate());
    holder.chargeView.setText(info.getChargeData());
    holder.dischargeView.setText(info.getDischargeData());
  }

  @NonNull @Override
  public GenerateBarListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    // Same layout as PowerCurveListAdapter, so a change to it affects both lists.
    View view = inflater.inflate(R.layout.libsd_adapter_power_curve_list_item, parent, false);
    return new GenerateBarListAdapter.ViewHolder(view);
  }

  public void setItems(List items) {
    this.items = items;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView dateView;
    private TextView chargeView;
    private TextView dischargeView;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      // The ids map to columns: tv_position holds the date, tv_power_value the charge and
      // tv_utilization the discharge.
      dateView = itemView.findViewById(R.id.tv_position);
      chargeView = itemView.findViewById(R.id.tv_power_value);
      dischargeView = itemView.findViewById(R.id.tv_utilization);
    }
  }
}
