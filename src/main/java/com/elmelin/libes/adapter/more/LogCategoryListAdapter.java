/*
 * The list, the listener and the context are fixed at construction, and no method here replaces
 * them later. Each bind stores the row's position as the view tag. onClick, which the adapter
 * registers on every inflated row, reads that position back to look up the category it passes on.
 */
package com.elmelin.libes.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogCategory;
import com.elmelin.libes.R;

import java.util.List;

/**
 * Lists log categories and passes the clicked category to the listener.
 */
public class LogCategoryListAdapter extends RecyclerView.Adapter<LogCategoryListAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<LogCategory> categories;
    private LogCategoryClickListener categoryClickListener;

    public LogCategoryListAdapter(Context context, List<LogCategory> categories, LogCategoryClickListener categoryClickListener) {
        this.context = context;
        this.categories = categories;
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in onBindViewHolder. The size check below skips a
        // position that lies beyond the list's current end.
        int position = (int) view.getTag();
        if (position < categories.size() && categoryClickListener != null) {
            categoryClickListener.onCategoryClick(view, categories.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Both visibilities are set on every bind instead of being left to the layout, so a
        // recycled row always shows no icon and an arrow.
        holder.iconView.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.nameView.setText(categories.get(position).getName());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout parameters but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.libes_adapter_history_list_item, parent, false);
        // The listener is registered once per created row, and the position tag set on each bind
        // tells onClick which category was tapped.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public interface LogCategoryClickListener {
        void onCategoryClick(View view, LogCategory category);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }
}
