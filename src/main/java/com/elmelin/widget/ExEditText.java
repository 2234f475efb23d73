package com.elmelin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elmelin.widget.exedittext.checker.LengthCheckerBase;
import com.elmelin.widget.exedittext.validation.METValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit field with validators and character limits. {@link #validate()} checks the text and
 * shows the first broken rule's message as the field's error.
 */
public class ExEditText extends AppCompatEditText {
    private final List<METValidator> validators = new ArrayList<>();
    private int minCharacters;
    private int maxCharacters;
    private LengthCheckerBase lengthChecker;

    public ExEditText(Context context) {
        super(context);
    }

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExEditText addValidator(METValidator validator) {
        validators.add(validator);
        return this;
    }

    public void clearValidators() {
        validators.clear();
    }

    public List<METValidator> getValidators() {
        return validators;
    }

    public void setMinCharacters(int minCharacters) {
        this.minCharacters = minCharacters;
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }

    public void setLengthChecker(LengthCheckerBase lengthChecker) {
        this.lengthChecker = lengthChecker;
    }

    public void setSingleLineEllipsis(boolean ellipsis) {
        setEllipsize(ellipsis ? TextUtils.TruncateAt.END : null);
    }

    private int length(CharSequence text) {
        return lengthChecker != null ? lengthChecker.getLength(text) : text.length();
    }

    /**
     * Whether the text is within the character limits (0 means no limit).
     */
    public boolean isCharactersCountValid() {
        int count = length(getText() == null ? "" : getText());
        return (minCharacters <= 0 || count == 0 || count >= minCharacters)
                && (maxCharacters <= 0 || count <= maxCharacters);
    }

    private METValidator firstBroken() {
        CharSequence text = getText() == null ? "" : getText();
        for (METValidator validator : validators) {
            if (!validator.isValid(text, text.length() == 0)) {
                return validator;
            }
        }
        return null;
    }

    /**
     * Checks the limits and every validator; the first broken one's message becomes the error.
     */
    public boolean validate() {
        METValidator broken = firstBroken();
        if (broken != null) {
            setError(broken.getErrorMessage());
            return false;
        }
        setError(null);
        return isCharactersCountValid();
    }

    /**
     * Checks the text with the one validator given; its message becomes the error when it fails.
     */
    public boolean validate(METValidator validator) {
        CharSequence text = getText() == null ? "" : getText();
        if (!validator.isValid(text, text.length() == 0)) {
            setError(validator.getErrorMessage());
            return false;
        }
        setError(null);
        return true;
    }

    public boolean revalidate() {
        return validate();
    }

    /**
     * The same check without showing an error.
     */
    public boolean testValidity() {
        return firstBroken() == null && isCharactersCountValid();
    }
}
