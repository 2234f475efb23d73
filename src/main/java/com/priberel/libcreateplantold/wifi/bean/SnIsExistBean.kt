/*
 * Pairs a message with an is_exist value, both as non-null strings.
 */
package com.priberel.libcreateplantold.wifi.bean

data class SnIsExistBean(var message: String, var is_exist: String)
