/*
 * Lists repair records, showing the maintainer, repair type, time and status, with an image that
 * opens the record's content when tapped. The owning RepairFragment is given to the constructor
 * and supplies the activity and uuid for that tap. getRealView reads the record first and reuses
 * or builds the tagged Item holder. It then maps numeric type and status codes, parsed from
 * strings, to localized labels and attaches a new click listener bound to this record.
 */
package com.priberel.operationlib.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.DeviceRepairPo;
import com.priberel.operationlib.fragment.device.RepairFragment;
import com.priberel.operationlib.utils.DealStringUtils;
import com.priberel.operationlib.utils.IntentUtils;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

/**
 * 功能:维修记录列表适配器
 */

public class DeviceFragmentListAdapter extends ListBaseAdapter<DeviceRepairPo>
{
    /**
     * Kept so the click listener can read the fragment's activity and uuid when the tap happens,
     * not when the row is bound.
     */
    private RepairFragment repairFragment;

    public DeviceFragmentListAdapter(RepairFragment repairFragment)
    {
        this.repairFragment = repairFragment;
    }

    @Override
    public View getRealView(int postion, View convertView, ViewGroup parent)
    {
        Resources res = parent.getResources();

        // Declared final so the anonymous listener below captures this row's record.
        final DeviceRepairPo po = mDatas.get(postion);

        Item it;
        if (convertView != null && convertView.getTag() != null)
        {
            it = (Item) convertView.getTag();
        }
        else
        {
            it = new DeviceFragmentListAdapter.Item();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opera_item_repair_list, null);

            //维护人
            it.repair_people = (TextView) convertView.findViewById(R.id.repair_people);

            //维护类别
            it.repair_type = (TextView) convertView.findViewById(R.id.repair_type);

            //维护时间
            it.repair_time = (TextView) convertView.findViewById(R.id.repair_time);

            //维护状态
            it.repair_status = (TextView) convertView.findViewById(R.id.repair_status);

            //维护内容
            it.repair_content = (ImageView) convertView.findViewById(R.id.repair_content);

            convertView.setTag(it);
        }

        //向维护人赋值
        it.repair_people.setText(po.getChecker());

        //向巡检类别文本赋值
        int type = TpzUtils.parseInt(po.getCheck_type());
        switch (type)
        {
            //大修
            case 1:
                it.repair_type.setText(res.getString(R.string.repair_big));
                break;
            //小修
            case 2:
                it.repair_type.setText(res.getString(R.string.I18N_COMMON_MINOR_REPAIR));
                break;
        }

        //向时间文本赋值
        it.repair_time.setText(DealStringUtils.formatTime4Grid(po.getChecktime()));
        //向状态文本赋值
        int status = TpzUtils.parseInt(po.getStatus());
        switch (status)
        {
            case 1:
                it.repair_status.setText(res.getString(R.string.check_waited));
                break;
            case 2:
                it.repair_status.setText(res.getString(R.string.check_passed));
                break;
            case 3:
                it.repair_status.setText(res.getString(R.string.I18N_COMMON_NOT_PASSED));
                break;
        }

        //维护内容按钮的点击事件
        it.repair_content.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getActivity and uuid are read at click time, and the record id selects which
                // repair content to open.
                IntentUtils.toRepairContentActivity(repairFragment.getActivity(), repairFragment.uuid, po.getId());
            }
        });

        return convertView;
    }

    /**
     * Holds the row's four text views and its content image, found once per inflated row and
     * reached through the row's tag afterwards.
     */
    class Item
    {
        /**
         * 维护人
         */
        public TextView repair_people;
        /**
         * 维护时间
         */
        public TextView repair_time;

        /**
         * 巡查类别
         */
        public TextView repair_type;

        /**
         * 维护状态
         */
        public TextView repair_status;

        /**
         * 维护内容
         */
        public ImageView repair_content;
    }

}
