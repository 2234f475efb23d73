/*
 * A list adapter that shows the serial number of each unclaimed device with an add button. Tapping
 * the button passes that item to the optional listener.
 */
package com.priberel.librobot.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priberel.librobot.R;
import com.priberel.librobot.bean.RobotClaimInfo;
import com.elmelin.libsweep.base.BaseAdapter;
import com.elmelin.libsweep.base.BaseViewHolder;

import java.util.List;

public class RobotAddTipAdapter extends BaseAdapter<RobotClaimInfo.NotClaimInfoBean> {

    private OnAddClickListener clickListener;

    public RobotAddTipAdapter(List<RobotClaimInfo.NotClaimInfoBean> dataList, Context context, int... layoutIdMapper) {
        // The layout ids are passed to BaseAdapter as given.
        super(dataList, context, layoutIdMapper);
    }

    @Override
    protected void bindItem(BaseViewHolder baseViewHolder, int layoutId, RobotClaimInfo.NotClaimInfoBean itemData) {
        TextView tvSn = baseViewHolder.findView(R.id.tv_item_sn);
        tvSn.setText(itemData.getDevice_sn());
        TextView tvAdd = baseViewHolder.findView(R.id.tv_item_add);
        // The listener is set again on every bind, so a recycled row reports the item bound most
        // recently.
        tvAdd.setOnClickListener(v -> onAddClicked(itemData, v));

    }

    private void onAddClicked(RobotClaimInfo.NotClaimInfoBean sn, View view) {
        // Taps are dropped while no listener is set.
        if (clickListener != null) {
            clickListener.onAddClick(sn);
        }

    }

    public void setClickListener(OnAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnAddClickListener {
        void onAddClick(RobotClaimInfo.NotClaimInfoBean sn);
    }

}
