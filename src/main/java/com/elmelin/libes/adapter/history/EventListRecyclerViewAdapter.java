/*
 * Binds a list of Event objects into RecyclerView rows, each showing a fixed event icon, the event
 * name and its occurrence time. The list comes in through setItems and is read directly at bind
 * time, so changes show only after the caller notifies the adapter. Each row's views are looked up
 * once in ViewHolder and reused on later binds.
 */
package com.elmelin.libes.adapter.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.Event;
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libes.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class EventListRecyclerViewAdapter extends RecyclerView.Adapter<EventListRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list: each element is cast to Event at bind time, so any other element type fails there
     * with a ClassCastException.
     */
    private List items;


    public EventListRecyclerViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setItems is called, counts as empty, so no rows are bound.
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(final EventListRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        Event event = (Event) items.get(i);
        viewHolder.iconView.setImageResource(R.mipmap.libes_icon_event);
        // String concatenation shows a null name as the text null rather than passing null to
        // setText.
        viewHolder.descView.setText("" + event.getName());
        // The event's getTime().getTime() value is formatted to whole seconds after the localized
        // label; a null time throws here.
        String timeStr = ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME) + ": " + DateUtil.format(event.getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
        viewHolder.timeView.setText(timeStr);
    }

    @Override
    public EventListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.libes_adapter_event_list_item, viewGroup, false);
        return new EventListRecyclerViewAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descView, timeView;

        private ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }


    /**
     * Keeps the caller's list reference and does not notify, so the caller must trigger a refresh
     * of the adapter afterwards.
     */
    public void setItems(List items) {
        this.items = items;
    }


}
