/*
 * Shows PowerCurveBean rows with the date, the power value passed through
 * ResourceUtils.formatNumber, and the percent as plain text. It uses the same row layout as
 * GenerateBarListAdapter. Items are held by reference and cast per row at bind time.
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
import com.elmelin.libsd.bean.PowerCurveBean;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class PowerCurveListAdapter extends RecyclerView.Adapter<PowerCurveListAdapter.ViewHolder> {
  private Context context;
  private LayoutInflater inflater;
  /**
   * Raw list whose elements must be PowerCurveBean, or the cast in onBindViewHolder throws
   * ClassCastException.
   */
  private List items;

  public PowerCurveListAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull PowerCurveListAdapter.ViewHolder holder, int position) {
    PowerCurveBean info = (PowerCurveBean) items.get(position);
    holder.dateView.setText(info.getDate());
    float power = info.getData();
    // The float is turned into its Java string form before formatting; for example, 12.5f becomes
    // "12.5" and 3f becomes "3.0", and formatNumber receives that string.
    holder.powerView.setText(ResourceUtils.formatNumber(String.valueOf(power)));
    // Concatenating with "" always gives setText a String, so a numeric percent is never read as a
    // resource id.
    holder.percentView.setText("" + info.getPercent());
  }

  @NonNull @Override
  public PowerCurveListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    View view = inflater.inflate(R.layout.libsd_adapter_power_curve_list_item, parent, false);
    return new PowerCurveListAdapter.ViewHolder(view);
  }

  public void setItems(List items) {
    this.items = items;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView dateView;
    private TextView powerView;
    private TextView percentView;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      // The ids map to columns: tv_position holds the date, tv_power_value the formatted power and
      // tv_utilization the percent.
      dateView = itemView.findViewById(R.id.tv_position);
      powerView = itemView.findViewById(R.id.tv_power_value);
      percentView = itemView.findViewById(R.id.tv_utilization);
    }
  }
}
