/*
 * Turns a raw BLE ScanResult into a BeaconScanResult. The battery level comes from the service
 * data stored under PlutoconUuids.serviceDataUuid, and the UUID, major and minor come from
 * manufacturer-specific data. The 0x59 record is tried first and the 0x4C record second, and both
 * are parsed with the same byte layout. A missing or too-short record yields null.
 */
package com.pritavio.plutocon_o_android_sdk

import android.bluetooth.le.ScanResult
import java.nio.ByteBuffer
import java.util.UUID

class AlertDialogs {
    // 스캔 결과를 파싱해서 BeaconScanResult로 변환
    fun toBeaconScanResult(result: ScanResult): BeaconScanResult? {
        // Byte 10 of this service data is read as the battery level below, so at least 11 bytes
        // are needed.
        val serviceData = result.scanRecord?.serviceData?.get(PlutoconUuids.serviceDataUuid) ?: return null
        if (serviceData.size < 11) return null // invalid data

        // If a 0x59 record exists but is too short, the method returns null and does not try the
        // 0x4C record.
        val manufacturerData = result.scanRecord?.getManufacturerSpecificData(0x59)
        if (manufacturerData != null) {
            if (manufacturerData.size < 22) return null // invalid data

            // Layout: bytes 2..17 hold the UUID, 18..19 the major and 20..21 the minor, all
            // big-endian; bytes 0..1 are skipped.
            val major = manufacturerData.copyOfRange(18, 20)
            val minor = manufacturerData.copyOfRange(20, 22)
            val buffer = ByteBuffer.wrap(manufacturerData.copyOfRange(2, 18))
            // ByteBuffer defaults to big-endian, so the first long read becomes the most
            // significant half of the UUID.
            val uuid = UUID(buffer.long, buffer.long)

            // Masking with 0xFF stops signed bytes from going negative: major bytes 0x01, 0xFF
            // give (1 shl 8) or 255 = 511.
            return BeaconScanResult(
                name = result.device?.name ?: "",
                address = result.device?.address ?: "",
                rssi = result.rssi,
                batteryPercent = (serviceData[10].toInt() and 0xFF),
                major = ((major[0].toInt() and 0xFF) shl 8) or (major[1].toInt() and 0xFF),
                minor = ((minor[0].toInt() and 0xFF) shl 8) or (minor[1].toInt() and 0xFF),
                uuid = uuid.toString()
            )
        }

        // Battery is still read from the service data, not from this record.
        val appleData = result.scanRecord?.getManufacturerSpecificData(0x4C)
        if (appleData != null) {
            if (appleData.size < 22) return null // invalid data

            val major = appleData.copyOfRange(18, 20)
            val minor = appleData.copyOfRange(20, 22)
            val buffer = ByteBuffer.wrap(appleData.copyOfRange(2, 18))
            val uuid = UUID(buffer.long, buffer.long)

            return BeaconScanResult(
                name = result.device?.name ?: "",
                address = result.device?.address ?: "",
                rssi = result.rssi,
                batteryPercent = (serviceData[10].toInt() and 0xFF),
                major = ((major[0].toInt() and 0xFF) shl 8) or (major[1].toInt() and 0xFF),
                minor = ((minor[0].toInt() and 0xFF) shl 8) or (minor[1].toInt() and 0xFF),
                uuid = uuid.toString()
            )
        }
        // Reached only when neither manufacturer record is present.
        return null
    }
}
