// Stand-in for the BluetoothLE library's (not served here) write error.
package com.qindachang.bluetoothle.exception;

public class WriteBleException extends BleException {

    public WriteBleException(String detailMessage) {
        super(detailMessage);
    }
}
