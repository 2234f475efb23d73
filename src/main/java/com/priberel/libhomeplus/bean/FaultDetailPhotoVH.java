/*
 * Binds a ListViewCommBean whose value is a list of images into a titled row with a GridView,
 * building a fresh GridImgAdapter on each bind.
 */
package com.priberel.libhomeplus.bean;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.fault.GridImgAdapter;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class FaultDetailPhotoVH extends BaseViewHolder<ListViewCommBean> {

    TextView tvNameText;
    GridView gvPhoto;


    public FaultDetailPhotoVH(ViewGroup itemView, int viewType) {
        super(itemView, R.layout.item_fault_detail_warn_photo);

        tvNameText = this.itemView.findViewById(R.id.name_text);
        gvPhoto = this.itemView.findViewById(R.id.image_grid);
    }

    @Override
    public void setData(ListViewCommBean data) {
        super.setData(data);
        tvNameText.setText(TextUtils.isEmpty(data.getName()) ? "--" : data.getName());
        // The value is cast as a raw List. When it is null, no adapter is set and the grid keeps
        // whatever adapter it already had.
        if (data.getValue()!=null){
            List list = (List) data.getValue();
            gvPhoto.setAdapter(new GridImgAdapter(list));
        }
    }
}
