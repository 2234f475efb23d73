/*
 * Backs a grid of image cells in one of two modes chosen by tag_img: a read-only photo list, or an
 * upload list that adds a trailing add cell until maxImgCount is reached. getCount sizes the grid
 * for the mode, and getView routes each cell to getShowView or getUploadView, which subclasses
 * override to build the cells. Cells load pictures through showImg, which builds a new Fresco
 * request and controller on every bind. Taps are reported to the FreshImgCallBack, so it must be
 * set with setImgShowFresh before any cell is clicked.
 */
package com.priberel.operationlib.adapter.image;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

public class ImgAdapter<T> extends BaseAdapter
{
	protected ArrayList<T> imgList = new ArrayList<>();

	/**
	 * Mode flag, TAG_PHOTOS or TAG_UPLOAD, set by subclass constructors and read by getCount,
	 * getView and showImg.
	 */
	protected int tag_img;
	public final static int TAG_PHOTOS = 100, TAG_UPLOAD = 200;
	protected int maxImgCount;
	protected FreshImgCallBack freshImgCallBack;

	public void setImgShowFresh(FreshImgCallBack callBack)
	{
		this.freshImgCallBack = callBack;
	}

	public void updateImgData(ArrayList<T> list)
	{
		// Keeps the caller's list object itself, so later changes to that list show after the next
		// notify.
		this.imgList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount()
	{
		// Example in upload mode with maxImgCount 9: 3 images give 4 cells, the last being the add
		// cell, while 9 images give 9 cells and no add cell. Any tag value other than the two
		// constants gives an empty grid.
		if (tag_img == TAG_PHOTOS)
			return imgList.size();
		else if (tag_img == TAG_UPLOAD)
		{
			// one extra cell for the "add" button until the limit is reached
			if (imgList.size() < maxImgCount)
				return imgList.size() + 1;
			else
				return maxImgCount;
		} else
		{
			return 0;
		}
	}

	@Override
	public Object getItem(int i)
	{
		return imgList.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		switch (tag_img)
		{
			case TAG_UPLOAD:
				return getUploadView(i, view, viewGroup);
			case TAG_PHOTOS:
			// Any tag other than TAG_UPLOAD falls through to the show layout.
			default:
				return getShowView(i, view, viewGroup);
		}
	}

	/**
	 * The base versions return no view; each subclass overrides the one for its mode.
	 */
	protected View getUploadView(int i, View view, ViewGroup viewGroup)
	{
		return null;
	}

	protected View getShowView(int i, View view, ViewGroup viewGroup)
	{
		return null;
	}

	public void showImg(final SimpleDraweeView view, String img_path)
	{
		if (tag_img == TAG_UPLOAD)
		{
			// local paths need the file scheme for Fresco
			if (!img_path.contains("http://") && !img_path.contains("https://"))
			{
				img_path = "file://" + img_path;
			}
		}
		showLocalImg(view, img_path);
	}


	private void showLocalImg(final SimpleDraweeView simpleDraweeView, String imgUrl)
	{
		// Asks Fresco to downsample to about 400 by 400 so each cell holds a small bitmap, and to
		// draw progressively as data arrives.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(400, 400)).build();
		// Handing over the view's current controller lets Fresco reuse it when a recycled cell is
		// rebound.
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).setTapToRetryEnabled(true).setOldController(simpleDraweeView.getController());
		// A loaded image re-enables the view, while a failed load paints a gray background;
		// tap-to-retry lets the user try the load again.
		BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>()
		{
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim)
			{
				super.onFinalImageSet(id,  imageInfo, anim);
				simpleDraweeView.setEnabled(true);
			}

			@Override
			public void onFailure(String id, Throwable throwable)
			{
				super.onFailure(id,  throwable);
				simpleDraweeView.setBackgroundColor(Color.GRAY);
			}
		};
		builder.setControllerListener(controllerListener);
		DraweeController controller = builder.build();
		simpleDraweeView.setController(controller);
	}
}
