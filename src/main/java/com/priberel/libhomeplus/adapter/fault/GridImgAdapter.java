/*
 * Shows uploaded attachment images in a grid. getView builds or reuses a row through a ViewHolder,
 * loads the attachment with Fresco in showDownloadImg and opens a full-screen viewer activity on
 * tap. The context field is taken from the parent on every getView call and later used by the
 * click listener and the failure callback, which only run after a row has been bound. A cell stays
 * disabled until its image finishes loading, so earlier taps are ignored.
 */
package com.priberel.libhomeplus.adapter.fault;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obsato.plug.ui.showphoto.ShowNetImageActivity;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.FaultInfoVo;
import com.elmelin.util.common.ScreenUtils;

import java.util.List;

/**
 * 已上传图片展示
 */
public class GridImgAdapter extends BaseAdapter {
    /**
     * Set in getView rather than in the constructor, so it is null until the first row is bound.
     */
    private Context context;
    private List<FaultInfoVo.AttachBean> imageList;

    public GridImgAdapter(List<FaultInfoVo.AttachBean> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the attachment; a caller wanting the bean must read
        // imageList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        context = parent.getContext();

        // A view without a holder tag is treated as fresh and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.opera_item_uploaded_img, parent, false);
            holder.ivUploadedImg = ((SimpleDraweeView) convertView.findViewById(R.id.ivUploadedImg));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind, so a recycled cell opens the image for its
        // current position.
        holder.ivUploadedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowNetImageActivity.class);
                // The viewer receives the https URL, while the thumbnail is loaded from
                // getAttach_url.
                intent.putExtra("image_url", imageList.get(position).getAttach_https_url());//网络图片url
                // Starting an activity from a context that is not an Activity requires a new task,
                // and the parent's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        showDownloadImg(position, holder);
        return convertView;
    }

    private void showDownloadImg(int position, final ViewHolder holder) {
        // Enabled again only in onFinalImageSet, so taps during loading or after a failure do
        // nothing.
        holder.ivUploadedImg.setEnabled(false);
        String accessKey = imageList.get(position).getAttach_url();
        // The image is decoded down to about 100 by 150 dp, and progressive rendering shows
        // partial images while they download.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(accessKey))
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(ScreenUtils.dp2px(100.0F), ScreenUtils.dp2px(150.0F)))
                .build();

        // Passing the recycled cell's old controller lets Fresco reuse it instead of attaching a
        // second one.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(holder.ivUploadedImg.getController());

        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // A grey background marks a failed load, and the cell stays disabled.
                holder.ivUploadedImg.setBackgroundColor(context.getResources().getColor(R.color.divider_grey));
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                holder.ivUploadedImg.setEnabled(true);

            }
        });
        holder.ivUploadedImg.setController(controllerBuilder.build());
    }

    /**
     * Holds the row's drawee view, stored as the row's tag so a recycled row skips the
     * findViewById lookup.
     */
    class ViewHolder {
        private SimpleDraweeView ivUploadedImg;

    }
}
