package com.priberel.libhomeplus.ui.station.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.bean.InverterMonitorTypeBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The point types (power, energy, temperature ...) a curve can show, one tick box each; the types
 * whose ids come in are ticked at the start. The listener hears whether any type is ticked.
 */
public class InverterMonitorTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean hasSelectedItem);
    }

    private final Context context;
    private final List<InverterMonitorTypeBean.TypeListBean> types;
    @ColorInt
    private final int themeColor;
    private final OnSelectionChangedListener listener;

    public InverterMonitorTypeAdapter(Context context, List<InverterMonitorTypeBean.TypeListBean> types, String[] selectedIds,
                                      @ColorInt int themeColor, OnSelectionChangedListener listener) {
        this.context = context;
        this.types = types;
        this.themeColor = themeColor;
        this.listener = listener;
        List<String> ids = selectedIds == null ? new ArrayList<>() : Arrays.asList(selectedIds);
        for (InverterMonitorTypeBean.TypeListBean type : types) {
            type.setSelected(ids.contains(type.getUnit_type_id()));
        }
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
        InverterMonitorTypeBean.TypeListBean type = types.get(position);
        CheckBox box = (CheckBox) holder.itemView;
        box.setOnCheckedChangeListener(null);
        box.setText(type.getUnit_type_name());
        box.setChecked(type.isSelected());
        box.setOnCheckedChangeListener((button, checked) -> {
            type.setSelected(checked);
            listener.onSelectionChanged(getSelectedCount() > 0);
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public int getSelectedCount() {
        int count = 0;
        for (InverterMonitorTypeBean.TypeListBean type : types) {
            if (type.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /** The ticked types' ids, comma separated. */
    public String getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (InverterMonitorTypeBean.TypeListBean type : types) {
            if (type.isSelected()) {
                ids.add(type.getUnit_type_id());
            }
        }
        return String.join(",", ids);
    }

    /** The ticked types' names, comma separated (the next screen's title). */
    public String getSelectedNames() {
        List<String> names = new ArrayList<>();
        for (InverterMonitorTypeBean.TypeListBean type : types) {
            if (type.isSelected()) {
                names.add(type.getUnit_type_name());
            }
        }
        return String.join(",", names);
    }
}
