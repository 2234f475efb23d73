/*
 * Holds one price entry as three read-only strings, compared field by field.
 */
package com.priberel.libcreateplant.priceconfig.bean

data class PriceItemBean(val value: String, val unit: String, val time: String)
