package com.elmelin.widget.exedittext.checker;

public class LengthCheckerBase {
}
