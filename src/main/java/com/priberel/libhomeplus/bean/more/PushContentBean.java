/*
 * Wraps a list of push content items as one object; @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.priberel.libhomeplus.bean.more;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PushContentBean {

    /**
     * 推送内容列表
     */
    private ArrayList<PushContentListDTO> push_content_list;

    public ArrayList<PushContentListDTO> getPush_content_list() {
        return push_content_list;
    }

    public void setPush_content_list(ArrayList<PushContentListDTO> push_content_list) {
        this.push_content_list = push_content_list;
    }
}
