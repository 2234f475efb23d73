/*
 * Backs a grid of the images attached to a fault. The constructor keeps the given list, using an
 * empty one for null. Each cell reuses or inflates an item view and loads its picture by URL into
 * a Fresco view.
 */
package com.priberel.operationlib.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.vo.FaultInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos attached to a fault, in a grid (the https address when the server gives one).
 */
public class ImageGridAdapter extends BaseAdapter {

    private final List<FaultInfoVo.AttachBean> attachments;

    public ImageGridAdapter(List<FaultInfoVo.AttachBean> attachments) {
        // A null list becomes empty so getCount and getView need no null checks; a non-null list
        // is kept by reference, not copied.
        this.attachments = attachments == null ? new ArrayList<>() : attachments;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opera_item_img_show, parent, false);
        }
        FaultInfoVo.AttachBean attach = attachments.get(position);
        // Uses the https address and falls back to attach_url only when the https one is null or
        // empty.
        String url = TextUtils.isEmpty(attach.getAttach_https_url()) ? attach.getAttach_url() : attach.getAttach_https_url();
        SimpleDraweeView image = convertView.findViewById(R.id.sdvItemShowImg);
        if (!TextUtils.isEmpty(url)) {
            image.setImageURI(url);
        }
        return convertView;
    }
}
