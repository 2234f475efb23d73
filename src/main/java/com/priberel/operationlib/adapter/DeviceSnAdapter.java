/*
 * Lists scanned serial-number entries, each row showing a number, the serial, the password and a
 * colored marker, plus a delete icon. Pressing delete passes the row's position to a callback
 * registered through setDeleteSnCallback; the adapter does not remove the entry itself. The list
 * can be swapped through setList, and a null list yields zero rows.
 */
package com.priberel.operationlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.sn.ScanSnBean;

import java.util.ArrayList;

public class DeviceSnAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<ScanSnBean> mSnList;

    public DeviceSnAdapter(ArrayList<ScanSnBean> mSnList, Context context) {
        this.mSnList = mSnList;
        this.context = context;
    }

    /**
     * Only replaces the reference; nothing here calls notifyDataSetChanged, so the owner must do
     * that for the list view to redraw.
     */
    public void setList(ArrayList<ScanSnBean> list){
        this.mSnList=list;
    }
    @Override
    public int getCount() {
        // A null list throws here, and the catch turns that into zero rows, so getView is not
        // asked for any.
        try {
            return mSnList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            return mSnList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.opera_new_ui_sn_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.mTvItemSn.setText(mSnList.get(position).getSn());
        viewHolder.mTvItemPwd.setText(mSnList.get(position).getPwd());
        // Only the first row shows the top divider, so the stack of rows gets a single line above
        // it.
        if (position==0) {
            viewHolder.mVline1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mVline1.setVisibility(View.GONE);
        }
        int colorId = 0;
        int imgSignId = 0;
        // Colors cycle every three rows: positions 0 and 3 are green, 1 and 4 orange, and the rest
        // blue. For example, position 5 gives 5 % 3 = 2, which is blue.
        switch (position%3){
            case 0:
                colorId = context.getResources().getColor(R.color.green_2);
                imgSignId =R.drawable.icon_sn_green;
                break;
            case 1:
                colorId = context.getResources().getColor(R.color.orange_3);
                imgSignId =R.drawable.icon_sn_orange;
                break;
            default:
                colorId = context.getResources().getColor(R.color.blue_4);
                imgSignId =R.drawable.icon_sn_blue;
                break;
        }
        viewHolder.mIvSign.setImageResource(imgSignId);
        viewHolder.mTvNum.setTextColor(colorId);
        // Displayed numbers are one-based, so position 0 reads 1.
        viewHolder.mTvNum.setText(position + 1 + "");
        // The adapter is the click listener for every delete icon. The position stored in the tag
        // just after tells onClick which row was pressed, and it is reset on each bind so a
        // recycled view reports its current row.
        viewHolder.mIvSnItemDelete.setOnClickListener(this);
        viewHolder.mIvSnItemDelete.setTag(position);
        return convertView;
    }

    private DeviceSnAdapter.onHandleSnCallback callback;
    public void setDeleteSnCallback(DeviceSnAdapter.onHandleSnCallback callback){
        this.callback=callback;
    }

    public interface onHandleSnCallback{
        void deleteSn(int position);
    }
    class ViewHolder {
        private ImageView mIvSign;
        private TextView mTvNum;
        private TextView mTvItemSn;
        private TextView mTvItemPwd;
        private ImageView mIvSnItemDelete;
        private ImageView mVline1;
        private ImageView mVline2;

        public ViewHolder(View convertView) {
            mIvSign = (ImageView) convertView.findViewById(R.id.iv_sign);
            mTvNum = (TextView) convertView.findViewById(R.id.tv_num);
            mTvItemSn = (TextView) convertView.findViewById(R.id.tv_item_sn);
            mTvItemPwd = (TextView) convertView.findViewById(R.id.tv_item_pwd);
            mIvSnItemDelete = (ImageView) convertView.findViewById(R.id.iv_sn_item_delete);
            mVline1 = (ImageView) convertView.findViewById(R.id.line_1);
            mVline2 = (ImageView) convertView.findViewById(R.id.line_2);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the position set as the icon's tag in getView; with no callback registered, the
        // click does nothing.
        int position = (int) v.getTag();
        if (callback!=null){
            callback.deleteSn(position);
        }

    }
}
