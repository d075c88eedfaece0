// Stand-in for the BluetoothLE library's (not served here) batched scan result. The stand-in reports
// every device singly through onScanResult, so none is ever made.
package com.qindachang.bluetoothle.scanner;

public class ScanResult {
}
