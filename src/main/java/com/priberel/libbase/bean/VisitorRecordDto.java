/*
 * Holds one page of visitor records as read from JSON: the rows of this page, the count of all
 * records, and one nested class per visitor. The accessors only copy fields.
 */
package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of getPsVisitorShareRecordList: the visitors the user shared plants with before, offered
 * again when a plant is shared.
 */
public class VisitorRecordDto implements Serializable {
    /**
     * Holds only this page's rows; it is null when the JSON has no pageList.
     */
    private ArrayList<VisitorListDTO> pageList;
    /**
     * Counts all records, not just this page. For example, 25 with 10 rows here means further
     * pages remain.
     */
    private int rowCount;

    public ArrayList<VisitorListDTO> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<VisitorListDTO> pageList) {
        this.pageList = pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /** One visitor: reached by mobile number or, without one, by e-mail. */
    public static class VisitorListDTO implements Serializable {
        /**
         * All four fields are plain strings taken as the server sends them; none is checked here.
         */
        private String id;
        private String user_name;
        private String user_mobile;
        private String user_email;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public String getUser_email() {
            return user_email;
        }

        public void setUser_email(String user_email) {
            this.user_email = user_email;
        }
    }
}
