package com.elmelin.widget.exedittext.validation;

public class METValidator {
}
