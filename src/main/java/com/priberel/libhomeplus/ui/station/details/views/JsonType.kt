/*
 * Sealed root with no members of its own, so its subclasses must sit in this package and module.
 */
package com.priberel.libhomeplus.ui.station.details.views

sealed class JsonType
