/*
 * A selectable text item that can travel through an Android Parcel. writeToParcel writes the text
 * and then the selected flag as one byte, and the Parcel constructor reads them back in that same
 * order. CREATOR rebuilds items from a Parcel through that constructor.
 */
package com.priberel.libhomeplus.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectItemBean implements Parcelable {
    boolean isSelected;
    String text;

    public SelectItemBean(String text, boolean isSelected) {
        this.text = text;
        this.isSelected = isSelected;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        // The boolean is written as one byte, 1 or 0; the reader treats any nonzero byte as
        // selected.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves text null and isSelected false until the setters are called.
     */
    public SelectItemBean() {
    }

    protected SelectItemBean(Parcel in) {
        // Reads must follow the write order, text first and then the flag byte; swapping either
        // side would misread the parcel.
        this.text = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SelectItemBean> CREATOR = new Parcelable.Creator<SelectItemBean>() {
        @Override
        public SelectItemBean createFromParcel(Parcel source) {
            return new SelectItemBean(source);
        }

        @Override
        public SelectItemBean[] newArray(int size) {
            return new SelectItemBean[size];
        }
    };
}
