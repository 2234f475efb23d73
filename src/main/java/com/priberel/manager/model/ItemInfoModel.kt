/*
 * Immutable pair of a title string and a URL string.
 */
package com.priberel.manager.model

data class ItemInfoModel(val title: String, val url: String)
