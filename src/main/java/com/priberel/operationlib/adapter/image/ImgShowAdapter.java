/*
 * Photo-mode grid adapter: each cell shows one image path from imgList, and tapping it asks the
 * callback to preview that position with TAG_PHOTOS.
 */
package com.priberel.operationlib.adapter.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priberel.operationlib.R;

public class ImgShowAdapter extends ImgAdapter<String>
{

	public ImgShowAdapter(int tag_img)
	{
		this.tag_img = tag_img;
	}

	@Override
	protected View getShowView(final int position, View view, ViewGroup viewGroup)
	{
		ViewHolder holder;
		// A recycled cell brings its holder in its tag; a new cell is inflated, looked up and
		// tagged with a holder once.
		if (view != null)
		{
			holder = (ViewHolder) view.getTag();
		} else
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.opera_item_img_show, null);
			holder.sdvItemShowImg = (SimpleDraweeView) view.findViewById(R.id.sdvItemShowImg);
			view.setTag(holder);
		}
		// Paths reach showImg unchanged, since the file scheme is only added in upload mode.
		showImg(holder.sdvItemShowImg, imgList.get(position));
		// The listener is set on every bind too, so a recycled cell opens the position it shows now.
		holder.sdvItemShowImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				freshImgCallBack.previewImg(position, TAG_PHOTOS);
			}
		});
		return view;
	}


	class ViewHolder
	{
		private SimpleDraweeView sdvItemShowImg;
	}


}
