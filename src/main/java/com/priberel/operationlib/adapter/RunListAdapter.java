/*
 * List adapter for device run records. Each row shows the start and end time-of-day and, when
 * present, a shutdown reason. Rows reuse their inflated views through an Item holder stored in the
 * view's tag.
 */
package com.priberel.operationlib.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.DeviceRunPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.TpzUtils;

public class RunListAdapter extends ListBaseAdapter<DeviceRunPo> {

    /**
     * One formatter per adapter, shared by every row.
     */
    private TpzTimeUtil timeUtil = TpzTimeUtil.newInstance();



    class Item {
        public TextView start_time;
        public TextView end_time;
        public TextView stop_reason;
    }



    @Override
    public View getRealView(int postion, View convertView, ViewGroup parent) {
        Resources resources=parent.getResources();
        Item item;
        final DeviceRunPo po = mDatas.get(postion);

        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated and tagged. Every field is then set on both paths, so values left over from a
        // reused row are always replaced.
        if (convertView != null && convertView.getTag() != null) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opera_fragment_device_run_record, null);
            item.start_time = (TextView) convertView.findViewById(R.id.start_time);
            item.end_time = (TextView) convertView.findViewById(R.id.end_time);
            item.stop_reason = (TextView) convertView.findViewById(R.id.stopreason);
            convertView.setTag(item);
        }

        // The stored timestamp is parsed and reformatted to hours, minutes and seconds only. If
        // formatting gives an empty string, "--" is shown instead.
        String start_time = timeUtil.String(timeUtil.parse(po.getStart_time()), "HH:mm:ss");
        if (TpzUtils.isNotEmpty(start_time)) {
            item.start_time.setText(start_time);
        } else {
            item.start_time.setText("--");
        }

        String end_time = timeUtil.String(timeUtil.parse(po.getEnd_time()), "HH:mm:ss");
        if (TpzUtils.isNotEmpty(end_time)) {
            item.end_time.setText(end_time);
        } else {
            item.end_time.setText("--");
        }

        // The reason is only set when it is present. A row with no reason has its text cleared.
        if(TpzUtils.isNotEmpty(po.getStop_reason())){
            item.stop_reason.setText(resources.getString(R.string.I18N_COMMON_SHUTDOWN_REASON)
                    +resources.getString(R.string.I18N_COMMON_COLON)+po.getStop_reason());
        } else {
            item.stop_reason.setText("");
        }

        return convertView;
    }

}
