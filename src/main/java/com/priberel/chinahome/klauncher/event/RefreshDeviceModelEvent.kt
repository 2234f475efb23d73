package com.priberel.chinahome.klauncher.event

/**
 * Tells the plant list's filter panel that the chosen device models changed, so it redraws them.
 */
class RefreshDeviceModelEvent
