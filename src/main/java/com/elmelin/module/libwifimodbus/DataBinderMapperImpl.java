package com.elmelin.module.libwifimodbus;

/**
 * The data binding mapper of this module, which the mappers of chinahome and libhomeplus list
 * among their dependencies. The tree holds no binding layout of this module, so like the data
 * binding library's own mapper it binds none and reports no layout.
 */
public class DataBinderMapperImpl
    extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
