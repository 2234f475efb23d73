/*
 * Binds a list of DeviceListPo records to grid cells, one cell per record. Each cell shows the
 * type name, the device name, a picture loaded from a URL, a status badge and up to two point
 * readings. getCount and getView both check the list with TpzUtils.isNotEmpty before they read it.
 * getView inflates a cell only when there is none to recycle, keeps its child views in a
 * ViewHolder stored as the cell's tag, and then fills every field again for the current position.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.libsungrow.entity.po.DeviceListPo;
import com.priberel.operationlib.R;
import com.obsato.plug.utils.TpzUtils;

import java.util.List;

public class UnitDeviceGridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read by getCount, getItem and getView; setDeviceListPos can replace it at any time.
     */
    private List<DeviceListPo> DeviceListPos;

    /**
     * Only swaps the reference, so the grid shows the new rows the next time it asks for views,
     * for example after notifyDataSetChanged.
     */
    public void setDeviceListPos(List<DeviceListPo> deviceListPos) {
        this.DeviceListPos = deviceListPos;
    }

    public UnitDeviceGridViewAdapter(Context mContext, List<DeviceListPo> deviceListPos) {
        super();
        this.mContext = mContext;
        DeviceListPos = deviceListPos;
    }

    @Override
    public int getCount() {
        // Reports zero rows whenever TpzUtils.isNotEmpty rejects the list, so the grid then asks
        // for no cells.
        return TpzUtils.isNotEmpty(DeviceListPos) ? DeviceListPos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return DeviceListPos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a device and changes
        // when the list is reordered.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated cell pays for the findViewById lookups; a recycled cell reuses
        // the holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opera_item_device_list, parent, false);
            holder.riv_item = convertView.findViewById(R.id.riv_item);
            holder.ll_first = convertView.findViewById(R.id.ll_first);
            holder.tv_first_sign = convertView.findViewById(R.id.tv_first_sign);
            holder.tv_first = convertView.findViewById(R.id.tv_first);
            holder.ll_second = convertView.findViewById(R.id.ll_second);
            holder.tv_second_sign = convertView.findViewById(R.id.tv_second_sign);
            holder.tv_second = convertView.findViewById(R.id.tv_second);
            holder.tv_device_type = convertView.findViewById(R.id.tv_device_type);
            holder.tv_type_name = convertView.findViewById(R.id.tv_type_name);
            holder.sdv_device_picture = convertView.findViewById(R.id.sdv_device_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (TpzUtils.isNotEmpty(DeviceListPos)) {
            DeviceListPo deviceListPo = (DeviceListPo) getItem(position);
            holder.tv_type_name.setText(deviceListPo.getType_name());
            holder.tv_device_type.setText(deviceListPo.getDevice_name());
            holder.sdv_device_picture.setImageURI(deviceListPo.getTypeUrl());
            String status = deviceListPo.getDevice_status();
            // A device counts as offline when its status is null, "0", "--" or the literal text
            // "null"; fault_status is read only when none of these match.
            if ("0".equals(status) || "--".equals(status) || status == null || "null".equals(status)) {
                holder.riv_item.setImageResource(R.drawable.opera_device_status_offline);// 设置为离线
            } else {
                // Fault "1" selects the fault badge, "2" selects opera_device_status_gaojing, and
                // any other value selects the run badge; for example status "1" with fault "2"
                // shows opera_device_status_gaojing.
                String fault = deviceListPo.getFault_status();
                if ("1".equals(fault)) {
                    holder.riv_item.setImageResource(R.drawable.opera_device_status_fault);
                } else if ("2".equals(fault)) {
                    holder.riv_item.setImageResource(R.drawable.opera_device_status_gaojing);
                } else {
                    holder.riv_item.setImageResource(R.drawable.opera_device_status_run);
                }
            }
            // Each branch sets both reading rows to visible or gone, because a recycled cell still
            // carries the visibility left by the record it showed before.
            if (TpzUtils.isNotEmpty(deviceListPo.getPoint_data())) {
                switch ((deviceListPo.getPoint_data().size())) {
                    case 0:
                        holder.ll_first.setVisibility(View.GONE);
                        holder.ll_second.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.ll_first.setVisibility(View.VISIBLE);
                        holder.tv_first_sign.setVisibility(View.VISIBLE);
                        holder.tv_first_sign.setText(deviceListPo.getPoint_data().get(0).getPoint_sign());
                        holder.tv_first.setVisibility(View.VISIBLE);
                        // The value and unit are joined with no separator, so a value of "12.5"
                        // and a unit of "kW" display as "12.5kW".
                        holder.tv_first.setText(deviceListPo.getPoint_data().get(0).getValue() + deviceListPo.getPoint_data().get(0).getUnit());
                        holder.ll_second.setVisibility(View.GONE);
                        break;
                    default:
                        holder.ll_first.setVisibility(View.VISIBLE);
                        holder.tv_first_sign.setVisibility(View.VISIBLE);
                        holder.tv_first_sign.setText(deviceListPo.getPoint_data().get(0).getPoint_sign());
                        holder.tv_first.setVisibility(View.VISIBLE);
                        holder.tv_first.setText(deviceListPo.getPoint_data().get(0).getValue() + deviceListPo.getPoint_data().get(0).getUnit());
                        // Two or more readings fill both rows from entries 0 and 1; any further
                        // entries are not shown.
                        holder.ll_second.setVisibility(View.VISIBLE);
                        holder.tv_second_sign.setVisibility(View.VISIBLE);
                        holder.tv_second_sign.setText(deviceListPo.getPoint_data().get(1).getPoint_sign());
                        holder.tv_second.setVisibility(View.VISIBLE);
                        holder.tv_second.setText(deviceListPo.getPoint_data().get(1).getValue() + deviceListPo.getPoint_data().get(1).getUnit());
                        break;
                }
            } else {
                holder.ll_first.setVisibility(View.GONE);
                holder.ll_second.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds one cell's child views so that getView can refill a recycled cell without looking the
     * views up again.
     */
    class ViewHolder {

        ImageView riv_item;
        LinearLayout ll_first;
        TextView tv_first_sign;
        TextView tv_first;
        LinearLayout ll_second;
        TextView tv_second_sign;
        TextView tv_second;
        TextView tv_device_type;
        SimpleDraweeView sdv_device_picture;
        TextView tv_type_name;

    }

}
