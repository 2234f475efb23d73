/*
 * Event object holding one flag, false by default, and annotated @Keep so shrinkers keep it.
 */
package com.priberel.libcreateplant.initinveter

import androidx.annotation.Keep

@Keep
class EventBackSystemDebugFromInit(val inited: Boolean = false)
