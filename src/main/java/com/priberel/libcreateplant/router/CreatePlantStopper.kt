package com.priberel.libcreateplant.router

/** Ends the route a scan started, so that the scanner, shown again, can route the next SN. */
class CreatePlantStopper {
    fun stop() {
        CreatePlantRouter.routing = false
    }
}
