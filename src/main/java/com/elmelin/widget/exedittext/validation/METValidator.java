package com.elmelin.widget.exedittext.validation;

/**
 * A rule for the text of an {@link com.elmelin.widget.ExEditText}, with the message shown when
 * the text breaks it.
 */
public abstract class METValidator {
    protected String errorMessage;

    public METValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @param text    the field's text
     * @param isEmpty whether the text is empty
     */
    public abstract boolean isValid(CharSequence text, boolean isEmpty);
}
