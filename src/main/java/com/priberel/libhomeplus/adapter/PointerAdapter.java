/*
 * Draws a row of round position markers, one for each counted item, highlighting the selected
 * marker and optionally numbering them from 1. A tap reads the position stored in the marker's tag
 * during binding, records it as the selection, tells the registered listener and redraws every
 * marker. updateCountAndSelection replaces both the count and the selection from outside.
 */
package com.priberel.libhomeplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;

public class PointerAdapter extends RecyclerView.Adapter<PointerAdapter.PointerHolder> {

    private Context context;
    private int itemCount;
    private int selectedPosition;
    private boolean brandStyle;
    private boolean showNumber;
    private int itemLayoutRes;

    private PointerAdapter.OnPointerClickListener listener;

    public PointerAdapter(Context context, int itemCount, int selectedPosition, boolean brandStyle) {
        // Defaults to numbered markers that use the item_text_pointer layout.
        this(context, itemCount, selectedPosition, brandStyle, true, R.layout.item_text_pointer);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void updateCountAndSelection(int itemCount, int selectedPosition) {
        this.itemCount = itemCount;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PointerHolder holder, int position) {
        // The tag carries the bound position for handleItemClick, because the click listener is
        // created once per holder in onCreateViewHolder while the holder is reused for other
        // positions.
        holder.pointText.setTag(position);
        if (position == selectedPosition) {
            // brandStyle picks which oval drawable marks the selected marker; markers that are not
            // selected always use the gray oval.
            holder.pointText.setBackgroundResource(brandStyle ? R.drawable.shape_brand_oval : R.drawable.shape_old_brand_oval);
            holder.pointText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.pointText.setBackgroundResource(R.drawable.shape_gray_oval);
            holder.pointText.setTextColor(context.getResources().getColor(R.color.color_888888));
        }
        if (showNumber) {
            // Labels are 1-based, so position 0 shows "1".
            holder.pointText.setText(String.valueOf(position + 1));
        }
    }

    @NonNull
    @Override
    public PointerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        PointerHolder pointerHolder = new PointerHolder(view);
        pointerHolder.pointText.setOnClickListener(v -> {
            handleItemClick(pointerHolder, v);
        });
        return pointerHolder;
    }

    public void setOnPointerClickListener(OnPointerClickListener listener) {
        this.listener = listener;
    }

    public PointerAdapter(Context context, int itemCount, int selectedPosition, boolean brandStyle, boolean showNumber, int itemLayoutRes) {
        this.context = context;
        this.itemCount = itemCount;
        this.selectedPosition = selectedPosition;
        this.brandStyle = brandStyle;
        this.showNumber = showNumber;
        this.itemLayoutRes = itemLayoutRes;
    }

    public interface OnPointerClickListener {
        void onPointerClick(int position);
    }

    class PointerHolder extends RecyclerView.ViewHolder {
        TextView pointText;

        public PointerHolder(@NonNull View itemView) {
            super(itemView);
            pointText = itemView.findViewById(R.id.tv_point);
        }
    }

    private void handleItemClick(PointerHolder pointerHolder, View view) {
        // With no listener set, a tap changes nothing, not even the selection.
        if (listener != null) {
            selectedPosition = (int) pointerHolder.pointText.getTag();
            listener.onPointerClick(selectedPosition);
            // A full redraw removes the highlight from the old selected marker and adds it to the
            // new one.
            notifyDataSetChanged();
        }
    }
}
