/*
 * Backs an image grid in one of two modes: display mode shows one cell per image, and upload mode
 * adds a trailing "add" cell until the maximum count is reached. Subclasses set the mode (and the
 * maximum) in their constructors and override getShowView or getUploadView; getView sends each
 * cell to one of them. setImgShowFresh must be called before any cell is tapped, because the
 * subclasses' click handlers call the callback without a null check. showImg turns bare local
 * paths into file URIs in upload mode and loads each image through Fresco.
 */
package com.priberel.libhomeplus.adapter.image;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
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

import java.util.ArrayList;

public class ImgAdapter<T> extends BaseAdapter {
    //图片展示模式
    public static final int TAG_PHOTOS  = 100;
    //上传照片模式
    public static final int TAG_UPLOAD = 200;

    protected FreshImgCallBack freshImgCallBack;
    protected ArrayList<T> imgList = new ArrayList<T>();//图片集合
    /**
     * Defaults to 0, which matches neither mode, so getCount returns 0 until a subclass sets it.
     */
    protected int tag_img;//图片显示模式
    /**
     * Read only in upload mode; left at 0 it makes getCount return 0 there too.
     */
    protected int maxImgCount;//最多显示几张图片

    public void setImgShowFresh(FreshImgCallBack freshImgCallBack) {
        this.freshImgCallBack = freshImgCallBack;
    }

    /**
     * 更新图片数据
     *
     * @param imgs
     */
    public void updateImgData(ArrayList<T> imgs) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // up at the next refresh; passing null makes getCount throw.
        this.imgList = imgs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(tag_img==ImgAdapter.TAG_PHOTOS){
            return imgList.size();
        }else if(tag_img==ImgAdapter.TAG_UPLOAD){
            // Example with max 9: 3 images give 4 cells (the last is the add cell); 9 or more
            // images give exactly 9 cells and no add cell.
            if(imgList.size() < maxImgCount){
                return imgList.size() + 1;
            }else{
                return maxImgCount;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below imgList.size(); the upload-mode add cell has no backing
        // item.
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (tag_img==ImgAdapter.TAG_UPLOAD) {
            return getUploadView(position, convertView, parent);
        } else {
            // Any mode other than TAG_UPLOAD, including an unset 0, is drawn as a display cell.
            return getShowView(position, convertView, parent);
        }
    }

    /**
     * 显示图片
     *
     * @param sdvImg
     * @param img
     */
    public void showImg(SimpleDraweeView sdvImg, String img) {
        String path = "";
        if (this.tag_img==ImgAdapter.TAG_UPLOAD&&!img.contains("http://") && !img.contains("https://")) {//加载本地图片
            path = "file://" + img;
        } else {
            path = img;
        }

        showLocalImg(sdvImg, path);
    }

    /**
     * 加载图片
     * @param simpleDraweeView
     * @param url
     */
    private void showLocalImg(final SimpleDraweeView simpleDraweeView, String url) {
        //设置加载图片
        Uri uri = Uri.parse(url);
        // The 400x400 resize hint makes Fresco decode a downsampled bitmap instead of a full-size
        // one.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)//加载进度渐显
                .setResizeOptions(new ResizeOptions(400, 400))//配置加载图片大小,减少内存
                .build();
        // Passing the view's current controller lets Fresco reuse it when a recycled cell is bound
        // again.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)//自动播放动画
                .setTapToRetryEnabled(true)//重新加载图片
                .setOldController(simpleDraweeView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                simpleDraweeView.setBackgroundColor(Color.GRAY);//加载失败,设置背景
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                simpleDraweeView.setEnabled(true);//加载成功
            }
        });
        simpleDraweeView.setController(controller.build());
    }

    /**
     * Both base versions return null; a subclass must override the method for the mode it uses.
     */
    protected View getShowView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View getUploadView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
