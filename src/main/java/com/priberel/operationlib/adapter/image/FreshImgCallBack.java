/*
 * Receives taps from image grid cells: add, delete and preview.
 */
package com.priberel.operationlib.adapter.image;

public interface FreshImgCallBack
{
	void openGallery();

	void updateGvImgShow(int position);

	void previewImg(int position,int mTagImg);
}
