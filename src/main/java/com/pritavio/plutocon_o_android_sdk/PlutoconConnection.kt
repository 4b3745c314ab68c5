/*
 * Keeps a GATT link to one beacon and exchanges ASCII commands with it. Commands go out through
 * writeBytes on the write characteristic. Replies come back as notifications on the notify
 * characteristic, are matched by their text prefix, and are passed on to
 * PlutoconConnectServiceUtil. The order is: connect, then a state change starts service discovery,
 * then onServicesDiscovered finds both characteristics, enables notifications and reports
 * onConnected. The connected flag decides whether a dropped link is reported as a failed connect
 * or as a disconnect.
 */
package com.pritavio.plutocon_o_android_sdk

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer
import java.util.UUID
import java.util.regex.Pattern

// GATT 연결 클래스. 한 디바이스와 연결을 유지한다.
@SuppressLint("MissingPermission")
class PlutoconConnection(private val context: Context, private val plutoconConnectServiceUtil: PlutoconConnectServiceUtil) {
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var device: BeaconScanResult? = null

    /**
     * Set true on STATE_CONNECTED and cleared by disconnect().
     */
    private var connected = false

    /**
     * Level n (1..9) maps to entry n-1, so level 1 sends -40 and level 7 sends 0; reading reverses
     * this with indexOf + 1.
     */
    private var txPowerLevels = arrayListOf(-40, -20, -16, -12, -8, -4, 0, 3, 4)

    /**
     * Pattern.matches needs the whole string to match, so only a lowercase 8-4-4-4-12 hex UUID
     * passes.
     */
    private val uuidPattern = "([a-f0-9]{8}(-[a-f0-9]{4}){4}[a-f0-9]{8})"

