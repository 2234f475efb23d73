/*
 * Lists CommonItemBean entries as tappable rows with a name, an icon and an optional arrow, and
 * reports taps to one HistoryItemClickListener. The adapter itself is the click listener of every
 * row view. onBindViewHolder stores the row's position in the view tag, and onClick reads it back
 * to look up the bean and forward it.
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

import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libpv.R;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<CommonItemBean> items;
    /**
     * Stays null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private HistoryItemClickListener itemClickListener = null;


    public HistoryListAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // the item view's tag holds its adapter position
        int position = (int)v.getTag();
        // The size check drops a tag past the current end of the list, for example a tag of 3
        // after the list shrank to 3 items. The tag holds the position from the last bind, so a
        // list replaced without rebinding can map a tap to a different bean.
        if(position < items.size() && itemClickListener != null){
            itemClickListener.onItemClick(v,items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.nameView.setText(items.get(position).getName());
        // getIcon is used directly as a drawable resource id.
        holder.iconView.setImageResource(items.get(position).getIcon());
        // GONE rather than INVISIBLE, so a row without an arrow also gives up the arrow's space.
        holder.arrowView.setVisibility(items.get(position).hasArrow() ? View.VISIBLE  : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.libpv_adapter_history_list_item, parent, false);
        // One shared listener for all rows; the position tag set at bind time is what tells them
        // apart in onClick.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public void setItems(List items){
        this.items = items;

    }

    public void setOnItemClickListener(HistoryItemClickListener listener){
        this.itemClickListener = listener;

    }
    public interface HistoryItemClickListener{
        void onItemClick(View view, CommonItemBean bean);

    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private ImageView iconView;
        private ImageView arrowView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
            arrowView = itemView.findViewById(R.id.iv_arrow);

        }
    }
}
