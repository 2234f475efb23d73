/*
 * Shows each point as a CheckBox built in code and keeps the ticked state on the point beans
 * themselves, so the passed list is both the data and the selection store. The constructor sets
 * each bean's selected flag from the incoming ids and reports the first state to the listener.
 * After that, every tick re-counts the list and reports again, and getSelectedPointIds reads the
 * same flags back out.
 */
package com.priberel.libhomeplus.ui.station;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.bean.InverterMonitorBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's points of the chosen types, one tick box each ("name (unit)"); the points whose ids
 * come in are ticked at the start. The listener hears whether any point is ticked.
 */
public class InverterMonitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean hasSelectedItem);
    }

    private final Context context;
    private final List<InverterMonitorBean.AvailablePointListBean> points;
    @ColorInt
    private final int themeColor;
    private final OnSelectionChangedListener listener;

    public InverterMonitorAdapter(Context context, List<InverterMonitorBean.AvailablePointListBean> points, String[] selectedIds,
                                  @ColorInt int themeColor, OnSelectionChangedListener listener) {
        this.context = context;
        this.points = points;
        this.themeColor = themeColor;
        this.listener = listener;
        // A null array means nothing is ticked; ids are matched as strings, so point 12 is ticked
        // only if "12" is among them.
        List<String> ids = selectedIds == null ? new ArrayList<>() : Arrays.asList(selectedIds);
        for (InverterMonitorBean.AvailablePointListBean point : points) {
            point.setSelected(ids.contains(String.valueOf(point.getPoint_id())));
        }
        // The listener is called during construction, so it must be ready before the adapter is
        // built.
        listener.onSelectionChanged(getSelectedCount() > 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(context);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CompoundButtonCompat.setButtonTintList(box, ColorStateList.valueOf(themeColor));
        return new RecyclerView.ViewHolder(box) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InverterMonitorBean.AvailablePointListBean point = points.get(position);
        CheckBox box = (CheckBox) holder.itemView;
        // Detaching the old listener first keeps setChecked on a recycled box from firing the
        // callback of the point it showed before and overwriting that point's flag.
        box.setOnCheckedChangeListener(null);
        // A point named "A" with unit "V" reads "A (V)"; with an empty or null unit only the name
        // shows.
        box.setText(TextUtils.isEmpty(point.getUnit()) ? point.getPoint_name() : point.getPoint_name() + " (" + point.getUnit() + ")");
        box.setChecked(point.isSelected());
        box.setOnCheckedChangeListener((button, checked) -> {
            point.setSelected(checked);
            listener.onSelectionChanged(getSelectedCount() > 0);
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    /**
     * Walks the whole list on every call, and each tick calls it once.
     */
    public int getSelectedCount() {
        int count = 0;
        for (InverterMonitorBean.AvailablePointListBean point : points) {
            if (point.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /** The ticked points' ids, comma separated, as the curve configuration takes them. */
    public String getSelectedPointIds() {
        List<String> ids = new ArrayList<>();
        for (InverterMonitorBean.AvailablePointListBean point : points) {
            if (point.isSelected()) {
                ids.add(String.valueOf(point.getPoint_id()));
            }
        }
        // Ticked ids 3 and 7 give "3,7"; with nothing ticked the result is an empty string.
        return String.join(",", ids);
    }
}
