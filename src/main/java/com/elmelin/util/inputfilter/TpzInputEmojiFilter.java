package com.elmelin.util.inputfilter;

public class TpzInputEmojiFilter {
}
