/*
 * Corrections of the host (Robolectric) where it behaves otherwise than a device, registered for
 * every run (tests and the start) by the shadows= line of src/test/resources/robolectric.properties:
 * - DeviceAsyncQuery: Robolectric's AsyncQueryHandler answers at once, inside startQuery(), so
 *   PickContactActivity's handler ran before its adapter existed. This empty shadow puts the real
 *   AsyncQueryHandler back: the query runs on its worker thread and the answer comes later
 *   through the main thread's queue, as on a device.
 * - LiteralAddresses: Robolectric resolves host names when asked whether an address is numeric,
 *   so "localhost" passed as an IP literal and the OSS client took its IP branch (no Host header).
 *   On a device only an address literal is numeric.
 */
package breathe.server;

import android.content.AsyncQueryHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostCorrections {

    private HostCorrections() {
    }

    @Implements(AsyncQueryHandler.class)
    public static class DeviceAsyncQuery {
    }

    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class LiteralAddresses {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            try {
                return address.matches("[\\d.]+|.*:.*") ? InetAddress.getByName(address) : null;
            } catch (UnknownHostException e) {
                return null;
            }
        }
    }
}
