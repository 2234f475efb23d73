package com.priberel.libbase.logic.station;

/**
 * A column the plant list can be sorted by: its shown name, the column sent to the server, and its state:
 * "3" not sorting, "2" descending, "1" ascending.
 */
public class StationSortBean {

    public static final String NONE = "3";
    public static final String DESCENDING = "2";
    public static final String ASCENDING = "1";

    private String column_name;
    private String sort_column;
    private String status = NONE;

    /** The next state on a tap: not sorting, then descending, then ascending, then not sorting again. */
    public void changeStatus() {
        if (NONE.equals(status)) {
            status = DESCENDING;
        } else if (DESCENDING.equals(status)) {
            status = ASCENDING;
        } else {
            status = NONE;
        }
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getSort_column() {
        return sort_column;
    }

    public void setSort_column(String sort_column) {
        this.sort_column = sort_column;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
