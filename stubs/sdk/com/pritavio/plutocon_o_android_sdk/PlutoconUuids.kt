// Stand-in for the Plutocon beacon SDK's PlutoconUuids, which the SDK's AlertDialogs.kt and
// PlutoconConnection.kt in this project read but the project does not hold.
// PLACEHOLDER VALUES: the real UUIDs are not known from anything in this project.
package com.pritavio.plutocon_o_android_sdk

import android.os.ParcelUuid

object PlutoconUuids {
    /**
     * PLACEHOLDER: the key of the advertised service data that marks a Plutocon packet (byte 10 of
     * that data is the battery level). Unknown; this is the Bluetooth base UUID with a zero short id.
     */
    val serviceDataUuid: ParcelUuid = ParcelUuid.fromString("00000000-0000-1000-8000-00805f9b34fb")

    /**
     * PLACEHOLDER: the GATT service and characteristics PlutoconConnection talks through. Unknown;
     * taken from the UART service BeaconScanner declares (Nordic UART: RX is written to, TX notifies),
     * which carries the same kind of text commands.
     */
    val serviceUuid: ParcelUuid = BeaconScanner.uartServiceUuid
    val writeCharacteristicUuid: ParcelUuid = BeaconScanner.uartRxUuid
    val notifyCharacteristicUuid: ParcelUuid = BeaconScanner.uartTxUuid
}
