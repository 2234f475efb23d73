package com.priberel.manager.ui.guide

import android.view.View

/** One floating bubble of a guide page: the view, how far it floats up and down, and one sweep's time in ms. */
class GuideBean(val view: View, val letFloat: Float, val topLength: Int, val duration: Long)
