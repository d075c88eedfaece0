// Stand-in for the BluetoothLE library's (not served here) RSSI listener.
package com.qindachang.bluetoothle;

public interface OnLeReadRssiListener {

    /** distance: rough distance to the device in metres. */
    void onSuccess(int rssi, int distance);
}
