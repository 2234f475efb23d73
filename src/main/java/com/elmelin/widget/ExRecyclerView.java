package com.elmelin.widget;

public class ExRecyclerView {
}
