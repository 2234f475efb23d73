/*
 * Mutable unit choice; all defaults allow a no-argument constructor, unselected.
 */
package com.priberel.libcreateplant.priceconfig.bean

data class PriceUnitBean(var name: String = "", var code:String = "", var isSelected: Boolean = false)
