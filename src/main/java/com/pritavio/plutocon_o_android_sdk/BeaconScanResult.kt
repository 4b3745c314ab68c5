/*
 * Holds one parsed advertisement; its toString labels the text PlutoconModel instead of the class
 * name.
 */
package com.pritavio.plutocon_o_android_sdk

// 패킷 정보 클래스
data class BeaconScanResult(
    val name: String,
    val address: String,
    val rssi: Int,
    val batteryPercent: Int,
    val major: Int,
    val minor: Int,
    val uuid: String
) {
    override fun toString(): String =
        "PlutoconModel(name=$name, address=$address, rssi=$rssi, batteryPercent=$batteryPercent, major=$major, minor=$minor, uuid=$uuid)"
}
