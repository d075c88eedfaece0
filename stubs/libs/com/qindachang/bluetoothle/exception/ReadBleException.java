// Stand-in for the BluetoothLE library's (not served here) read error.
package com.qindachang.bluetoothle.exception;

public class ReadBleException extends BleException {

    public ReadBleException(String detailMessage) {
        super(detailMessage);
    }
}
