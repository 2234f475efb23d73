/*
 * Lists CommonItemBean entries, each row showing the item's name, its icon resource and an
 * optional arrow, and passes row taps to a HistoryItemClickListener along with the tapped item.
 * The adapter itself is the click listener of every row view. onBindViewHolder stores the bound
 * position as the view's tag, and onClick reads that tag back to find the item in the current
 * list. The list and the listener are set separately, in any order; while no listener is set, taps
 * are dropped.
 */
package com.elmelin.libsd.adapter.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libsd.R;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder>
        implements View.OnClickListener {

  private Context context;
  private List<CommonItemBean> items;
  /**
   * Stays null until setOnItemClickListener is called; onClick checks for null before using it.
   */
  private HistoryItemClickListener itemClickListener = null;

  public HistoryListAdapter(Context context) {
    this.context = context;
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * 列表项点击事件监听
   *
   * @param v 列表项视图
   */
  @Override public void onClick(View v) {
    // The Integer tag is the position from the row's last bind, so it can lag behind the list if
    // the list changed without a rebind.
    int position = (Integer) v.getTag();
    // Guards against a tag left over from a longer list after setItems replaced it with a shorter
    // one; for example, tag 5 with a three-item list is ignored.
    if (position < items.size()) {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(v, items.get(position));
      }
    }
  }

  @NonNull @Override public HistoryListAdapter.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
            .inflate(R.layout.libsd_adapter_history_list_item, parent, false);
    // The single adapter instance serves every row, so rows are told apart only by their tags and
    // not by their listeners.
    view.setOnClickListener(this);
    HistoryListAdapter.ViewHolder viewHolder = new HistoryListAdapter.ViewHolder(view);
    return viewHolder;
  }

  @Override public void onBindViewHolder(@NonNull HistoryListAdapter.ViewHolder holder, int position) {
    // The position is saved so that onClick can map the tapped view back to its item.
    holder.itemView.setTag(position);
    holder.nameView.setText(items.get(position).getName());
    holder.iconView.setImageResource(items.get(position).getIcon());
    // Visibility is set both ways because views are recycled; GONE makes the arrow take no space
    // when hasArrow is false.
    holder.arrowView.setVisibility(items.get(position).hasArrow() ? View.VISIBLE : View.GONE);
  }

  public void setItems(List<CommonItemBean> items) {
    this.items = items;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private ImageView iconView;
    private ImageView arrowView;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.tv_name);
      iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
      arrowView= (ImageView) itemView.findViewById(R.id.iv_arrow);
    }
  }

  public void setOnItemClickListener(HistoryListAdapter.HistoryItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public interface HistoryItemClickListener {
    void onItemClick(View view, CommonItemBean commonItemBean);
  }

}
