package com.priberel.libhomeplus.util;

import android.text.TextUtils;

import com.priberel.libhomeplus.bean.UploadImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Names and ids of the photos a form uploads.
 */
public class ImageUtils {

    /** The file name after the last '/', e.g. "a/b.jpg" gives "b.jpg"; null when there is no '/'. */
    public static String getFileName(String path) {
        int start = path.lastIndexOf('/');
        return start == -1 ? null : path.substring(start + 1);
    }

    /** The attach ids of the uploaded photos (those that got one), for a form's attach_ids; null when none has. */
    public static String[] toAttachParam(List<UploadImgBean> images) {
        List<String> ids = new ArrayList<>();
        for (UploadImgBean image : images) {
            if (!TextUtils.isEmpty(image.getAttach_id())) {
                ids.add(image.getAttach_id());
            }
        }
        return ids.isEmpty() ? null : ids.toArray(new String[0]);
    }
}
