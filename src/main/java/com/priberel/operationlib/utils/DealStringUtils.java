/*
 * Static helpers that shape strings for display and pull attachment ids and serial-number checks
 * out of bean lists.
 */
package com.priberel.operationlib.utils;

import com.priberel.operationlib.bean.PowerInfoSnInfo;
import com.priberel.operationlib.bean.UploadImgBean;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealStringUtils {

    /** Whether the text is an e-mail address. */
    public static boolean isEmail(String text) {
        return StringUtils.isEmail(text);
    }

    /**
     * @Title: formatTime4Grid
     * @Description: 若数据中带有时间，则只返回年月日,若没有则原值返回。
     */
    public static String formatTime4Grid(String timeSrc) {
        // A 19-character value keeps its first 10 characters, and a value of 10 or fewer is
        // returned unchanged. A null input throws inside the try and comes back as null.
        String result = timeSrc;
        try {
            if (timeSrc.length() > 10) {
                result = timeSrc.substring(0, 10);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String parseHtmlContent(String content) {
        // Only line-feed characters are replaced, so "a\r\nb" becomes "a\r<br>b". Empty input is
        // returned unchanged.
        if (StringUtils.isNotEmpty(content) && (content.contains("\n") || content.contains("\r\n") || content.contains("\\n"))) {
            content = content.replace("\n", "<br>");
        }
        return content;
    }

    public static String dealDirtyString(String data) {
        // Values that StringUtils reports empty are shown as the "--" placeholder.
        if (StringUtils.isEmpty(data)) {
            return "--";
        } else {
            return data;
        }
    }

    public static String getFileName(String pathAndName) {
        // Returns the text after the last slash: "a/b/c.jpg" gives "c.jpg", "dir/" gives an empty
        // string, and a path with no slash gives null.
        int start = pathAndName.lastIndexOf("/");
        String fileName = null;
        if (start != -1) {
            fileName = pathAndName.substring(start + 1, pathAndName.length());
        }
        return fileName;
    }

    public static boolean judgeChineseInput(String key) {
        boolean isChinese = false;
        try {
            // matches() needs the whole key to be one character in this range. One such character
            // gives true, two give false, and a null key is caught and gives false.
            String regEx = "[\\u4e00-\\u9fa5]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(key);
            isChinese = m.matches();
        } catch (Exception e) {
            isChinese = false;
        }
        return isChinese;
    }

    /**
     * Copies the non-empty attach ids in list order, so three items with the second lacking an id
     * give a two-element array. No ids, or an exception such as a null list, give null.
     */
    public static String[] dealAttachId(ArrayList<UploadImgBean> imgList) {
        String[] attach_id = null;
        try {
            ArrayList<UploadImgBean> tempList = new ArrayList<>();
            for (UploadImgBean item : imgList) {
                if (StringUtils.isNotEmpty(item.getAttach_id())) {
                    tempList.add(item);
                }
            }
            if (ListUtils.isNotEmpty(tempList)) {
                attach_id = new String[tempList.size()];
                for (int i = 0; i < tempList.size(); i++) {
                    String imgId = tempList.get(i).getAttach_id();
                    if (StringUtils.isNotEmpty(imgId)) {
                        attach_id[i] = imgId;
                    }
                }
            }

        } catch (Exception e) {
            attach_id = null;
        }
        return attach_id;
    }

    /**
     * Returns true as soon as any item has an empty new SN; an empty list gives false.
     */
    public static boolean isSnListEmpty(ArrayList<PowerInfoSnInfo> snList) {
        boolean res = false;
        for (PowerInfoSnInfo item : snList) {
            if (StringUtils.isEmpty(item.getNewSn())) {
                res = true;
                break;
            }
        }
        return res;
    }
}
