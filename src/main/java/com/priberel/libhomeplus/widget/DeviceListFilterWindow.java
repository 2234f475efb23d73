/*
 * Shows a full-screen popup with two grids of filter options: device statuses with single choice
 * and device types with multiple choice. The constructor builds the views and wires both grids to
 * one inner adapter class, which picks its list by a view-type flag. It then shows the window at
 * once and dims the host activity. Item clicks flip the checked flags on the filter objects and
 * refresh the grid. Confirm collects the checked ones into an array for OnFilterListener, both
 * buttons dismiss the window, and the dismiss listener restores the activity's alpha; updateData
 * swaps the contents of both lists in place.
 */
package com.priberel.libhomeplus.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.DeviceStatusFilterVo;
import com.priberel.libhomeplus.bean.DeviceTypeFilterVo;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DeviceListFilterWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Must be an Activity: showAtLocation and the dismiss listener cast it to Activity to change
     * the window alpha, so any other Context fails with ClassCastException as soon as the
     * constructor shows the window.
     */
    private Context mContext;
    private GridView mGvStatusFilter;
    private GridView mGvTypeFilter;

    /**
     * Shallow copies of the caller's lists: the list objects belong to this window, but the filter
     * objects inside are the caller's, so checking an item changes the caller's object too.
     */
    private List<DeviceStatusFilterVo> mDeviceStatusList;
    private List<DeviceTypeFilterVo> mDeviceTypeList;
    private GvFilterAdapter typeFilterAdapter;
    private GvFilterAdapter statusFilterAdapter;

    /**
     * Passed to GvFilterAdapter to choose which list it reads; any other value gives an empty
     * grid.
     */
    private final int TYPE_VIEW = 0;
    private final int STATUS_VIEW = 1;
    private TextView mTypeTitle;
    /**
     * Optional; while null, confirm only dismisses the window.
     */
    private OnFilterListener mFilterListener;

    /**
     * Builds the popup and shows it before returning, so callers do not call showAtLocation
     * themselves.
     */
    public DeviceListFilterWindow(Context context, List<DeviceStatusFilterVo> deviceStatusList, List<DeviceTypeFilterVo> deviceTypeList) {
        super(context);

        mDeviceTypeList = new ArrayList<>(deviceTypeList);
        mDeviceStatusList = new ArrayList<>(deviceStatusList);
        this.mContext = context;
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.home_plus_popwind_device_list_filter, null, false);
        setContentView(view);
        this.setAnimationStyle(R.style.DialogPushUpAnimation);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

        mTypeTitle = view.findViewById(R.id.text_device_type);

        mGvStatusFilter = view.findViewById(R.id.device_status_filter);
        statusFilterAdapter = new GvFilterAdapter(STATUS_VIEW);
        mGvStatusFilter.setAdapter(statusFilterAdapter);
        mGvStatusFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单选
                for (int i = 0; i < mDeviceStatusList.size(); i++) {
                    // Single choice with toggle-off: the clicked item flips and every other item
                    // is cleared. Example with four statuses where 1 is checked: clicking 2 leaves
                    // only 2 checked; clicking 2 again leaves none checked, and confirm then
                    // reports a null status.
                    if (i == position) {
                        mDeviceStatusList.get(i).setChecked(!mDeviceStatusList.get(position).isChecked());
                    } else {
                        mDeviceStatusList.get(i).setChecked(false);
                    }
                }

                statusFilterAdapter.notifyDataSetChanged();
            }
        });

        mGvTypeFilter = view.findViewById(R.id.gridview_filter);
        typeFilterAdapter = new GvFilterAdapter(TYPE_VIEW);
        mGvTypeFilter.setAdapter(typeFilterAdapter);
        mGvTypeFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Multiple choice: only the clicked type flips, and the others keep their state.
                mDeviceTypeList.get(position).setChecked(!mDeviceTypeList.get(position).isChecked());
                typeFilterAdapter.notifyDataSetChanged();
            }
        });

        // Hides the type section title when there are no types to show.
        if (deviceTypeList == null || deviceTypeList.size() == 0) {
            mTypeTitle.setVisibility(View.GONE);
        }
        this.setTouchable(true);
        this.setFocusable(true);
        // A non-null background together with outside touch enabled lets a touch outside the
        // content dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Shown only after all views and listeners are wired; the override below also dims the
        // activity to alpha 0.6.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();

        // Set after showing; on every dismiss, whether by button or outside touch, it sets the
        // activity alpha back to 1 to undo the dimming.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 获取已经确认选择的数据
     */
    private Object[] getCheckedFilter() {
        // 已确认选择的 设备类型过滤数据
        List<DeviceTypeFilterVo> checkedTypeList = new ArrayList<>();
        // Keeps list order, so types come out in grid order; the list is empty when none are
        // checked.
        for (DeviceTypeFilterVo typeVo : mDeviceTypeList) {
            if (typeVo.isChecked()) {
                checkedTypeList.add(typeVo);
            }
        }

        // 已确认选择的 设备状态过滤数据
        DeviceStatusFilterVo checkedStatusVo = null;
        // Takes the first checked status. The click handler keeps at most one checked, but lists
        // passed to the constructor or to updateData may carry more, and then the earliest one
        // wins.
        for (DeviceStatusFilterVo statusVo : mDeviceStatusList) {
            if (statusVo.isChecked()) {
                checkedStatusVo = statusVo;
                break;
            }
        }

        // Index 0 holds the DeviceStatusFilterVo or null, and index 1 holds the
        // List<DeviceTypeFilterVo>; OnFilterListener implementations must cast in that order.
        return new Object[]{checkedStatusVo, checkedTypeList};
    }

    public interface OnWindowClosedListener {
        void onWindowClosed();
    }

    @Override
    public void onClick(View v) {
        // Cancel does not roll anything back: checked flags already flipped on the shared filter
        // objects stay flipped.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            // The listener runs before dismiss, while the window is still showing and the activity
            // is still dimmed.
            if (mFilterListener != null) {
                mFilterListener.onFilter(getCheckedFilter());
            }
            dismiss();
        }
    }

    /**
     * Serves either grid from the outer lists, chosen by type. It reads the live lists on every
     * call, so after changing them, notifyDataSetChanged is enough.
     */
    public class GvFilterAdapter extends BaseAdapter {

        private int type;

        public GvFilterAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            switch (type) {
                case TYPE_VIEW:
                    return mDeviceTypeList != null ? mDeviceTypeList.size() : 0;
                case STATUS_VIEW:
                    return mDeviceStatusList != null ? mDeviceStatusList.size() : 0;
                default:
                    return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            switch (type) {
                case TYPE_VIEW:
                    return mDeviceTypeList.get(position);
                case STATUS_VIEW:
                    return mDeviceStatusList.get(position);
                default:
                    return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses recycled rows through the ViewHolder kept in the row tag; because rows are
            // reused, each branch below sets the icon, text and selector state again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hp_item_device_type_filter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.ivStatus = (ImageView) convertView.findViewById(R.id.img_status);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.device_filter);
                viewHolder.ivSelecter = (ImageView) convertView.findViewById(R.id.img_check_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (type == STATUS_VIEW) {
                viewHolder.ivStatus.setVisibility(View.VISIBLE);
                // Status dots go by position, so the status list is expected in a fixed order;
                // positions 0 to 3 each get their own dot drawable.
                switch (position) {
                    case 0:
                        viewHolder.ivStatus.setImageResource(R.drawable.opera_run_dot);
                        break;
                    case 1:
                        viewHolder.ivStatus.setImageResource(R.drawable.opera_fault_dot);
                        break;
                    case 2:
                        viewHolder.ivStatus.setImageResource(R.drawable.opera_gj_dot);
                        break;
                    case 3:
                        viewHolder.ivStatus.setImageResource(R.drawable.opera_offline_dot);
                        break;
                }
                // The label is the status name, then the localized left bracket string, the count
                // and the right bracket string.
                viewHolder.textView.setText(mDeviceStatusList.get(position).getStatusName()
                        + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + mDeviceStatusList.get(position).getStatusCount() + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                if (mDeviceStatusList.get(position).isChecked()) {
                    viewHolder.ivSelecter.setImageResource(R.drawable.icon_filter_selected);
                    // The unselected branch clears this colour filter, so a recycled view does
                    // not keep the brand tint on the unselected icon.
                    viewHolder.ivSelecter.setColorFilter(mContext.getResources().getColor(R.color.brand_color));
                } else {
                    viewHolder.ivSelecter.setImageResource(R.drawable.icon_filter_unselected);
                    viewHolder.ivSelecter.clearColorFilter();
                }
            } else {
                // Type rows show no status dot.
                viewHolder.ivStatus.setVisibility(View.GONE);
                viewHolder.textView.setText(mDeviceTypeList.get(position).getDeviceType()
                        + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + mDeviceTypeList.get(position).getDeviceTypeCount() + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                if (mDeviceTypeList.get(position).isChecked()) {
                    viewHolder.ivSelecter.setImageResource(R.drawable.icon_filter_selected);
                    viewHolder.ivSelecter.setColorFilter(mContext.getResources().getColor(R.color.brand_color));
                } else {
                    viewHolder.ivSelecter.setImageResource(R.drawable.icon_filter_unselected);
                    viewHolder.ivSelecter.clearColorFilter();
                }
            }
            return convertView;
        }
    }

    /**
     * Child views of one grid row, cached in the row's tag so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {
        TextView textView;
        ImageView ivStatus;
        ImageView ivSelecter;
    }

    public void setFilterListener(OnFilterListener filterListener) {
        mFilterListener = filterListener;
    }

    /**
     * Receives the array built by getCheckedFilter on confirm.
     */
    public interface OnFilterListener {
        void onFilter(Object[] filterObjArray);
    }

    /**
     * After the popup is shown, dims the whole activity window to alpha 0.6; the dismiss listener
     * sets it back to 1.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.6f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 更新数据
     */
    public void updateData(List<DeviceStatusFilterVo> deviceStatusList, List<DeviceTypeFilterVo> deviceTypeList) {
        // Refills the existing list objects instead of replacing them, because both adapters read
        // these fields directly.
        mDeviceStatusList.clear();
        mDeviceStatusList.addAll(deviceStatusList);

        mDeviceTypeList.clear();
        mDeviceTypeList.addAll(deviceTypeList);

        // Shows or hides the type title to match the new type list, while the constructor can only
        // hide it.
        if (deviceTypeList == null || deviceTypeList.size() == 0) {
            mTypeTitle.setVisibility(View.GONE);
        } else {
            mTypeTitle.setVisibility(View.VISIBLE);
        }

        statusFilterAdapter.notifyDataSetChanged();
        typeFilterAdapter.notifyDataSetChanged();

    }
}
