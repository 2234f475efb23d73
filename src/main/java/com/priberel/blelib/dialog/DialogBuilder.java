/*
 * Collects an alert's settings as plain fields that DialogHelper reads directly from the same
 * package. Each setter stores one value and returns the builder, so calls chain. Several setters
 * are aliases that write the same field, so the last call among them wins.
 */
package com.priberel.blelib.dialog;

/**
 * What a set-up screen's alert shows: title, message, icon, the two buttons' texts (a null
 * negative text, or a single-button dialog, leaves Cancel out) and colours.
 */
public class DialogBuilder {
    String title;
    String message;
    /**
     * Zero, the default, means no icon is set.
     */
    int icon;
    String positiveText;
    /**
     * The empty default makes DialogHelper use its common cancel text, while null, unlike empty,
     * leaves the Cancel button out.
     */
    String negativeText = "";
    /**
     * Shared with setShowNegative, which stores the inverse of its argument, so whichever of the
     * two is called last decides.
     */
    boolean singleButton;
    boolean cancelable = true;
    boolean cancelOnTouchOutside = true;
    /**
     * Zero leaves the text uncoloured. Any other value may be a colour resource or a colour value;
     * DialogHelper tells the two apart when it applies the colour.
     */
    int positiveColor;
    int titleColor;
    int textColor;

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setTitleColor(int colorRes) {
        this.titleColor = colorRes;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public DialogBuilder setPositiveButton(String text) {
        this.positiveText = text;
        return this;
    }

    /**
     * This setter and the confirm setter both write positiveText through setPositiveButton.
     */
    public DialogBuilder setPositiveText(String text) {
        return setPositiveButton(text);
    }

    public DialogBuilder setConfirmText(String text) {
        return setPositiveButton(text);
    }

    public DialogBuilder setNegativeButton(String text) {
        this.negativeText = text;
        return this;
    }

    public DialogBuilder setCancelText(String text) {
        return setNegativeButton(text);
    }

    public DialogBuilder setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    public DialogBuilder setPositiveColor(int colorRes) {
        this.positiveColor = colorRes;
        return this;
    }

    public DialogBuilder setPositiveTextColor(int colorRes) {
        return setPositiveColor(colorRes);
    }

    public DialogBuilder setConfirmTextColor(int colorRes) {
        return setPositiveColor(colorRes);
    }

    /** The message's colour. */
    public DialogBuilder setTextColor(int colorRes) {
        this.textColor = colorRes;
        return this;
    }

    /** Whether Cancel shows (it does unless told not to). */
    public DialogBuilder setShowNegative(boolean show) {
        this.singleButton = !show;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
        return this;
    }

    public DialogBuilder setCancelOnTouchOutside(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }
}
