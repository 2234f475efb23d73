/*
 * Full-screen popup with two grids: a single-choice device-status filter and a multi-choice
 * device-type filter. Each grid is backed by a private copy of the lists passed in, and the
 * checked flags live on the item objects themselves. Building the window shows it at the bottom
 * right away and dims the host activity. Confirm packs the selection into an Object array for the
 * listener and then dismisses, and dismissing restores the host's alpha. The context must be an
 * Activity, because it is cast to one to dim and restore the window.
 */
package com.priberel.operationlib.activity.homepage;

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
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.vo.DeviceStatusFilterVo;
import com.priberel.operationlib.bean.vo.DeviceTypeFilterVo;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运维模块中，设备列表筛选弹框
 */
public class DeviceListFilterWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Must be an Activity; it is cast to one in showAtLocation and in the dismiss listener.
     */
    private Context mContext;

    /**
     * 用于筛选状态的adapter
     */
    private GvFilterAdapter statusFilterAdapter;
    private GridView mGvStatusFilter;

    /**
     * ArrayList copies hold the caller's item objects, not clones, so toggling a checked flag here
     * changes the caller's objects too.
     */
    private List<DeviceStatusFilterVo> mDeviceStatusList;

    /**
     * 用于筛选设备类型的Adapter
     */
    private GvFilterAdapter typeFilterAdapter;
    private TextView mTypeTitle;
    private GridView mGvTypeFilter;
    private List<DeviceTypeFilterVo> mDeviceTypeList;

    /**
     * Passed to GvFilterAdapter to choose which list it reads from.
     */
    private final int TYPE_VIEW = 0;
    private final int STATUS_VIEW = 1;
    /**
     * Stays null until setFilterListener is called; confirm then just dismisses.
     */
    private OnFilterListener mFilterListener;

    /**
     * Both lists must be non-null, because they are copied before anything checks them. The window
     * is already showing when the constructor returns, so setFilterListener is called afterwards
     * but before the user taps confirm.
     */
    public DeviceListFilterWindow(Context context, List<DeviceStatusFilterVo> statusList, List<DeviceTypeFilterVo>
            typeFilterList) {
        super(context);
        mDeviceTypeList = new ArrayList<>(typeFilterList);
        mDeviceStatusList = new ArrayList<>(statusList);

        // Must be set before the showAtLocation call below, since the overridden method casts
        // mContext.
        mContext = context;
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.popwind_device__list_filter, null, false);
        setContentView(view);
        setAnimationStyle(R.style.DialogPushUpAnimation);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        mTypeTitle = (TextView) view.findViewById(R.id.text_device_type);
        mGvStatusFilter = (GridView) view.findViewById(R.id.device_status_filter);
        statusFilterAdapter = new GvFilterAdapter(STATUS_VIEW);
        mGvStatusFilter.setAdapter(statusFilterAdapter);
        mGvStatusFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Status is single choice: the tapped item flips and all others are cleared.
                // Example: if item 2 is checked, tapping 2 leaves none checked, while tapping 1
                // leaves only 1 checked.
                for (int i = 0; i < mDeviceStatusList.size(); i++) {
                    if (i == position) {
                        mDeviceStatusList.get(i).setChecked(!mDeviceStatusList.get(position).isChecked());
                    } else {
                        mDeviceStatusList.get(i).setChecked(false);
                    }
                }
                statusFilterAdapter.notifyDataSetChanged();
            }
        });

        mGvTypeFilter = (GridView) view.findViewById(R.id.gridview_filter);
        typeFilterAdapter = new GvFilterAdapter(TYPE_VIEW);

        mGvTypeFilter.setAdapter(typeFilterAdapter);
        mGvTypeFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Types are multi choice: each tap flips only the tapped item.
                mDeviceTypeList.get(position).setChecked(!mDeviceTypeList.get(position).isChecked());
                typeFilterAdapter.notifyDataSetChanged();

            }
        });

        // With no device types, the type section title is hidden.
        if (typeFilterList == null || typeFilterList.size() == 0) {
            mTypeTitle.setVisibility(View.GONE);
        }

        this.setTouchable(true);
        this.setFocusable(true);
        // A background drawable together with focusable and outside-touchable lets the popup
        // receive touches outside its content, so tapping there can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        // 从底部弹出
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();
        // 关闭时恢复背景透明度
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.6 alpha set in showAtLocation, bringing the host window back to
                // full opacity.
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 更新筛选数据
     *
     * @param statusList 状态列表
     * @param typeList   设备类型列表
     */
    public void updateData(List<DeviceStatusFilterVo> statusList, List<DeviceTypeFilterVo> typeList) {
        // The lists are refilled in place because both adapters read these fields directly.
        // statusList and typeList must be non-null, since addAll runs before the emptiness check.
        mDeviceStatusList.clear();
        mDeviceStatusList.addAll(statusList);
        mDeviceTypeList.clear();
        mDeviceTypeList.addAll(typeList);
        // The type title is shown only when there is at least one type, matching the rule in the
        // constructor.
        if (typeList != null && typeList.size() != 0) {
            mTypeTitle.setVisibility(View.VISIBLE);
        } else {
            mTypeTitle.setVisibility(View.GONE);
        }
        statusFilterAdapter.notifyDataSetChanged();
        typeFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is shown first, then the host window's alpha is lowered to 0.6. Because this
        // override also runs for the call in the constructor, every show dims the background.
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.6f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without notifying anyone; confirm hands the current selection to the
        // listener, if one is set, before closing.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            if (mFilterListener != null) {
                mFilterListener.onFilter(getCheckedFilter());
            }
            dismiss();
        }
    }

    /**
     * 获取筛选的条件，筛选状态在第一，设备类型在第二
     *
     * @return 选中的条件
     */
    private Object[] getCheckedFilter() {
        // filter[0] is the first checked status or null; filter[1] is always a list, empty when no
        // type is checked. Example: status 1 plus types A and C checked gives [status1, [A, C]].
        Object[] filter = new Object[2];
        filter[0] = null;
        List<DeviceTypeFilterVo> deviceTypes = new ArrayList<>();
        for (DeviceStatusFilterVo status : mDeviceStatusList) {
            if (status.isChecked()) {
                filter[0] = status;
                // Stopping at the first hit is enough, because the status grid keeps at most one
                // item checked.
                break;
            }
        }

        for (DeviceTypeFilterVo type : mDeviceTypeList) {
            if (type.isChecked()) {
                deviceTypes.add(type);
            }
        }
        filter[1] = deviceTypes;
        return filter;
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView ivStatus;
        TextView textView;
        ImageView ivSelecter;
    }

    public class GvFilterAdapter extends BaseAdapter {
        /**
         * TYPE_VIEW or STATUS_VIEW; picks the list this adapter reads.
         */
        private int type;

        public GvFilterAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {

            // A null list or an unknown type counts as zero rows.
            switch (type) {
                case TYPE_VIEW:
                    return (mDeviceTypeList == null ? 0 : mDeviceTypeList.size());
                case STATUS_VIEW:
                    return (mDeviceStatusList == null ? 0 : mDeviceStatusList.size());
                default:
                    break;
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            switch (type) {
                case TYPE_VIEW:
                    return mDeviceTypeList.get(i);
                case STATUS_VIEW:
                    return mDeviceStatusList.get(i);
                default:
                    break;
            }
            // For an unknown type, a boxed 0 is returned instead of an item.
            return 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A layout is inflated only when there is no recycled row to reuse.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_device_type_filter, viewGroup, false);
                holder = new ViewHolder();
                holder.ivStatus = (ImageView) view.findViewById(R.id.img_status);
                holder.textView = (TextView) view.findViewById(R.id.device_filter);
                holder.ivSelecter = (ImageView) view.findViewById(R.id.img_check_status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (type == STATUS_VIEW) {
                holder.ivStatus.setVisibility(View.VISIBLE);
                // The dot comes from the row position, not from the status item, so statusList
                // must follow the order of the four cases. A row past index 3 keeps whatever dot
                // its recycled view last showed.
                switch (i) {
                    case 0:
                        // 运行
                        holder.ivStatus.setImageResource(R.drawable.opera_run_dot);
                        break;
                    case 1:
                        // 故障
                        holder.ivStatus.setImageResource(R.drawable.opera_fault_dot);
                        break;
                    case 2:
                        // 告警
                        holder.ivStatus.setImageResource(R.drawable.opera_gj_dot);
                        break;
                    case 3:
                        // 离线
                        holder.ivStatus.setImageResource(R.drawable.opera_offline_dot);
                        break;
                    default:
                        break;
                }
                // The label is the status name, then the localized left-bracket string, the count,
                // and the right-bracket string.
                holder.textView.setText(mDeviceStatusList.get(i).getStatusName()
                        + I18nUtil.getString(R.string.I18N_COMMON_LEFT_BRACKET) + mDeviceStatusList.get(i)
                        .getStatusCount() + I18nUtil.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
                // The selector icon is reset on every bind, so recycled rows never carry a stale
                // check mark.
                if (mDeviceStatusList.get(i).isChecked()) {
                    holder.ivSelecter.setImageResource(R.drawable.icon_filter_selected);
                } else {
                    holder.ivSelecter.setImageResource(R.drawable.icon_filter_unselected);
                }
            } else {
                // Type rows have no status dot; the dot is hidden because the view may be a
                // recycled status-style row.
                holder.ivStatus.setVisibility(View.GONE);
                holder.textView.setText(mDeviceTypeList.get(i).getDeviceType()
                        + I18nUtil.getString(R.string.I18N_COMMON_LEFT_BRACKET) + mDeviceTypeList.get(i)
                        .getDeviceTypeCount() + I18nUtil.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

                if (mDeviceTypeList.get(i).isChecked()) {
                    holder.ivSelecter.setImageResource(R.drawable.icon_filter_selected);
                } else {
                    holder.ivSelecter.setImageResource(R.drawable.icon_filter_unselected);
                }
            }

            return view;
        }
    }

    /**
     * May be set at any time before confirm is tapped; a later call replaces the earlier listener.
     */
    public void setFilterListener(OnFilterListener listener) {
        mFilterListener = listener;
    }

    /**
     * Receives the array built by getCheckedFilter: the status or null first, then the list of
     * checked types.
     */
    public interface OnFilterListener {
        /**
         * 筛选的回调接口
         *
         * @param filter 条件
         */
        void onFilter(Object[] filter);
    }


    public interface OnWindowClosedListener {
        void onWindowClosed();
    }
}
