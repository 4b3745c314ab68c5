// Stand-in for the Plutocon beacon SDK's ScanResultParser, which the SDK's BeaconScanner.kt in this
// project calls but the project does not hold. The parsing itself is the SDK's own
// AlertDialogs.toBeaconScanResult, also in this project.
package com.pritavio.plutocon_o_android_sdk

import android.bluetooth.le.ScanResult

class ScanResultParser {
    // Plutocon 패킷이 아니면 null
    fun parse(result: ScanResult): BeaconScanResult? = AlertDialogs().toBeaconScanResult(result)
}
