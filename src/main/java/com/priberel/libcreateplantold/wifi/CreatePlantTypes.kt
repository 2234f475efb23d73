package com.priberel.libcreateplantold.wifi

/** The older creation flow shares the plant-creation state and the SN-check interface of libcreateplant. */
typealias CreatePlantParam = com.priberel.libcreateplant.wifi.CreatePlantParam
typealias IWiFiConfigService = com.priberel.libcreateplant.wifi.IWiFiConfigService
