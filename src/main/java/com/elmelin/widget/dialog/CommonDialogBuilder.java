package com.elmelin.widget.dialog;

public class CommonDialogBuilder {
}
