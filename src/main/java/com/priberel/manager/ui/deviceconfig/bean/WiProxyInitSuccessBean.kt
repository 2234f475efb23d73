/*
 * Empty type with no fields; @Keep stops code shrinking from removing it.
 */
package com.priberel.manager.ui.deviceconfig.bean

import androidx.annotation.Keep

@Keep
class WiProxyInitSuccessBean
