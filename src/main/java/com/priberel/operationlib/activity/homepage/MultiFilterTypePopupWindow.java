/*
 * Builds its whole layout in code: a status section, a type section and a reset/confirm row inside
 * a scroll view, shown as a focusable popup 80% of the screen wide. setData makes one check box
 * per filter entry, and the checked state lives in the entry objects themselves. Those objects are
 * the caller's, not copies, so choices stay on them after the popup closes. Status boxes behave as
 * a single choice that can be cleared, while type boxes toggle independently. Confirm gathers the
 * checked entries, passes them to the listener and dismisses; reset only clears and redraws.
 */
package com.priberel.operationlib.activity.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.vo.DeviceStatusFilterVo;
import com.priberel.operationlib.bean.vo.DeviceTypeFilterVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list filter: one device status (or none) and any number of device types, each with its
 * count. Reset clears the choice; confirm hands it to the list as {status or null, chosen types}.
 */
public class MultiFilterTypePopupWindow extends PopupWindow {

    /**
     * objects[0] is the chosen DeviceStatusFilterVo or null; objects[1] is a List of
     * DeviceTypeFilterVo, empty when no type is checked.
     */
    public interface OnFilterListener {
        void onFilter(Object[] objects);
    }

    private final Context context;
    private final LinearLayout statusGroup;
    private final LinearLayout typeGroup;
    /**
     * Start empty, but the constructor's setData call replaces both with the caller's lists; a
     * null list would throw in setData's loops.
     */
    private List<DeviceStatusFilterVo> statusFilters = new ArrayList<>();
    private List<DeviceTypeFilterVo> typeFilters = new ArrayList<>();
    private OnFilterListener listener;

    public MultiFilterTypePopupWindow(Context context, List<DeviceStatusFilterVo> statusFilters, List<DeviceTypeFilterVo> typeFilters) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converts 16 dp to pixels: at density 2.0 this gives 32 px, with the cast dropping any
        // fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(title(R.string.opera_filter_status));
        statusGroup = new LinearLayout(context);
        statusGroup.setOrientation(LinearLayout.VERTICAL);
        root.addView(statusGroup);
        root.addView(title(R.string.opera_filter_type));
        typeGroup = new LinearLayout(context);
        typeGroup.setOrientation(LinearLayout.VERTICAL);
        root.addView(typeGroup);
        LinearLayout buttons = new LinearLayout(context);
        Button reset = new Button(context);
        reset.setText(R.string.opera_filter_reset);
        reset.setOnClickListener(v -> reset());
        Button confirm = new Button(context);
        confirm.setText(R.string.opera_filter_confirm);
        confirm.setOnClickListener(v -> confirm());
        // Zero width with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(reset, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
        // For example, a 1080 px wide screen gives an 864 px popup.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key events such as back; outside touches dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs last because it adds boxes into statusGroup and typeGroup, which must already
        // exist.
        setData(statusFilters, typeFilters);
    }

    private TextView title(int text) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextColor(Color.parseColor("#333333"));
        return title;
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the lists by reference and rebuilds both groups from scratch, labelling each box with
     * its name and count, such as "Fault (3)".
     */
    public void setData(List<DeviceStatusFilterVo> statusFilters, List<DeviceTypeFilterVo> typeFilters) {
        this.statusFilters = statusFilters;
        this.typeFilters = typeFilters;
        statusGroup.removeAllViews();
        for (final DeviceStatusFilterVo status : statusFilters) {
            CheckBox box = new CheckBox(context);
            box.setText(status.getStatusName() + " (" + status.getStatusCount() + ")");
            box.setChecked(status.isChecked());
            // A click listener is used here because the box toggles itself before this runs; the
            // handler then rewrites the model and refreshChecks overwrites every box from it.
            box.setOnClickListener(v -> {
                // The new state is taken from the model before everything is cleared. Tapping the
                // checked status gives false, so all end unchecked and no status is chosen.
                // Tapping another status gives true, so only that one ends checked.
                boolean checked = !status.isChecked();
                for (DeviceStatusFilterVo other : this.statusFilters) {
                    other.setChecked(false);
                }
                status.setChecked(checked);
                // Needed so the tapped box and the ones just unchecked in the model show the
                // model's state.
                refreshChecks();
            });
            statusGroup.addView(box);
        }
        typeGroup.removeAllViews();
        for (final DeviceTypeFilterVo type : typeFilters) {
            CheckBox box = new CheckBox(context);
            box.setText(type.getDeviceType() + " (" + type.getDeviceTypeCount() + ")");
            box.setChecked(type.isChecked());
            // Type boxes write their state straight to their entry, so any number can be checked.
            box.setOnCheckedChangeListener((button, checked) -> type.setChecked(checked));
            typeGroup.addView(box);
        }
    }

    /**
     * Depends on setData adding box i for statusFilters entry i, so the two stay aligned by index.
     */
    private void refreshChecks() {
        for (int i = 0; i < statusGroup.getChildCount(); i++) {
            ((CheckBox) statusGroup.getChildAt(i)).setChecked(statusFilters.get(i).isChecked());
        }
    }

    /**
     * Clears every flag, then rebuilds the boxes through setData so they show unchecked; the
     * listener is not called and the popup stays open.
     */
    private void reset() {
        for (DeviceStatusFilterVo status : statusFilters) {
            status.setChecked(false);
        }
        for (DeviceTypeFilterVo type : typeFilters) {
            type.setChecked(false);
        }
        setData(statusFilters, typeFilters);
    }

    /**
     * Keeps the last checked status. Clicks leave at most one checked, but if setData received
     * several already checked, the last one wins.
     */
    private void confirm() {
        DeviceStatusFilterVo status = null;
        for (DeviceStatusFilterVo s : statusFilters) {
            if (s.isChecked()) {
                status = s;
            }
        }
        List<DeviceTypeFilterVo> types = new ArrayList<>();
        for (DeviceTypeFilterVo t : typeFilters) {
            if (t.isChecked()) {
                types.add(t);
            }
        }
        if (listener != null) {
            listener.onFilter(new Object[]{status, types});
        }
        // Dismisses whether or not a listener was set.
        dismiss();
    }
}
