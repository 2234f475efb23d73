/*
 * Upload-mode adapter over UploadImgBean items. Each cell is either the trailing add button, which
 * opens the gallery, or an image with a status overlay. getUploadView first resets every overlay
 * to a default state, then either shows the add button or hands off to setImgShow. Status comes
 * from is_upload and upload_progress: uploading with progress below 100 shows a bar and
 * percentage, uploading at 100 or more shows a success label, and not uploading with progress
 * above 0 shows a failure label. Preview and delete taps pass the cell position to
 * FreshImgCallBack.
 */
package com.priberel.libhomeplus.adapter.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.UploadImgBean;

public class ImgUploadAdapter extends ImgAdapter<UploadImgBean> {

    /**
     * tag_img must be TAG_UPLOAD for getView to reach getUploadView; maxImgCount caps the number
     * of cells.
     */
    public ImgUploadAdapter(int tag_img, int maxImgCount) {
        super.tag_img = tag_img;
        super.maxImgCount = maxImgCount;
    }

    @Override
    protected View getUploadView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hp_item_img_load, null);
            holder.sdvItemShowImg = (SimpleDraweeView) view.findViewById(R.id.sdvItemShowImg);
            holder.ivDeleteImg = (ImageView) view.findViewById(R.id.ivDeleteImg);
            holder.tvUploadSuccess = (TextView) view.findViewById(R.id.tvUploadSuccess);

            holder.ivItemAdd = (ImageView) view.findViewById(R.id.ivItemAdd);
            // Set once at inflation because opening the gallery does not depend on position.
            holder.ivItemAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freshImgCallBack.openGallery();
                }
            });
            holder.rlItemShow = (RelativeLayout) view.findViewById(R.id.rlItemShow);

            holder.pbUploading = (ProgressBar) view.findViewById(R.id.pbUploading);
            holder.tvProgress = (TextView) view.findViewById(R.id.tvProgress);

            view.setTag(holder);
        }
        // A recycled convertView may still carry the previous item's state, such as alpha 0.5, a
        // hidden delete icon or a visible progress bar, so every overlay is reset before the new
        // state is applied.
        holder.ivItemAdd.setVisibility(View.GONE);
        holder.rlItemShow.setVisibility(View.GONE);
        holder.tvUploadSuccess.setVisibility(View.GONE);

        holder.sdvItemShowImg.setAlpha(1f);
        holder.ivDeleteImg.setVisibility(View.VISIBLE);
        holder.pbUploading.setVisibility(View.GONE);
        holder.tvProgress.setVisibility(View.GONE);
        // With max 9 and 3 images, getCount is 4, so position 3 is the add cell; once the list is
        // full, every position is an image.
        if (imgList.size() < maxImgCount && position == getCount() - 1) {//添加图片
            holder.ivItemAdd.setVisibility(View.VISIBLE);
        } else {//显示图片
            setImgShow(position, holder);
        }

        //图片预览
        holder.sdvItemShowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freshImgCallBack.previewImg(position, TAG_UPLOAD);
            }
        });
        //删除图片
        holder.ivDeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the position; removing the item and refreshing the grid are left to
                // the callback.
                freshImgCallBack.updateGvImgShow(position);
            }
        });
        return view;
    }

    /**
     * 图片显示
     *
     * @param position
     * @param holder
     */
    private void setImgShow(int position, ViewHolder holder) {
        holder.ivItemAdd.setVisibility(View.GONE);
        holder.rlItemShow.setVisibility(View.VISIBLE);
        showImg(holder.sdvItemShowImg, imgList.get(position).getImg_url());
        //上传状态
        if (imgList.get(position).is_upload()) {
            holder.sdvItemShowImg.setAlpha(0.5f);
            // Example: progress 42 sets the bar to 42 and the label to "42%".
            if (imgList.get(position).getUpload_progress() < 100) {//上传中
                holder.pbUploading.setProgress(imgList.get(position).getUpload_progress());
                holder.pbUploading.setVisibility(View.VISIBLE);
                holder.tvProgress.setText(imgList.get(position).getUpload_progress() + "%");
                holder.tvProgress.setVisibility(View.VISIBLE);
            } else {//上传成功
                holder.tvUploadSuccess.setText(R.string.I18N_COMMON_IMAGE_UPLOAD_SUCCESS);
                holder.tvUploadSuccess.setVisibility(View.VISIBLE);
            }
            holder.ivDeleteImg.setVisibility(View.GONE);
        } else if (imgList.get(position).getUpload_progress() > 0) {//上传失败
            holder.sdvItemShowImg.setAlpha(0.5f);
            holder.tvUploadSuccess.setText(R.string.I18N_COMMON_UPLOADED_FAILED);
            holder.tvUploadSuccess.setVisibility(View.VISIBLE);
            holder.ivDeleteImg.setVisibility(View.GONE);
        }
    }

    class ViewHolder {
        private RelativeLayout rlItemShow;

        private SimpleDraweeView sdvItemShowImg;
        private ImageView ivDeleteImg;
        private TextView tvUploadSuccess;

        private ProgressBar pbUploading;
        private TextView tvProgress;

        private ImageView ivItemAdd;
    }

}
