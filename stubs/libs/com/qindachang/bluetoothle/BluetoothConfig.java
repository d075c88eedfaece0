// Stand-in for the BluetoothLE library's (com.qindachang.bluetoothle, not served here) queue settings.
// The stand-in runs every operation a short fixed step after the call, so these change nothing.
package com.qindachang.bluetoothle;

public class BluetoothConfig {

    public static class Builder {

        public Builder enableQueueInterval(boolean enable) {
            return this;
        }

        public Builder setQueueIntervalTime(int millis) {
            return this;
        }

        public BluetoothConfig build() {
            return new BluetoothConfig();
        }
    }
}
