/*
 * Supplies a RecyclerView with one row per Event, each row showing a fixed event icon, the event
 * name, and a localized occurrence-time label followed by the event time in year-month-day
 * hour:minute:second form. The list comes in through setEvents and is held by reference, not
 * copied. Rows are inflated with the inflater made once in the constructor and rebound by
 * position. Nothing here calls a notify method, so the caller must refresh the RecyclerView after
 * setEvents.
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

import com.elmelin.libbase.bean.Event;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class EventListRecyclerViewAdapter
    extends RecyclerView.Adapter<EventListRecyclerViewAdapter.ViewHolder> {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Raw list whose elements are cast to Event in onBindViewHolder, so any other element type fails
   * with ClassCastException at bind time.
   */
  private List events;

  public EventListRecyclerViewAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the RecyclerView shows no rows before setEvents is called.
    return events == null ? 0 : events.size();
  }

  @Override
  public void onBindViewHolder(@NonNull EventListRecyclerViewAdapter.ViewHolder holder,
      int position) {
    Event event = (Event) events.get(position);
    holder.iconView.setImageResource(R.mipmap.libsd_icon_event);
    // Concatenating with "" always hands setText a String, and a null name shows as the text
    // "null".
    holder.descView.setText("" + event.getName());
    // 发生时间
    String occTimeDesc =
        ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME) + ": " + DateUtil.formatDate(
            event.getTime().getTime(),
            "yyyy-MM-dd HH:mm:ss");
    holder.timeView.setText(occTimeDesc);
  }

  @NonNull @Override
  public EventListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    View view = inflater.inflate(R.layout.libsd_adapter_event_list_item, parent, false);
    return new EventListRecyclerViewAdapter.ViewHolder(view);
  }

  public void setEvents(List events) {
    this.events = events;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private TextView descView;
    private TextView timeView;
    private ImageView iconView;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      descView = itemView.findViewById(R.id.tv_desc);
      timeView = itemView.findViewById(R.id.tv_time);
      iconView = itemView.findViewById(R.id.iv_icon);
    }
  }
}
