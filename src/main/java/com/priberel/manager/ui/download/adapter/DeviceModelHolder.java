/*
 * Binds one device model to a list row. It shows the model name or a fallback text, hides the
 * divider on the row whose position is the shared count minus one, and forwards taps on the name
 * to a listener. setItemCount must get the list size before rows bind, because every holder reads
 * the same static count.
 */
package com.priberel.manager.ui.download.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.manager.R;
import com.priberel.manager.ui.download.bean.RomPackageResultBean;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * 设备型号
 */
public class DeviceModelHolder extends BaseViewHolder<RomPackageResultBean.DeviceModelBean> {
    private final TextView modelText;
    private View divider;
    /**
     * Static, so one value serves every holder; with the default 0 the check compares against -1
     * and no divider is hidden.
     */
    private static int itemCount = 0;
    private OnModelClickListener modelClickListener;

    public DeviceModelHolder(ViewGroup parent) {
        super(parent, R.layout.item_device_model);
        modelText = itemView.findViewById(R.id.model_text);
        divider = itemView.findViewById(R.id.divider);
    }

    private void notifyModelClicked(RomPackageResultBean.DeviceModelBean item, View v) {
        if (modelClickListener != null) {
            modelClickListener.onModelClick(item);
        }
    }

    @Override
    public void setData(final RomPackageResultBean.DeviceModelBean item, long previewsPos, long currPos) {
        super.setData(item, previewsPos, currPos);
        // A null item leaves the text the recycled view already held; a null or empty model name
        // shows the unknown-string resource.
        if (item != null) {
            modelText.setText(TextUtils.isEmpty(item.getDevice_model()) ? ResourceUtils.getString(R.string.operation_activity_unknown_str) : item.getDevice_model());
        }
        // Example: after setItemCount(3), the row at position 2 gets an INVISIBLE divider, which
        // still takes up space, and rows 0 and 1 show theirs.
        if(currPos==(long)(itemCount-1)){
            divider.setVisibility(View.INVISIBLE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
        // Set again on every bind, so the lambda captures the current item rather than one from an
        // earlier use of this view.
        modelText.setOnClickListener((v) -> {
            notifyModelClicked(item, v);
        });
    }

    public void setModelClickListener(OnModelClickListener modelClickListener) {
        this.modelClickListener = modelClickListener;
    }

    public static void setItemCount(int count) {
        itemCount = count;
    }


    public interface OnModelClickListener {
        void onModelClick(RomPackageResultBean.DeviceModelBean item);
    }
}
