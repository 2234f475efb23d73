package com.elmelin.widget.exdialog;

public class DialogListAdapter {
}
