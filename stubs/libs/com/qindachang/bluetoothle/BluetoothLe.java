// Stand-in for qindachang's BluetoothLE library (com.qindachang.bluetoothle, not served here). The
// peak-flow meter is a device that cannot be had, so this plain stand-in plays one meter: a scan finds
// it (address METER_ADDRESS, advertising the Nordic UART service 6e400001-...), a connection runs
// connecting -> connected -> services discovered, the write characteristic 6e400002-... takes any
// command, and packets handed to receive(byte[]) arrive as notifications of 6e400003-... once those
// are enabled. Every callback runs on the main thread, a short fixed step after the call, so the
// queue, retry, timeout and report-delay settings change nothing here. Bluetooth on/off is
// BluetoothAdapter's real state.
package com.qindachang.bluetoothle;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.qindachang.bluetoothle.exception.BleException;
import com.qindachang.bluetoothle.exception.ConnBleException;
import com.qindachang.bluetoothle.exception.ReadBleException;
import com.qindachang.bluetoothle.exception.ScanBleException;
import com.qindachang.bluetoothle.exception.WriteBleException;
import com.qindachang.bluetoothle.scanner.ScanRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothLe {

    /** Address of the one meter the stand-in finds. */
    public static final String METER_ADDRESS = "C8:FD:19:4A:21:7E";
    private static final String SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String WRITE_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String NOTIFY_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    private static final int STEP_MS = 100;
    private static final int METER_RSSI = -58;

    private static BluetoothLe instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, OnLeConnectListener> connectListeners = new LinkedHashMap<>();
    private final Map<String, OnLeNotificationListener> notificationListeners = new LinkedHashMap<>();
    private final Map<String, OnLeReadRssiListener> rssiListeners = new LinkedHashMap<>();
    private final Map<String, OnLeReadCharacteristicListener> readListeners = new LinkedHashMap<>();
    private final Map<String, OnLeWriteCharacteristicListener> writeListeners = new LinkedHashMap<>();
    private final List<byte[]> pending = new ArrayList<>();
    private final List<byte[]> written = new ArrayList<>();
    private OnLeScanListener scanListener;
    private String[] scanFilter;
    private int scanPeriod = 10000;
    private boolean scanning, connected, servicesDiscovered, notifying;

    private final Runnable scanHit = () -> scanListener.onScanResult(meter(), METER_RSSI,
            new ScanRecord(Collections.singletonList(ParcelUuid.fromString(SERVICE_UUID))));
    private final Runnable scanTimeout = this::stopScan;

    public static synchronized BluetoothLe getDefault() {
        if (instance == null) {
            instance = new BluetoothLe();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void init(Context context, BluetoothConfig config) {
    }

    public void changeConfig(BluetoothConfig config) {
    }

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the system to switch Bluetooth on. */
    public void enableBluetooth(Activity activity) {
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    public boolean getConnected() {
        return connected;
    }

    public boolean getScanning() {
        return scanning;
    }

    public boolean getServicesDiscovered() {
        return servicesDiscovered;
    }

    public BluetoothLe setScanPeriod(int millis) {
        scanPeriod = millis;
        return this;
    }

    /** Only devices advertising one of these services are reported (null: all). */
    public BluetoothLe setScanWithServiceUUID(String[] uuids) {
        scanFilter = uuids;
        return this;
    }

    public BluetoothLe setReportDelay(int millis) {
        return this;
    }

    /** Reports the meter when it passes the service filter; the scan completes after the scan period. */
    public void startScan(Activity activity, OnLeScanListener listener) {
        stopScan();
        scanListener = listener;
        if (!isBluetoothOpen()) {
            handler.post(() -> listener.onScanFailed(new ScanBleException("蓝牙未开启")));
            return;
        }
        scanning = true;
        if (scanFilter == null || scanFilter.length == 0 || contains(scanFilter, SERVICE_UUID)) {
            handler.postDelayed(scanHit, STEP_MS);
        }
        handler.postDelayed(scanTimeout, scanPeriod);
    }

    /** Ends a running scan; its listener gets onScanCompleted at once. */
    public void stopScan() {
        handler.removeCallbacks(scanHit);
        handler.removeCallbacks(scanTimeout);
        if (scanning) {
            scanning = false;
            scanListener.onScanCompleted();
        }
    }

    public BluetoothLe setRetryConnectEnable(boolean enable) {
        return this;
    }

    public BluetoothLe setRetryConnectCount(int count) {
        return this;
    }

    public BluetoothLe setConnectTimeOut(int millis) {
        return this;
    }

    public BluetoothLe setServiceDiscoverTimeOut(int millis) {
        return this;
    }

    /**
     * Connects to the meter: connecting, connected, then services discovered (no real GATT exists, so
     * onServicesDiscovered gets null) and one RSSI reading. Any other device, or Bluetooth off, fails.
     */
    public void startConnect(boolean autoConnect, BluetoothDevice device) {
        handler.post(() -> {
            for (OnLeConnectListener l : new ArrayList<>(connectListeners.values())) {
                l.onDeviceConnecting();
            }
        });
        if (!isBluetoothOpen() || !METER_ADDRESS.equals(device.getAddress())) {
            handler.postDelayed(() -> {
                for (OnLeConnectListener l : new ArrayList<>(connectListeners.values())) {
                    l.onDeviceConnectFail(new ConnBleException("连接设备失败"));
                }
            }, STEP_MS);
            return;
        }
        handler.postDelayed(() -> {
            connected = true;
            for (OnLeConnectListener l : new ArrayList<>(connectListeners.values())) {
                l.onDeviceConnected();
            }
        }, STEP_MS);
        handler.postDelayed(() -> {
            servicesDiscovered = true;
            for (OnLeConnectListener l : new ArrayList<>(connectListeners.values())) {
                l.onServicesDiscovered(null);
            }
            for (OnLeReadRssiListener l : new ArrayList<>(rssiListeners.values())) {
                l.onSuccess(METER_RSSI, 1);
            }
        }, 2 * STEP_MS);
    }

    public void disconnect() {
        if (connected) {
            reset();
            handler.post(() -> {
                for (OnLeConnectListener l : new ArrayList<>(connectListeners.values())) {
                    l.onDeviceDisconnected();
                }
            });
        }
    }

    public void setOnConnectListener(String tag, OnLeConnectListener listener) {
        connectListeners.put(tag, listener);
    }

    public void setOnNotificationListener(String tag, OnLeNotificationListener listener) {
        notificationListeners.put(tag, listener);
    }

    /** The stand-in reads RSSI once per connection, not on this interval. */
    public BluetoothLe setReadRssiInterval(int millis) {
        return this;
    }

    public void setOnReadRssiListener(String tag, OnLeReadRssiListener listener) {
        rssiListeners.put(tag, listener);
    }

    public void setOnReadCharacteristicListener(String tag, OnLeReadCharacteristicListener listener) {
        readListeners.put(tag, listener);
    }

    public void setOnWriteCharacteristicListener(String tag, OnLeWriteCharacteristicListener listener) {
        writeListeners.put(tag, listener);
    }

    /** The meter takes any command on its write characteristic. */
    public void writeDataToCharacteristic(byte[] data, String serviceUUID, String characteristicUUID) {
        final boolean ok = servicesDiscovered && SERVICE_UUID.equalsIgnoreCase(serviceUUID)
                && WRITE_UUID.equalsIgnoreCase(characteristicUUID);
        final BluetoothGattCharacteristic characteristic = characteristic(characteristicUUID, data);
        if (ok) {
            written.add(data.clone());
        }
        handler.postDelayed(() -> {
            for (OnLeWriteCharacteristicListener l : new ArrayList<>(writeListeners.values())) {
                if (ok) {
                    l.onSuccess(characteristic);
                } else {
                    l.onFailed(new WriteBleException("写入特性失败"));
                }
            }
        }, STEP_MS);
    }

    /** The meter has no readable characteristic. */
    public void readCharacteristic(String serviceUUID, String characteristicUUID) {
        handler.postDelayed(() -> {
            for (OnLeReadCharacteristicListener l : new ArrayList<>(readListeners.values())) {
                l.onFailure(new ReadBleException("该特性不可读"));
            }
        }, STEP_MS);
    }

    /** Switches the meter's notifications; packets held by receive() follow once they are on. */
    public void enableNotification(boolean enable, String serviceUUID, String[] characteristicUUIDs) {
        if (!servicesDiscovered || !SERVICE_UUID.equalsIgnoreCase(serviceUUID)
                || !contains(characteristicUUIDs, NOTIFY_UUID)) {
            handler.post(() -> {
                for (OnLeNotificationListener l : new ArrayList<>(notificationListeners.values())) {
                    l.onFailed(new BleException("设置通知失败"));
                }
            });
            return;
        }
        notifying = enable;
        handler.postDelayed(this::flush, STEP_MS);
    }

    /**
     * Hands the meter one packet to send (a measurement is F0 B4 followed by PEF high/low byte, PEF %,
     * FEV1 high/low, FEV1 %, FVC high/low, FVC %). Callable from any thread; the packet reaches the
     * notification listeners on the main thread as characteristic 6e400003-... once notifications are
     * enabled, and is held until then.
     */
    public void receive(byte[] packet) {
        synchronized (pending) {
            pending.add(packet.clone());
        }
        handler.post(this::flush);
    }

    /** The commands the meter has taken on its write characteristic this connection, oldest first. */
    public List<byte[]> written() {
        return new ArrayList<>(written);
    }

    public boolean clearDeviceCache() {
        return connected;
    }

    /** Removes every listener and ends a running scan without reporting it. */
    public void destroy() {
        connectListeners.clear();
        notificationListeners.clear();
        rssiListeners.clear();
        readListeners.clear();
        writeListeners.clear();
        handler.removeCallbacks(scanHit);
        handler.removeCallbacks(scanTimeout);
        scanning = false;
    }

    public void destroy(String tag) {
        connectListeners.remove(tag);
        notificationListeners.remove(tag);
        rssiListeners.remove(tag);
        readListeners.remove(tag);
        writeListeners.remove(tag);
    }

    /** Drops the connection and every pending callback. */
    public void close() {
        handler.removeCallbacksAndMessages(null);
        scanning = false;
        reset();
    }

    private void reset() {
        written.clear();
        connected = false;
        servicesDiscovered = false;
        notifying = false;
    }

    private void flush() {
        List<byte[]> packets;
        synchronized (pending) {
            if (!notifying) {
                return;
            }
            packets = new ArrayList<>(pending);
            pending.clear();
        }
        for (byte[] packet : packets) {
            BluetoothGattCharacteristic characteristic = characteristic(NOTIFY_UUID, packet);
            for (OnLeNotificationListener l : new ArrayList<>(notificationListeners.values())) {
                l.onSuccess(characteristic);
            }
        }
    }

    private static BluetoothDevice meter() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(METER_ADDRESS);
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(value);
        return characteristic;
    }

    private static boolean contains(String[] uuids, String uuid) {
        if (uuids != null) {
            for (String u : uuids) {
                if (uuid.equalsIgnoreCase(u)) {
                    return true;
                }
            }
        }
        return false;
    }
}
