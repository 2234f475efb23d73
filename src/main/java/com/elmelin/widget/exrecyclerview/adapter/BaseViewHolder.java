package com.elmelin.widget.exrecyclerview.adapter;

public class BaseViewHolder {
}
