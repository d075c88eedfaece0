/*
 * Runs the Bluetooth peak-flow screen against a fake meter from connection to stored record. The
 * test registers itself on EventBus before the screen starts, so the HomeData posted after a
 * reading sets `homeData`. It names the remote device, waits for the connection text and the
 * single start command, and feeds one reading. It then checks the result popup, the record the
 * server stored, and that destroying the screen disconnects the meter.
 */
package com.fenrimex.team.breathe;

import android.bluetooth.BluetoothAdapter;
import android.widget.ImageView;

import com.fenrimex.team.breathe.activity.ZhiNengActivity;
import com.fenrimex.team.breathe.event.HomeData;
import com.qindachang.bluetoothle.BluetoothLe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;

import breathe.server.ApiServer;
import breathe.server.HealthRoutes;

import static com.fenrimex.team.breathe.CheckTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Bluetooth peak-flow meter (ZhiNengActivity, opened from the check tab's zhineng). */
public class ZhiNengTest extends AppTest {

    /**
     * Set only by the EventBus delivery of HomeData; the test waits on it to know the reading was
     * handled.
     */
    private boolean homeData;

    @Subscribe
    public void onEvent(HomeData event) {
        homeData = true;
    }

    @Test
    public void meterReadingBecomesARecordShownInTheResultPopup() {
        ApiServer.User u = child();
        EventBus.getDefault().register(this);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // This name is what the screen reports as the connected device.
        shadowOf(adapter.getRemoteDevice(BluetoothLe.METER_ADDRESS)).setName("PEF-M1");
        ActivityController<ZhiNengActivity> controller = Robolectric.buildActivity(ZhiNengActivity.class).setup();
        ZhiNengActivity z = controller.get();

        // scanned, connected, services discovered, start command written
        await(() -> texts(z, R.id.tvcontact).equals("请用力吹气"));
        assertEquals("已连接至:PEF-M1", texts(z, R.id.tvban));
        assertEquals(R.mipmap.chuiqi, shadowOf(((ImageView) z.findViewById(R.id.huxi)).getDrawable()).getCreatedFromResId());
        // Exactly one write is expected before any reading arrives.
        await(() -> BluetoothLe.getDefault().written().size() == 1);
        assertArrayEquals(new byte[]{(byte) 0xF0, (byte) 0xB0, 0, 0, 0, 0, 0, 0, (byte) 0xA0},
                BluetoothLe.getDefault().written().get(0));

        // PEF 0x00D2 = 210, PEF%, FEV1, FEV1%, FVC, FVC%: delivered once notifications are on
        BluetoothLe.getDefault().receive(new byte[]{(byte) 0xF0, (byte) 0xB4, 0x00, (byte) 0xD2, 70,
            0x07, (byte) 0xD0, 85, 0x09, (byte) 0xC4, 90});
        await(() -> homeData);
        EventBus.getDefault().unregister(this);
        assertEquals("210 PEF为预计值的70%，处于黄区", popupTexts(R.id.pop_pef, R.id.pop_result));
        List<String> records = HealthRoutes.of(server).records(u);
        assertEquals(1, records.size());
        // The record has the form "today HH:mm 210".
        assertTrue(records.get(0), records.get(0).matches(LocalDate.now() + " \\d\\d:\\d\\d 210"));
        popup().getContentView().findViewById(R.id.cancel).performClick();
        // Cancelling the popup closes the screen.
        assertTrue(z.isFinishing());
        // a screen opened while the meter is still connected names it
        ZhiNengActivity again = Robolectric.buildActivity(ZhiNengActivity.class).setup().get();
        assertEquals("PEF-M1", texts(again, R.id.tvcontact));
        // Destroying the first screen is what disconnects the meter.
        controller.pause().stop().destroy();
        assertFalse(BluetoothLe.getDefault().getConnected());
    }
}
