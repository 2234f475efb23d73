package com.priberel.libcreateplantold.tapplantinfo

/** A plant type the form offers: its shown name and its type code (4 home, 5 storage, 3 distributed PV, 7 microgrid). */
data class PsTypeBean(val name: String, val type: Int)
