// Stand-in for the Plutocon beacon SDK's PlutoconConnectServiceUtil, which the SDK's
// PlutoconConnection.kt in this project calls but the project does not hold. Written from that
// caller: PlutoconConnection reports every GATT event and reply to it.
package com.pritavio.plutocon_o_android_sdk

// GATT 연결 이벤트를 받는 리스너
interface PlutoconConnectServiceUtil {
    fun onConnected(device: BeaconScanResult)
    fun onConnectFailed()
    fun onDisconnected()
    fun onAddress(address: String)

    fun onAdvIntvWritten()
    fun onUuidWritten()
    fun onMajorWritten()
    fun onMinorWritten()
    fun onTxPowerWritten()
    fun onCompanyWritten()

    fun onUuidRead(uuid: String)
    fun onMajorRead(major: Int)
    fun onMinorRead(minor: Int)
    fun onTxPowerRead(txPower: Int)
    fun onAdvIntvRead(advIntv: Int)
    fun onCompanyRead(company: String)

    fun onTPrefixedResponse(response: String)
    fun onAPrefixedResponse(response: String)
}
