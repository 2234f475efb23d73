package com.priberel.libhomeplus.bean.more;

import android.text.TextUtils;

/**
 * What one card of the account page shows (the user, the organisation, the superior organisation):
 * title, name (with its hint when not set), the line under it, a tag, e-mail, zone, phone, an info
 * icon with its explanation, a copy icon with the value it copies, and the avatar.
 */
public class AccountPacketBean {
    private String title;
    private String name;
    private String hint;
    private String subName;
    private String tag;
    private String mail;
    private String zone;
    private String tel;
    private String icon;
    private String iconDesc;
    private String copy;
    private String copyValue;
    private String avatar;

    /** Nothing to show: the card keeps the visibility its layout gives it. */
    public boolean isInfoEmpty() {
        for (String s : new String[]{title, name, subName, tag, mail, zone, tel, copyValue, avatar}) {
            if (!TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public String getSubName() { return subName; }
    public void setSubName(String subName) { this.subName = subName; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public String getZone() { return zone; }
    public void setZone(String zone) { this.zone = zone; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconDesc() { return iconDesc; }
    public void setIconDesc(String iconDesc) { this.iconDesc = iconDesc; }
    public String getCopy() { return copy; }
    public void setCopy(String copy) { this.copy = copy; }
    public String getCopyValue() { return copyValue; }
    public void setCopyValue(String copyValue) { this.copyValue = copyValue; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
