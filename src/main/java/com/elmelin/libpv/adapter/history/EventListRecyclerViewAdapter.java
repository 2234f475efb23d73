/*
 * Shows a list of Event records in a RecyclerView, each row with a fixed record icon, the event
 * name and its formatted occurrence time. Callers hand in the list through setItems.
 * onCreateViewHolder inflates a row and caches its three child views in ViewHolder, and
 * onBindViewHolder fills them from the Event at the given position.
 */
package com.elmelin.libpv.adapter.history;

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
import com.elmelin.libpv.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class EventListRecyclerViewAdapter extends RecyclerView.Adapter<EventListRecyclerViewAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements must all be Event, or the cast in onBindViewHolder throws
     * ClassCastException; null counts as an empty list.
     */
    private List items;

    public EventListRecyclerViewAdapter(Context context) {
        this.context = context;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Event eventBean = (Event) items.get(position);


        holder.iconView.setImageResource(R.drawable.bitmap_record);
        holder.descriptionView.setText( eventBean.getName() + "");
        // The text is the localized occurrence-time label, a colon and a space, then the time
        // value formatted with the pattern yyyy-MM-dd HH:mm:ss.
        String timeText = ResourceUtils.getString(R.string.I18N_COMMON_OCCERRENCE__TIME) + ": " + DateUtil.formatDate(eventBean.getTime().getTime(),"yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(timeText);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.libpv_adapter_event_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List items){
        // Only swaps the reference and does not notify RecyclerView, so the caller must call
        // notifyDataSetChanged or similar before the new rows appear.
        this.items = items;

    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView descriptionView;
        private TextView timeView;
        private ImageView iconView;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.tv_desc);
            timeView = itemView.findViewById(R.id.tv_time);
            iconView = itemView.findViewById(R.id.iv_icon);

        }
    }
}
