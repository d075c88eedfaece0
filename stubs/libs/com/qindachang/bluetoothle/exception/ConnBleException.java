// Stand-in for the BluetoothLE library's (not served here) connection error.
package com.qindachang.bluetoothle.exception;

public class ConnBleException extends BleException {

    public ConnBleException(String detailMessage) {
        super(detailMessage);
    }
}
