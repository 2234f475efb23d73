/*
 * Wraps an AlertDialog.Builder behind a nested Builder whose setters each pass their value to the
 * wrapped builder and return the same Builder, so calls chain until create() hands back the built
 * Dialog.
 */
package com.priberel.managerlib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog that shows a scanned code's text with two buttons.
 */
public class QrcodeDialog {

    /**
     * The outer class is never instantiated; callers use only the nested Builder.
     */
    private QrcodeDialog() {
    }

    public static class Builder {

        /**
         * Every setter forwards to this one builder, so whatever was set before create() is what
         * the dialog shows.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            builder.setOnKeyListener(listener);
            return this;
        }

        /**
         * Returns the dialog without showing it; the caller shows it.
         */
        public Dialog create() {
            return builder.create();
        }
    }
}
