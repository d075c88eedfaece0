// Stand-in for the BluetoothLE library's (not served here) notification listener.
package com.qindachang.bluetoothle;

import android.bluetooth.BluetoothGattCharacteristic;

import com.qindachang.bluetoothle.exception.BleException;

public interface OnLeNotificationListener {

    void onSuccess(BluetoothGattCharacteristic characteristic);

    void onFailed(BleException failed);
}
