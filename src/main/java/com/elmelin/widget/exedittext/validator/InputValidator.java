package com.elmelin.widget.exedittext.validator;

import com.elmelin.widget.exedittext.validation.METValidator;

/**
 * The screens' validators: a message and a rule.
 */
public abstract class InputValidator extends METValidator {
    public InputValidator(String errorMessage) {
        super(errorMessage);
    }
}
