// Stand-in for the BluetoothLE library's (not served here) advertisement record.
package com.qindachang.bluetoothle.scanner;

import android.os.ParcelUuid;

import java.util.List;

public class ScanRecord {

    private final List<ParcelUuid> serviceUuids;

    public ScanRecord(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /** The advertised service UUIDs, in advertising order. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }
}
