/*
 * Runs a low-latency Bluetooth LE scan and forwards parsed beacons to PlutoconScanServiceUtil.
 * startScan stores an RSSI threshold and an optional device-address filter, then registers the one
 * shared callback. Each result at or above the threshold goes to ScanResultParser, and any
 * non-null model goes to notifyPlutoconFound, while scan errors go to notifyScanFailed. stopScan
 * unregisters that same callback and restores the default threshold.
 */
package com.pritavio.plutocon_o_android_sdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid

class BeaconScanner(private val context: Context, private val scanServiceUtil:PlutoconScanServiceUtil) {
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val leScanner get() = bluetoothAdapter.bluetoothLeScanner
    /**
     * startScan writes this and the callback reads it for each result, so a new startScan also
     * changes filtering for a callback that is already registered.
     */
    private var minRssi = -70

    companion object {
        private val DEVICE_INFO_SERVICE_UUID: ParcelUuid =
            ParcelUuid.fromString("0000180a-0000-1000-8000-00805f9b34fb")

        private val UART_SERVICE_UUID =
            ParcelUuid.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E")
        private val UART_RX_CHAR_UUID =
            ParcelUuid.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        private val UART_TX_CHAR_UUID =
            ParcelUuid.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")

        /**
         * Public read-only access to the private UART and device-information UUIDs.
         */
        val uartRxUuid get() = UART_RX_CHAR_UUID
        val uartTxUuid get() = UART_TX_CHAR_UUID
        val uartServiceUuid get() = UART_SERVICE_UUID
        val deviceInfoServiceUuid:ParcelUuid get() = DEVICE_INFO_SERVICE_UUID

        private const val PLUTOCON_PRO_NAME = "Plutocon Pro"
        private const val PLUTOCON_NAME = "Plutocon"
        private const val KONGBEACON_TAG_NAME = "KongBeacon Tag"

        const val PLUTOCON_ID_HIGH = 0x59 // Y
        const val PLUTOCON_ID_LOW = 0x4C // L
    }

    private val scanCallback: ScanCallback = object : ScanCallback() {

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            scanServiceUtil.notifyScanFailed()
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            // A null result counts as -70, so it passes the default threshold of -70 and is then
            // skipped by the let below; a reading of -75 against -70 is dropped.
            if( (result?.rssi ?: -70) >= minRssi) {
                result?.let {
                    ScanResultParser().parse(it)?.let {
                        scanServiceUtil.notifyPlutoconFound(it)
                    }
                }
            }
        }
    }

    /**
     * A null address adds no filter, so every nearby advertiser is reported.
     */
    fun startScan(deviceAddress:String? = null, minRssi: Int = -70) {
        this.minRssi = minRssi

        val filterSettings : MutableList<ScanFilter> = ArrayList()
        val setting: ScanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

        if ( deviceAddress != null ){
            filterSettings.add(
                ScanFilter.Builder().setDeviceAddress(deviceAddress).build()
            )
        }

        leScanner.startScan(filterSettings, setting, scanCallback)
    }

    fun stopScan() {
        minRssi = -70
        leScanner.stopScan(scanCallback)
    }
}
