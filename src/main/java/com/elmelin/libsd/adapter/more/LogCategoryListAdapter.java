/*
 * Shows the names of a list of LogCategory items, one row each, with the icon hidden and the arrow
 * shown. The click listener and the list are both fixed in the constructor, and no setter replaces
 * them. Each row stores its position in its tag while binding. onClick maps that tag back to the
 * category and passes it, with the clicked view, to the listener.
 */
package com.elmelin.libsd.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogCategory;
import com.elmelin.libsd.R;

import java.util.List;

/**
 * Lists log categories and passes the clicked category to the listener.
 */
public class LogCategoryListAdapter extends RecyclerView.Adapter<LogCategoryListAdapter.ViewHolder>
    implements View.OnClickListener {
  private Context context;
  private List<LogCategory> categories;
  private OnCategoryClickListener clickListener;

  public LogCategoryListAdapter(Context context, List<LogCategory> categories, OnCategoryClickListener clickListener) {
    this.context = context;
    this.categories = categories;
    this.clickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    return this.categories == null ? 0 : this.categories.size();
  }

  @Override
  public void onClick(View v) {
    // The position was stored by onBindViewHolder when this row was last bound.
    int position = (int) v.getTag();
    // The size check skips a tag from a row bound against a longer list; a null listener makes the
    // click a no-op.
    if (position < categories.size() && this.clickListener != null) {
      this.clickListener.onCategoryClicked(v, this.categories.get(position));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.itemView.setTag(position);
    // Both visibilities are set on every bind, so each row looks the same whatever state the
    // inflated or recycled view had.
    holder.iconView.setVisibility(View.GONE);
    holder.arrowView.setVisibility(View.VISIBLE);
    holder.nameText.setText(this.categories.get(position).getName());
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.libsd_adapter_history_list_item, parent, false);
    // One adapter-wide listener is attached to the row root; the category is found from the tag at
    // click time.
    v.setOnClickListener(this);
    return new ViewHolder(v);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final TextView nameText;
    private final ImageView arrowView;

    public ViewHolder(View itemView) {
      super(itemView);
      this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
      this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
      this.arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
    }
  }

  public interface OnCategoryClickListener {
    void onCategoryClicked(View view, LogCategory category);
  }
}
