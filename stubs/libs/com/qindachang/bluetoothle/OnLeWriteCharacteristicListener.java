// Stand-in for the BluetoothLE library's (not served here) characteristic write listener.
package com.qindachang.bluetoothle;

import android.bluetooth.BluetoothGattCharacteristic;

import com.qindachang.bluetoothle.exception.WriteBleException;

public interface OnLeWriteCharacteristicListener {

    void onSuccess(BluetoothGattCharacteristic characteristic);

    void onFailed(WriteBleException exception);
}
