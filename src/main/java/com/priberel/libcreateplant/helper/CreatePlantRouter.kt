package com.priberel.libcreateplant.helper

/** The create-plant router as the home-plus menus reach it: records the entry the WLAN setup is opened from. */
object CreatePlantRouter {
    fun setFrom(from: Int) = com.priberel.libcreateplant.router.CreatePlantRouter.setFromType(from)
}
