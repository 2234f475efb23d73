/*
 * Upload-mode grid adapter over UploadImgBean items, capped at maxImgCount. getUploadView first
 * resets every overlay on the cell, then shows either the trailing add cell or the image with its
 * upload state drawn by setImgShow. Taps go to the FreshImgCallBack: the add button opens the
 * gallery, the image previews its position with TAG_UPLOAD, and the delete icon passes its
 * position to updateGvImgShow.
 */
package com.priberel.operationlib.adapter.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.UploadImgBean;

public class ImgUploadAdapter extends ImgAdapter<UploadImgBean>
{

	public ImgUploadAdapter(int tag_img, int maxImgCount)
	{
		this.tag_img = tag_img;
		this.maxImgCount = maxImgCount;
	}

	@Override
	protected View getUploadView(final int position, View view, ViewGroup viewGroup)
	{
		ViewHolder holder;
		if (view != null)
		{
			holder = (ViewHolder) view.getTag();
		} else
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.opera_item_img_load, null);
			holder.sdvItemShowImg = (SimpleDraweeView) view.findViewById(R.id.sdvItemShowImg);
			holder.ivDeleteImg = (ImageView) view.findViewById(R.id.ivDeleteImg);
			holder.tvUploadSuccess = (TextView) view.findViewById(R.id.tvUploadSuccess);
			holder.ivItemAdd = (ImageView) view.findViewById(R.id.ivItemAdd);
			// Set only once at inflation, because opening the gallery does not depend on the
			// position.
			holder.ivItemAdd.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					freshImgCallBack.openGallery();
				}
			});
			holder.rlItemShow = (RelativeLayout) view.findViewById(R.id.rlItemShow);
			holder.pbUploading = (ProgressBar) view.findViewById(R.id.pbUploading);
			holder.tvProgress = (TextView) view.findViewById(R.id.tvProgress);
			view.setTag(holder);
		}
		// Every overlay is reset on each bind, since a recycled cell still carries the state of
		// the item it showed before.
		holder.ivItemAdd.setVisibility(View.GONE);
		holder.rlItemShow.setVisibility(View.GONE);
		holder.tvUploadSuccess.setVisibility(View.GONE);
		holder.sdvItemShowImg.setAlpha(1.0f);
		holder.ivDeleteImg.setVisibility(View.VISIBLE);
		holder.pbUploading.setVisibility(View.GONE);
		holder.tvProgress.setVisibility(View.GONE);
		// Only the last cell is the add cell, and only while below the limit: with maxImgCount 9
		// and 3 images getCount is 4, so position 3 shows the add button.
		if (imgList.size() < maxImgCount && position == getCount() - 1)
		{
			holder.ivItemAdd.setVisibility(View.VISIBLE);
		} else
		{
			setImgShow(position, holder);
		}
		// Rebound on every bind, because a recycled cell now stands for a different position.
		holder.sdvItemShowImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				freshImgCallBack.previewImg(position, TAG_UPLOAD);

			}
		});
		holder.ivDeleteImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				freshImgCallBack.updateGvImgShow(position);
			}
		});
		return view;
	}


	private void setImgShow(int position, ViewHolder holder)
	{
		holder.ivItemAdd.setVisibility(View.GONE);
		holder.rlItemShow.setVisibility(View.VISIBLE);
		showImg(holder.sdvItemShowImg, imgList.get(position).getImg_url());
		// An item being uploaded is faded and loses its delete icon; below 100 it shows the bar
		// and a percentage, so 45 gives 45%, and at 100 or above it shows the success text.
		if (imgList.get(position).is_upload())
		{
			holder.sdvItemShowImg.setAlpha(0.5f);
			if (imgList.get(position).getUpload_progress() < 100)
			{
				holder.pbUploading.setProgress(imgList.get(position).getUpload_progress());
				holder.pbUploading.setVisibility(View.VISIBLE);
				holder.tvProgress.setText(imgList.get(position).getUpload_progress() + "%");
				holder.tvProgress.setVisibility(View.VISIBLE);
			} else
			{
				holder.tvUploadSuccess.setText(R.string. I18N_COMMON_IMAGE_UPLOAD_SUCCESS);
				holder.tvUploadSuccess.setVisibility(View.VISIBLE);
			}
			holder.ivDeleteImg.setVisibility(View.GONE);
		} else if (imgList.get(position).getUpload_progress() > 0)
		{
			// Reached when the item is not uploading but has progress above zero, which is drawn
			// as a failed upload; with progress 0 the plain image keeps its delete icon.
			holder.sdvItemShowImg.setAlpha(0.5f);
			holder.tvUploadSuccess.setText(R.string.I18N_COMMON_UPLOADED_FAILED);
			holder.tvUploadSuccess.setVisibility(View.VISIBLE);
			holder.ivDeleteImg.setVisibility(View.GONE);
		}
	}

	class ViewHolder
	{
		private RelativeLayout rlItemShow;
		private SimpleDraweeView sdvItemShowImg;
		private TextView tvUploadSuccess;
		private TextView tvProgress;
		private ProgressBar pbUploading;
		private ImageView ivItemAdd;
		private ImageView ivDeleteImg;
	}


}
