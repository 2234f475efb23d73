/*
 * Display-mode adapter over a list of image URL or path strings. Each cell holds one
 * SimpleDraweeView, reused through a ViewHolder stored in the view tag. Tapping a cell asks the
 * callback to preview that position with TAG_PHOTOS.
 */
package com.priberel.libhomeplus.adapter.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.libhomeplus.R;

public class ImgShowAdapter extends ImgAdapter<String> {

    /**
     * getShowView runs only when tag_img is not TAG_UPLOAD.
     */
    public ImgShowAdapter(int tag_img) {
        super.tag_img = tag_img;
    }

    /**
     * The click listener is set on every bind, not only at inflation, so a recycled cell previews
     * its current position.
     */
    @Override
    protected View getShowView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_item_img_show, null);
            holder.sdvItemShowImg = (SimpleDraweeView) view.findViewById(R.id.sdvItemShowImg);
            view.setTag(holder);
        }
        //图片预览
        holder.sdvItemShowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshImgCallBack.previewImg(position,TAG_PHOTOS);
            }
        });
        showImg(holder.sdvItemShowImg, imgList.get(position));
        return view;
    }

    class ViewHolder {
        private SimpleDraweeView sdvItemShowImg;//图片显示
    }
}
