/*
 * Describes one push content option with its code, title and caption, plus a local checked flag
 * that starts false and records whether the option is selected. Every field is a plain get/set
 * pair with no validation, so null strings pass through unchanged.
 */
package com.priberel.libhomeplus.bean.more;

import androidx.annotation.Keep;

@Keep
public class PushContentListDTO {

    // 是否选中
    private boolean checked = false;

    /**
     * 推送内容标题caption
     */
    private String content_caption;

    /**
     * 推送内容code
     */
    private String content_code;

    /**
     * 推送内容标题
     */
    private String content_title;

    public String getContent_caption() {
        return content_caption;
    }

    public String getContent_code() {
        return content_code;
    }

    public String getContent_title() {
        return content_title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContent_caption(String content_caption) {
        this.content_caption = content_caption;
    }

    public void setContent_code(String content_code) {
        this.content_code = content_code;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

}
