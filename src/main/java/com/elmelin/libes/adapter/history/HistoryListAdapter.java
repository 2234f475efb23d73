/*
 * Shows CommonItemBean entries as clickable rows with a name, an icon and an optional arrow, and
 * forwards taps to an ItemClickListener. The adapter itself is the click listener of every row
 * view made in onCreateViewHolder. onBindViewHolder stores the row's position in the view's tag,
 * and onClick reads it back to find the bean to hand on. Items come from setItems and are read
 * directly at bind and click time.
 */
package com.elmelin.libes.adapter.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.CommonItemBean;
import com.elmelin.libes.R;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> implements View.OnClickListener{

    private List<CommonItemBean> items;

    private Context context;
    /**
     * Stays null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private ItemClickListener itemClickListener = null;


    public HistoryListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position stored at bind time; the size check skips a tag that no
        // longer fits a shorter list.
        int position = (Integer) v.getTag();
        if(position < items.size()){
            if(itemClickListener != null)
                itemClickListener.onItemClick(v, items.get(position));
        }
    }

    public interface ItemClickListener{
        void onItemClick(View v, CommonItemBean itemBean);
    }

    @Override
    public void onBindViewHolder(HistoryListAdapter.ViewHolder viewHolder, int i) {
        // Must be set on every bind because a recycled view keeps its old tag, and onClick relies
        // on the tag being current.
        viewHolder.itemView.setTag(i);
        viewHolder.nameView.setText(items.get(i).getName());
        viewHolder.iconView.setImageResource(items.get(i).getIcon());
        // GONE rather than INVISIBLE, so rows without an arrow do not keep its space.
        viewHolder.arrowView.setVisibility(items.get(i).hasArrow() ? View.VISIBLE : View.GONE);
    }

    @Override
    public HistoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.libes_adapter_history_list_item, viewGroup, false);
        // One shared listener serves all rows; the position comes from the view's tag, not from
        // the holder.
        view.setOnClickListener(this);
        return new HistoryListAdapter.ViewHolder(view);
    }

    /**
     * 设置单击事件监听
     */
    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setItems(List<CommonItemBean> items) {
        this.items = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private ImageView iconView;

        private ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }
}
