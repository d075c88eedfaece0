// Stand-in for the BluetoothLE library's (not served here) connection listener.
package com.qindachang.bluetoothle;

import android.bluetooth.BluetoothGatt;

import com.qindachang.bluetoothle.exception.ConnBleException;

public interface OnLeConnectListener {

    void onDeviceConnecting();

    void onDeviceConnected();

    void onDeviceDisconnected();

    void onServicesDiscovered(BluetoothGatt gatt);

    void onDeviceConnectFail(ConnBleException exception);
}
