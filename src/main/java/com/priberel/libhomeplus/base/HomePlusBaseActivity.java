package com.priberel.libhomeplus.base;

/**
 * The base of the home-plus module's screens: the app's home-plus styled activity.
 */
public class HomePlusBaseActivity extends com.priberel.libbase.HomePlusBaseActivity {
}