    private val callback = object : BluetoothGattCallback() {
        // Each reply is the command name as ASCII followed by a binary payload; the else-if order
        // matters, because the single-letter "T" and "A" checks come after TXPWR and ADVINTV.
        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            super.onCharacteristicChanged(gatt, characteristic)
            val value = String(characteristic?.value ?: byteArrayOf())
            characteristic?.value?.let {
                // Set commands are acknowledged as "<NAME> OK"; stripping " OK" leaves the name,
                // and names not listed here are ignored.
                if (value.contains("OK")) {
                    when (value.replace(" OK", "")) {
                        "ADVINTV" -> plutoconConnectServiceUtil.onAdvIntvWritten()
                        "UUID" -> plutoconConnectServiceUtil.onUuidWritten()
                        "MAJOR" -> plutoconConnectServiceUtil.onMajorWritten()
                        "MINOR" -> plutoconConnectServiceUtil.onMinorWritten()
                        "TXPWR" -> plutoconConnectServiceUtil.onTxPowerWritten()
                        "COMPANY" -> plutoconConnectServiceUtil.onCompanyWritten()
                    }
                } else if (value.startsWith("UUID")) {
                    // Skips the 4-byte "UUID" prefix and reads 16 big-endian bytes, the same
                    // layout setUuid writes.
                    val buffer = ByteBuffer.wrap(it.copyOfRange(4, 20))
                    plutoconConnectServiceUtil.onUuidRead(UUID(buffer.long, buffer.long).toString())
                } else if (value.startsWith("MAJOR")) {
                    val buffer = ByteBuffer.wrap(it.copyOfRange(5, 7))
                    // Bytes 5 and 6 follow "MAJOR"; payload 0x00, 0x0A gives 10.
                    plutoconConnectServiceUtil.onMajorRead((buffer[0].toInt() and 0xFF).shl(8) or (buffer[1].toInt() and 0xFF))
                } else if (value.startsWith("MINOR")) {
                    val buffer = ByteBuffer.wrap(it.copyOfRange(5, 7))
                    plutoconConnectServiceUtil.onMinorRead((buffer[0].toInt() and 0xFF).shl(8) or (buffer[1].toInt() and 0xFF))
                } else if (value.startsWith("TXPWR")) {
                    // The raw byte is signed: 0xFC is -4, at index 5, which reports level 6; a
                    // value not in the list reports 0.
                    plutoconConnectServiceUtil.onTxPowerRead(txPowerLevels.indexOf(it[5].toInt()) + 1)
                } else if (value.startsWith("ADVINTV")) {
                    val buffer = ByteBuffer.wrap(it.copyOfRange(7, 9))
                    plutoconConnectServiceUtil.onAdvIntvRead((buffer[0].toInt() and 0xFF).shl(8).or(buffer[1].toInt() and 0xFF))
                } else if (value.startsWith("COMPANY")) {
                    // "COMPANY" fills bytes 0..6 and byte 7 is the 0x00 that setCompany sends, so
                    // byte 8 carries the ID, compared here with 89 (0x59).
                    val isNordic = it[8].toInt() and 0xFF == 89
                    plutoconConnectServiceUtil.onCompanyRead(if (isNordic) "nordic" else "apple")
                } else if (value.startsWith("T")) {
                    plutoconConnectServiceUtil.onTPrefixedResponse(value)
                } else if (value.startsWith("A")) {
                    plutoconConnectServiceUtil.onAPrefixedResponse(value)
                }
            }
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // Discovery starts here; the characteristics stay null until
                    // onServicesDiscovered runs.
                    gatt?.discoverServices()
                    connected = true
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // This flag separates an attempt that never connected from a link that was
                    // lost.
                    if (!connected) {
                        plutoconConnectServiceUtil.onConnectFailed()
                    } else {
                        plutoconConnectServiceUtil.onDisconnected()
                    }
                    gatt?.disconnect()
                    gatt?.close()
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val service = gatt?.getService(PlutoconUuids.serviceUuid.uuid)
                service?.let {
                    writeCharacteristic = it.getCharacteristic(PlutoconUuids.writeCharacteristicUuid.uuid)
                    notifyCharacteristic = it.getCharacteristic(PlutoconUuids.notifyCharacteristicUuid.uuid)
                    if (writeCharacteristic != null && notifyCharacteristic != null) {
                        //notify enable
                        gatt.setCharacteristicNotification(notifyCharacteristic, true)
                        // The first descriptor of the notify characteristic receives
                        // ENABLE_NOTIFICATION_VALUE so that replies reach onCharacteristicChanged.
                        val descriptor = notifyCharacteristic!!.descriptors[0]
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        gatt.writeDescriptor(descriptor)

                        // onDescriptorWrite is not overridden, so onConnected is posted to the
                        // main thread on a fixed 200 ms delay; if no device is stored, nothing is
                        // reported.
                        Handler(Looper.getMainLooper()).postDelayed({
                            device?.let {
                                plutoconConnectServiceUtil.onConnected(it)
                            }
                        }, 200)

                    } else {
                        // A missing characteristic drops the link, which then arrives as
                        // STATE_DISCONNECTED.
                        gatt.disconnect()
                    }
                } ?: gatt?.disconnect()
            } else {
                gatt?.disconnect()
            }
        }
    }

    /**
     * Blocks the calling thread for 200 ms after each write so that back-to-back commands are
     * spaced apart.
     */
    private fun writeBytes(byteArray: ByteArray) {
        writeCharacteristic?.value = byteArray
        gatt?.writeCharacteristic(writeCharacteristic)
        Thread.sleep(200)
    }

    /**
     * Closes any earlier GATT before opening a direct (autoConnect false) connection; an empty or
     * malformed address makes getRemoteDevice throw IllegalArgumentException.
     */
    fun connect(device: BeaconScanResult) {
        this.device = device
        gatt?.let {
            it.close()
        }
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address).connectGatt(context, false, callback)
    }

    fun disconnect() {
        // Cleared before the link drops, so the disconnect callback sees false.
        connected = false
        gatt?.disconnect()
        gatt?.close()
    }

    fun sendAddress() {
        // Reports an empty string if connect was never called.
        plutoconConnectServiceUtil.onAddress(device?.address ?: "")
    }

    fun requestAdvIntv() {
        // Each request sends "<NAME>?"; the answer arrives later through onCharacteristicChanged.
        writeBytes("ADVINTV?".toByteArray())
    }

    fun requestCompany() {
        writeBytes("COMPANY?".toByteArray())
    }

    fun requestFwVersion() {
        writeBytes("FWVERSION?".toByteArray())
    }

    fun requestHwVersion() {
        writeBytes("HWVERSION?".toByteArray())
    }

    fun requestMajor() {
        writeBytes("MAJOR?".toByteArray())
    }

    fun requestMinor() {
        writeBytes("MINOR?".toByteArray())
    }

    fun requestUuid() {
        writeBytes("UUID?".toByteArray())
    }

    fun requestTxPower() {
        writeBytes("TXPWR?".toByteArray())
    }

    fun setAdvIntv(interval: Int) {
        // Sends only the low 16 bits, big-endian: 1000 becomes 0x03, 0xE8.
        val byteArray = byteArrayOf(((interval shr 8) and 0xFF).toByte(), (interval and 0xFF).toByte())
        writeBytes("ADVINTV".toByteArray() + byteArray)
    }

    fun setCompany(company: String) {
        // Any string other than the one compared here sends 0x4C.
        val byteArray = byteArrayOf(0x00.toByte(), if ( company == "nordic" ) 0x59.toByte() else 0x4C.toByte())
        writeBytes("COMPANY".toByteArray() + byteArray)
    }

    fun setMajor(major: Int) {
        val byteArray = byteArrayOf(((major shr 8) and 0xFF).toByte(), (major and 0xFF).toByte())
        writeBytes("MAJOR".toByteArray() + byteArray)
    }

    fun setMinor(minor: Int) {
        val byteArray = byteArrayOf(((minor shr 8) and 0xFF).toByte(), (minor and 0xFF).toByte())
        writeBytes("MINOR".toByteArray() + byteArray)
    }

    fun setTxPower(level: Int) {
        // Levels outside 1..9 throw IndexOutOfBoundsException.
        val byteArray = byteArrayOf(txPowerLevels[level - 1].toByte())
        writeBytes("TXPWR".toByteArray() + byteArray)
    }

    fun setUuid(uuid: String) {
        // A string that does not match the pattern is ignored and nothing is sent.
        if (Pattern.matches(uuidPattern, uuid)) {
            val convertedUuid = UUID.fromString(uuid)
            val bb: ByteBuffer = ByteBuffer.wrap(ByteArray(16))
            bb.putLong(convertedUuid.mostSignificantBits)
            bb.putLong(convertedUuid.leastSignificantBits)
            // Sends 16 big-endian bytes after the "UUID" prefix, the layout the reply parser reads
            // back.
            writeBytes("UUID".toByteArray() + bb.array())

        }
    }
}
