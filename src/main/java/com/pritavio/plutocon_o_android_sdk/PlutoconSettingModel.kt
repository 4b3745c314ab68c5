/*
 * Holds a beacon's editable settings and device-information strings, each defaulting to empty or
 * zero.
 */
package com.pritavio.plutocon_o_android_sdk

data class PlutoconSettingModel(
    var uuid:String = "",
    var major:Int = 0,
    var minor:Int = 0,
    var txPower:Int = 0,
    var advInterval:Int = 0,
    var company:String = "",
    var hwVersion:String = "",
    var fwVersion:String = "")
