/*
 * Pairs a message with an is_exist flag kept as a string.
 */
package com.priberel.libcreateplant.wifi.bean

data class SnIsExistBean(var message: String = "", var is_exist: String = "")
