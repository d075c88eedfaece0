// Stand-in for the BluetoothLE library's (not served here) base error.
package com.qindachang.bluetoothle.exception;

public class BleException extends Exception {

    public BleException(String detailMessage) {
        super(detailMessage);
    }

    public String getDetailMessage() {
        return getMessage();
    }
}
