package com.priberel.chinahome.klauncher.event

/**
 * Asks the plant list to close its filter panel; the code tells why (4: the filter was confirmed).
 */
data class CloseFilterViewEvent(val code: Int)
