package com.elmelin.widget.exedittext.validator;

public class InputValidator {
}
