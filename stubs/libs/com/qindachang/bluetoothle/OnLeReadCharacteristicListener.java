// Stand-in for the BluetoothLE library's (not served here) characteristic read listener.
package com.qindachang.bluetoothle;

import android.bluetooth.BluetoothGattCharacteristic;

import com.qindachang.bluetoothle.exception.ReadBleException;

public interface OnLeReadCharacteristicListener {

    void onSuccess(BluetoothGattCharacteristic characteristic);

    void onFailure(ReadBleException exception);
}
