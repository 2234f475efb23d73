/*
 * Shows a list of SharerItem rows in a SwipeMenuRecyclerView. When the list is empty, it shows a
 * single placeholder row instead, as an error or an empty state depending on showingError. Each
 * row shows a name, rank and photo. Taps on a row, on its left layout and on the placeholder are
 * reported through optional listeners. Positions given to those listeners are adapter positions
 * minus the recycler's header count, so they index straight into items.
 */
package com.priberel.libhomeplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priberel.isolarui.widget.EmptyErrorView;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.SharerItem;
import com.elmelin.util.resource.ResourceUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    private Context context;
    /**
     * Used only for its header count, to turn adapter positions into item indices.
     */
    private SwipeMenuRecyclerView recyclerView;
    private List<SharerItem> items;
    /**
     * Chooses between the error placeholder (type 1) and the empty placeholder (type 2); it has no
     * effect while items are present.
     */
    private boolean showingError;

    public ShareAdapter(Context context, ArrayList<SharerItem> items, SwipeMenuRecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    /**
     * Only attached in onBindViewHolder when retryListener is non-null, so no check is needed
     * here.
     */
    private void onRetryClick(View v) {
        retryListener.onRetry();
    }

    /**
     * Likewise only attached when addListener is non-null.
     */
    private void onAddClick(View v) {
        addListener.onAdd();
    }

    private void onItemClick(ViewHolder holder, View v) {
        if (itemClickListener != null) {
            // E.g. with one header, adapter position 3 gives item index 2.
            int position = holder.getAdapterPosition() - recyclerView.getHeaderItemCount();
            itemClickListener.onItemClick(position);
        }
    }

    private void onDeleteClick(ViewHolder holder, View v) {
        if (deleteListener != null) {
            int position = holder.getAdapterPosition() - recyclerView.getHeaderItemCount();
            deleteListener.onDelete(position);
        }
    }

    @Override
    public int getItemCount() {
        // At least one row, so the placeholder appears when there are no items; e.g. 0 items give
        // 1 and 4 items give 4.
        return Math.max(1, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a real row, 1 the error placeholder and 2 the empty placeholder; these must
        // match the cases in onCreateViewHolder.
        if (items != null && !items.isEmpty()) {
            return 0;
        }
        if (showingError) {
            return 1;
        }
        return 2;
    }

    public void showError() {
        showingError = true;
        // Rebinds everything so the placeholder's view type and click action are worked out again.
        notifyDataSetChanged();
    }

    public final void hideError() {
        showingError = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items == null || items.isEmpty()) {
            // If an error is showing but no retry listener is set, the add listener is used
            // instead when present; with neither set, the placeholder gets no click action here.
            if (showingError && retryListener != null) {
                holder.itemView.setOnClickListener(v -> onRetryClick(v));
            } else if (addListener != null) {
                holder.itemView.setOnClickListener(v -> onAddClick(v));
            }
            return;
        }
        // Only MyViewHolder has the item views; any other holder is left untouched.
        if (!(holder instanceof MyViewHolder)) {
            return;
        }
        ShareAdapter.MyViewHolder myHolder = (ShareAdapter.MyViewHolder) holder;
        // The passed position is replaced by the header-adjusted index, the same one the click
        // handlers use.
        position = holder.getAdapterPosition() - recyclerView.getHeaderItemCount();
        SharerItem sharerItem = items.get(position);
        // The name falls back in order: visitor label, email, user name, then "--"; e.g. a
        // non-visitor with an empty email and a set user name shows the user name.
        if (sharerItem.isVisitorPerson()) {
            myHolder.nameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_SHARE_VISITOR_ACCOUNT));
        } else if (!TextUtils.isEmpty(sharerItem.getEmail())) {
            myHolder.nameText.setText(sharerItem.getEmail());
        } else if (!TextUtils.isEmpty(sharerItem.getUser_name())) {
            myHolder.nameText.setText(sharerItem.getUser_name());
        } else {
            myHolder.nameText.setText("--");
        }
        myHolder.rankText.setText(sharerItem.getRank());
        // Visitor rows hide the photo and disable the row; only non-visitor rows get the item
        // click action and a loaded photo.
        if (sharerItem.isVisitorPerson()) {
            myHolder.iconImage.setVisibility(View.GONE);
            myHolder.itemView.setEnabled(false);
        } else {
            myHolder.itemView.setEnabled(true);
            myHolder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            myHolder.iconImage.setVisibility(View.VISIBLE);
            // The photo is cropped to a circle, and the default user header drawable is shown if
            // loading fails.
            Glide.with(context).load(sharerItem.getPhoto_url()).apply(RequestOptions.circleCropTransform().error(R.drawable.home_plus_default_user_header)).into(myHolder.iconImage);
        }
        // Set for every row, visitors included, so any entry can be reported for deletion.
        myHolder.leftLayout.setOnClickListener(v -> onDeleteClick(holder, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both placeholder types use the same layout and differ only in whether the EmptyErrorView
        // is set to error or empty.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_error_empty, parent, false);
            ((EmptyErrorView) view.findViewById(R.id.isolar_emptyErrorView)).showError();
            return new ShareAdapter.EmptyViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_error_empty, parent, false);
            ((EmptyErrorView) view.findViewById(R.id.isolar_emptyErrorView)).showEmpty();
            return new ShareAdapter.EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.hp_station_share_item, parent, false);
        return new ShareAdapter.MyViewHolder(view);
    }

    /**
     * A common base so one adapter type can hold both placeholder and item holders.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class EmptyViewHolder extends ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class MyViewHolder extends ViewHolder {
        private LinearLayout leftLayout;
        private ImageView deleteImage;
        private ImageView iconImage;
        private TextView nameText;
        private TextView rankText;

        MyViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.ll_left);
            deleteImage = itemView.findViewById(R.id.img_delete);
            iconImage = itemView.findViewById(R.id.img_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            rankText = itemView.findViewById(R.id.tv_rank);
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change when rows are inserted or removed.
        return position;
    }

    public interface DeleteListener {
        void onDelete(int position);
    }

    /**
     * Optional; onDeleteClick does nothing while this is null.
     */
    private DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    public interface AddListener {
        void onAdd();
    }

    /**
     * Optional; the empty placeholder only gets an add action when this is set.
     */
    private AddListener addListener;

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener retryListener;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
