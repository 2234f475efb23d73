package com.priberel.libhomeplus;

/**
 * Variable and property ids of the app's data binding layouts, numbered as the data binding
 * compiler does: _all is 0, then the names in alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  /** A change of a whole observed value (a new LiveData value) comes as _all. */
  public static final int anyChange = _all;

  public static final int clickListener = 2;

  public static final int listener = 3;

  public static final int model = 4;

  public static final int viewModel = 5;
}
