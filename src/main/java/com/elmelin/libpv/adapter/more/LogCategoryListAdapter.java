/*
 * Lists LogCategory entries by name, hiding each row's icon and showing its arrow, and passes a
 * tapped row's view and category to the listener given at construction. Each row's position is
 * stored as the item view's tag during binding. The adapter is the click listener on every item
 * view and reads that tag back to look the category up.
 */
package com.elmelin.libpv.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogCategory;
import com.elmelin.libpv.R;

import java.util.List;

public class LogCategoryListAdapter extends RecyclerView.Adapter<LogCategoryListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show only after the caller
     * notifies the adapter.
     */
    private List<LogCategory> categories;
    private CategoryClickListener listener;

    public LogCategoryListAdapter(Context context, List<LogCategory> categories, CategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onItemClick(View v, LogCategory category);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Skips the call when the tag points past the current list end, as after the list shrank
        // without a rebind, or when no listener was given.
        if (pos < categories.size() && listener != null) {
            listener.onItemClick(v, categories.get(pos));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Set on every bind so a recycled row never keeps another visibility; in this list the
        // icon is always hidden and the arrow always shown.
        holder.iconView.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.nameView.setText(categories.get(position).getName());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.libpv_adapter_history_list_item, parent, false);
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
