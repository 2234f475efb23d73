/*
 * Prepares data for uploading several images: it takes the file name from a path and gathers the
 * non-empty attach ids of UploadImgBean items into an array.
 */
package com.priberel.libhomeplus.utils;

import com.priberel.libhomeplus.bean.UploadImgBean;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;

/**
 * 描述:     多张图片上传工具
 */
public class UpLoadImgUtils {

    /**
     * Returns the text after the last slash, so "a/b.png" gives "b.png". A trailing slash gives an
     * empty string, a path without a slash gives null, and a null path throws.
     */
    public static String getFileName(String pathandname) {
        int start =pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start +1, pathandname.length());
        } else {
            return null;
        }
    }

    /**
     * Items with empty ids are filtered out first, so the array has no gaps. The method returns
     * null when no id remains, or when any exception occurs, such as a null list.
     */
    public static String[] dealAttachId(ArrayList<UploadImgBean> uploadImgs) {
        try {
            ArrayList<UploadImgBean> imgBeans = new ArrayList<>();
            for (UploadImgBean imgBean : uploadImgs) {
                if (StringUtils.isNotEmpty(imgBean.getAttach_id())) {
                    imgBeans.add(imgBean);
                }
            }
            if (ListUtils.isNotEmpty(imgBeans)) {
                String[] attach_id = new String[imgBeans.size()];
                for (int i = 0; i < imgBeans.size(); i++) {
                    String tempAttachId = imgBeans.get(i).getAttach_id();
                    if (StringUtils.isNotEmpty(tempAttachId)) {
                        attach_id[i] = tempAttachId;
                    }
                }
                return attach_id;
            }else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }
}
