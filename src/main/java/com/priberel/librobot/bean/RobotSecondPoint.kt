package com.priberel.librobot.bean

/**
 * The property is backquoted because val is a Kotlin keyword; id carries the point name.
 */
data class RobotSecondPoint(
    val `val`: String?,
    val id: String?//value id 其实是name 1,2,3,4
)
