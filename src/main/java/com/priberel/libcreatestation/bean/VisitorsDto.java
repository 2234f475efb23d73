/*
 * Holds a page of visitor records plus an is_public_share string. Each nested VisitorDTO carries
 * creator details, contact fields, ids, text timestamps and a local VisitorState. All members are
 * plain accessors with no checks. The only field with a default is visitorState, which starts as
 * OLD until setVisitorState marks the record NEW.
 */
package com.priberel.libcreatestation.bean;

import java.util.List;

public class VisitorsDto {
    /**
     * No default: getPageList returns null, not an empty list, until setPageList runs, and the
     * list is returned by reference.
     */
    private List<VisitorDTO> pageList;

    /**
     * Kept as a String, not a boolean; nothing here interprets its value.
     */
    private String is_public_share;

    public String getIs_public_share() {
        return is_public_share;
    }

    public List<VisitorDTO> getPageList() {
        return pageList;
    }

    public void setIs_public_share(String is_public_share) {
        this.is_public_share = is_public_share;
    }

    public void setPageList(List<VisitorDTO> pageList) {
        this.pageList = pageList;
    }

    /**
     * Static nested class, so records exist independently of any VisitorsDto instance.
     */
    public static class VisitorDTO {
        private String create_language;

        /**
         * Both create_time and update_time are stored as unparsed text, so ordering or comparing
         * them needs parsing elsewhere.
         */
        private String create_time;

        private String create_user_account;

        private String create_user_email;

        /**
         * Creator and record ids are int while user_id below is a String, so comparing them needs
         * an explicit conversion.
         */
        private int create_user_id;

        private String create_user_mobile;

        private String create_user_name;

        private String email;

        private int id;

        private String installer;

        /**
         * is_active and share_type are plain ints with no range check and no named constants here.
         */
        private int is_active;

        private String language;

        private String moble_tel;

        /**
         * ps_id is an int here, while CreateStationBean in the same package keeps its ps_id as a
         * String.
         */
        private int ps_id;

        private String ps_name;

        private int share_type;

        private String update_time;

        private String user_account;

        private String user_id;

        private String user_name;

        /**
         * Initialised at declaration, so every new record starts as OLD; setVisitorState is the
         * only member here that can mark one NEW.
         */
        private VisitorState visitorState = VisitorState.OLD;

        public String getCreate_language() {
            return create_language;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreate_user_account() {
            return create_user_account;
        }

        public String getCreate_user_email() {
            return create_user_email;
        }

        public int getCreate_user_id() {
            return create_user_id;
        }

        public String getCreate_user_mobile() {
            return create_user_mobile;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getInstaller() {
            return installer;
        }

        public int getIs_active() {
            return is_active;
        }

        public String getLanguage() {
            return language;
        }

        public String getMoble_tel() {
            return moble_tel;
        }

        public int getPs_id() {
            return ps_id;
        }

        public String getPs_name() {
            return ps_name;
        }

        public int getShare_type() {
            return share_type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_account() {
            return user_account;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        /**
         * Never null unless null is passed to setVisitorState.
         */
        public VisitorState getVisitorState() {
            return visitorState;
        }

        public void setCreate_language(String create_language) {
            this.create_language = create_language;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCreate_user_account(String create_user_account) {
            this.create_user_account = create_user_account;
        }

        public void setCreate_user_email(String create_user_email) {
            this.create_user_email = create_user_email;
        }

        public void setCreate_user_id(int create_user_id) {
            this.create_user_id = create_user_id;
        }

        public void setCreate_user_mobile(String create_user_mobile) {
            this.create_user_mobile = create_user_mobile;
        }

        public void setCreate_user_name(String create_user_name) {
            this.create_user_name = create_user_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInstaller(String installer) {
            this.installer = installer;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setMoble_tel(String moble_tel) {
            this.moble_tel = moble_tel;
        }

        public void setPs_id(int ps_id) {
            this.ps_id = ps_id;
        }

        public void setPs_name(String ps_name) {
            this.ps_name = ps_name;
        }

        public void setShare_type(int share_type) {
            this.share_type = share_type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUser_account(String user_account) {
            this.user_account = user_account;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setVisitorState(VisitorState visitorState) {
            this.visitorState = visitorState;
        }

        /**
         * Only the two values OLD and NEW exist; the field above defaults to OLD.
         */
        public enum VisitorState {
            OLD,
            NEW
        }
    }
}
