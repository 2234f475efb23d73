package com.elmelin.widget.exdialog;

/**
 * What an ExDialog shows: a message, an input field, a list in the dialog, or a list sheet.
 */
public enum TypeEnum {
    ALERT,
    INPUT,
    LIST,
    SHEET
}
