// Stand-in for the Plutocon beacon SDK's PlutoconScanServiceUtil, which the SDK's BeaconScanner.kt
// in this project calls but the project does not hold. Written from its callers: BeaconScanner
// reports to it, and the app's scanning screens implement it.
package com.pritavio.plutocon_o_android_sdk

// 스캔 결과를 받는 리스너
interface PlutoconScanServiceUtil {
    fun notifyScanFailed()

    fun notifyPlutoconFound(result: BeaconScanResult)
}
