/*
 * Holds the texts and flags of one station tip; TipStationAdapter reads title, content,
 * cancelText, needSet and needCancel.
 */
package com.priberel.libhomeplus.ui.station.details;

import androidx.annotation.Keep;

@Keep
public class TipInfo {
    public String title;
    public String content;
    public String router;
    public String cancelText;
    public boolean needCancel = false;
    public boolean needSet;
    public boolean needClose;
    public int itmeID;
}
