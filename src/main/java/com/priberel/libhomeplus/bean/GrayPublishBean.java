/*
 * Holds one gray-release message: its body text, an id, three int settings for prompting and
 * window style, and a list of buttons. Each button is a nested object whose fields are all
 * strings. There are only plain getters and setters and no initial values, so `body` and the
 * button list stay null and the ints stay 0 until they are set. The snake_case field names are
 * kept unchanged in the accessor names.
 */
package com.priberel.libhomeplus.bean;

import java.util.List;

public class GrayPublishBean {

    /** 灰度发布新闻的内容 */
    private String body;
    /** 灰度发布新闻按钮 */
    private List<CanaryReleaseButtonInfoQueryDtosBean> canary_release_button_info_query_dtos;
    /** 灰度发布新闻的id */
    private int guide_id;
    /** 是否每次都提示 */
    private int have_cancel;
    /** 弹窗样式 */
    private int window_style;

    /**
     * Unlike its neighbours, this field has no doc comment; it is an int that starts at 0 and is
     * read only through `getNeed_pop`.
     */
    private int need_pop;


    public String getBody() {
        return body;
    }

    public List<CanaryReleaseButtonInfoQueryDtosBean> getCanary_release_button_info_query_dtos() {
        return canary_release_button_info_query_dtos;
    }

    public int getGuide_id() {
        return guide_id;
    }

    public int getHave_cancel() {
        return have_cancel;
    }

    public int getNeed_pop() {
        return need_pop;
    }

    public int getWindow_style() {
        return window_style;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCanary_release_button_info_query_dtos(List<CanaryReleaseButtonInfoQueryDtosBean> canary_release_button_info_query_dtos) {
        this.canary_release_button_info_query_dtos = canary_release_button_info_query_dtos;
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

    public void setHave_cancel(int have_cancel) {
        this.have_cancel = have_cancel;
    }

    public void setNeed_pop(int need_pop) {
        this.need_pop = need_pop;
    }

    public void setWindow_style(int window_style) {
        this.window_style = window_style;
    }

    /**
     * Static nested type, so an instance can be created without a `GrayPublishBean`. Every field
     * is a String, including `master_button`, so any check on it must compare string values.
     */
    public static class CanaryReleaseButtonInfoQueryDtosBean {
        /** 按钮事件类型 */
        private String button_event_type;
        /**
         * The URL and `url_type` are stored side by side, and nothing here checks that they agree.
         */
        private String button_url;
        private String dev_key_value;
        /** 是否是主按钮 */
        private String master_button;
        /** 链接类型 */
        private String url_type;

        public String getButton_event_type() {
            return button_event_type;
        }

        public String getButton_url() {
            return button_url;
        }

        public String getDev_key_value() {
            return dev_key_value;
        }

        public String getMaster_button() {
            return master_button;
        }

        public String getUrl_type() {
            return url_type;
        }

        public void setButton_event_type(String button_event_type) {
            this.button_event_type = button_event_type;
        }

        public void setButton_url(String button_url) {
            this.button_url = button_url;
        }

        public void setDev_key_value(String dev_key_value) {
            this.dev_key_value = dev_key_value;
        }

        public void setMaster_button(String master_button) {
            this.master_button = master_button;
        }

        public void setUrl_type(String url_type) {
            this.url_type = url_type;
        }
    }
}
