/*
 * Lists faults in one of two modes fixed at construction. Detailed rows bind Fault objects and
 * show the name, a localized occurrence time and an alarm-level line. Compact rows bind BigFault
 * objects and show only the name. In both modes, a type above zero gets the fault icon and zero or
 * below gets the alarm icon; detailed rows also label these general and critical. Each row view
 * carries its bound object as its tag, and the adapter, registered as the click listener of every
 * row, passes that object to an OnItemClickListener2. The list's element type must match the mode,
 * since items are cast per row.
 */
package com.elmelin.libsd.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class FaultListRecyclerViewAdapter
    extends RecyclerView.Adapter<FaultListRecyclerViewAdapter.ViewHolder>
    implements View.OnClickListener {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Raw list that holds Fault elements when detailed is true and BigFault elements otherwise; a
   * mismatch throws ClassCastException in onBindViewHolder.
   */
  private List items;
  /**
   * Set only in the constructor, so a single adapter never mixes the two row kinds, and recycled
   * views always come from the same mode.
   */
  private boolean detailed = false;
  /**
   * Stays null until setOnItemClickListener is called; onClick checks for null before using it.
   */
  private OnItemClickListener2 itemClickListener = null;

  public FaultListRecyclerViewAdapter(Context context, boolean detailed) {
    this.detailed = detailed;
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * 列表项点击事件监听
   *
   * @param v 列表项视图
   */
  @Override
  public void onClick(View v) {
    if (itemClickListener != null) {
      // Passes the row's tag as is, which is the Fault or BigFault from its last bind, so the
      // object comes from the view and not from a position lookup in the list.
      itemClickListener.onItemClick(v, v.getTag());
    }
  }

  @Override
  public void onBindViewHolder(
      @NonNull FaultListRecyclerViewAdapter.ViewHolder holder, int position) {
    if (detailed) {
      Fault fault = (Fault) items.get(position);
      // This tag is what onClick hands to the listener.
      holder.itemView.setTag(fault); // 项绑定数据
      holder.nameView.setText(fault.getName());
      // Because the mode never changes, levelView, which is hidden only in compact mode, keeps its
      // layout visibility in this branch.
      holder.timeView.setVisibility(View.VISIBLE);
      // 发生时间
      String occTimeDesc =
          ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME)
              + ": "
              + DateUtil.formatDate(fault.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
      holder.timeView.setText(occTimeDesc);
      // The type picks the level: for example, type 1 gives the fault icon and the general level,
      // while type 0 or -1 gives the alarm icon and the critical level.
      if (fault.getType() > 0) {
        holder.iconView.setImageResource(R.mipmap.libsd_icon_fault);
        String str =
            ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL)
                + ": "
                + ResourceUtils.getString(R.string.I18N_COMMON_GENERAL);
        holder.levelView.setText(str);
      } else {
        holder.iconView.setImageResource(R.mipmap.libsd_icon_alarm);
        String str =
            ResourceUtils.getString(R.string.I18N_COMMON_ALARM_LEVEL)
                + ": "
                + ResourceUtils.getString(R.string.I18N_COMMON_CRITICAL);
        holder.levelView.setText(str);
      }
    } else {
      BigFault fault = (BigFault) items.get(position);
      holder.itemView.setTag(fault);
      holder.nameView.setText(fault.getName());
      // Hiding both lines with GONE collapses compact rows down to the icon and name.
      holder.timeView.setVisibility(View.GONE);
      holder.levelView.setVisibility(View.GONE);
      // Compact rows use the same type rule for the icon but show no level text.
      if (fault.getType() > 0) {
        holder.iconView.setImageResource(R.mipmap.libsd_icon_fault);
      } else {
        holder.iconView.setImageResource(R.mipmap.libsd_icon_alarm);
      }
    }
  }

  @NonNull @Override
  public FaultListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    View view = inflater.inflate(R.layout.libsd_adapter_fault_list_item, parent, false);
    // One adapter instance listens to every row and tells rows apart by their tags.
    view.setOnClickListener(this);
    return new FaultListRecyclerViewAdapter.ViewHolder(view);
  }

  public void setItems(List items) {
    this.items = items;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private TextView timeView;
    private TextView levelView;
    private ImageView iconView;
    private ImageView arrowView;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.tv_fault_name);
      timeView = itemView.findViewById(R.id.tv_fault_time);
      levelView = itemView.findViewById(R.id.tv_fault_level);
      iconView = itemView.findViewById(R.id.iv_icon);
      arrowView = itemView.findViewById(R.id.iv_arrow);
    }
  }

  /**
   * The Object argument is the bound Fault or BigFault, so the receiver casts it according to the
   * adapter's mode.
   */
  public interface OnItemClickListener2 {
    void onItemClick(View view, Object obj);
  }

  public void setOnItemClickListener(OnItemClickListener2 listener) {
    this.itemClickListener = listener;
  }
}
