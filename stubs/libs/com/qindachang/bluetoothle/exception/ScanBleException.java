// Stand-in for the BluetoothLE library's (not served here) scan error.
package com.qindachang.bluetoothle.exception;

public class ScanBleException extends BleException {

    public ScanBleException(String detailMessage) {
        super(detailMessage);
    }
}
