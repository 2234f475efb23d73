/*
 * Binds power data points into rows of up to three columns: the x label, the first value and, when
 * timeType is 1, the second value. A single entry with an empty first value is drawn as an empty
 * view instead of a row.
 */
package com.priberel.operationlib.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.PowerInfoBean;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

public class PowerInfoListAdapter extends ListBaseAdapter<PowerInfoBean> {
    /**
     * Selects whether the third column is shown: 1 shows it, and any other value hides it.
     */
    private int timeType =  1;

    /**
     * Only stores the value, so rows pick it up when they are next bound; the setter itself does
     * not refresh the list.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    @Override
    protected View getRealView(int position, View v, ViewGroup vg) {
        Item item;
        if (v != null && v.getTag() != null) {
            item = (Item) v.getTag();

        } else {
        	item=new Item();
            v = LayoutInflater.from(vg.getContext()).inflate(R.layout.power_info_item, null);
           item.line= v.findViewById(R.id.bottom_line);
           item.mTv1=(TextView)v.findViewById(R.id.text1);
           item.mTv2=(TextView) v.findViewById(R.id.text2);
           item.mTv3=(TextView) v.findViewById(R.id.text3);
            v.setTag(item);
        }

        PowerInfoBean powerInfoBean = mDatas.get(position);
        // The blank view has no tag, so if it is later offered for reuse the check above inflates
        // a fresh row.
        if(mDatas.size()==1&&TextUtils.isEmpty(mDatas.get(0).getDataY1())){
        	v=new View(vg.getContext());
        }else {
        	item.mTv1.setText(powerInfoBean.getDataX());
		item.mTv2.setText(TpzUtils.formatTosepara(powerInfoBean.getDataY1()));
		if (timeType == 1) {
			item.mTv3.setVisibility(View.VISIBLE);

			// A missing second value shows "--" instead of a formatted number.
			if (powerInfoBean.getDataY2() == null) {
				item.mTv3.setText("--");
			} else {
				item.mTv3.setText(TpzUtils.formatTosepara(powerInfoBean.getDataY2()));
			}
		} else {
			item.mTv3.setVisibility(View.GONE);
		}
		// The bottom line appears only under the last row, e.g. position 2 of three entries.
		if(position==mDatas.size()-1){
			item.line.setVisibility(View.VISIBLE);
		}else{
			item.line.setVisibility(View.GONE);
		}
		}
        return v;
    }

    class Item {
    	TextView mTv1;
    	TextView mTv2;
    	TextView mTv3;
    	View line;
    }
}
