package com.priberel.libhomeplus.bean;

/**
 * A language row of a choice list (`SearchableItemBetaViewHolder`): its text, whether it is the
 * chosen one and whether it carries the beta badge (written from that caller).
 */
public class LanguageItemBean {
    private String text;
    private boolean selected;
    private boolean showBeta;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowBeta() {
        return showBeta;
    }

    public void setShowBeta(boolean showBeta) {
        this.showBeta = showBeta;
    }
}
