package com.priberel.operationlib.navigation;

import com.elmelin.util.common.StringUtils;
import com.priberel.operationlib.bean.UploadImgBean;
import com.priberel.operationlib.utils.DealStringUtils;

import java.util.ArrayList;

/**
 * Texts as the newer screens show them: "--" for an empty value, file names of uploaded images,
 * line breaks of a rule as HTML, and the attach ids of uploaded images.
 */
public class DisplayTextUtil {

    public static String toDisplayText(String text) {
        return StringUtils.toDisplayText(text);
    }

    public static String display(String text) {
        return StringUtils.toDisplayText(text);
    }

    public static String getFileName(String pathAndName) {
        return DealStringUtils.getFileName(pathAndName);
    }

    public static String formatHtml(String content) {
        return DealStringUtils.parseHtmlContent(content);
    }

    public static String toHtmlText(String content) {
        return DealStringUtils.parseHtmlContent(content);
    }

    public static String[] buildImageParam(ArrayList<UploadImgBean> images) {
        return DealStringUtils.dealAttachId(images);
    }
}
