/*
 * Runs a Bluetooth LE measurement screen from scan to server upload. initData uses the views that
 * initView binds to set up the shared BluetoothLe instance and scan for a device advertising
 * SERVICE_UUID. The first match is stored in the static mBluetoothDevice and connected; once its
 * services are discovered, a fixed command is written to WRITE_UUID and notifications are enabled.
 * A notification with 0xb4 in its second byte yields the pef value, which addAction posts to the
 * server with the current HH:mm time. The server's reply appears in a popup whose close button
 * finishes the activity, while mStringBuilder collects a text log of the Bluetooth events along
 * the way.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.AddPefDao;
import com.fenrimex.team.breathe.event.HomeData;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;
import com.qindachang.bluetoothle.BluetoothConfig;
import com.qindachang.bluetoothle.BluetoothLe;
import com.qindachang.bluetoothle.OnLeConnectListener;
import com.qindachang.bluetoothle.OnLeNotificationListener;
import com.qindachang.bluetoothle.OnLeReadCharacteristicListener;
import com.qindachang.bluetoothle.OnLeReadRssiListener;
import com.qindachang.bluetoothle.OnLeScanListener;
import com.qindachang.bluetoothle.OnLeWriteCharacteristicListener;
import com.qindachang.bluetoothle.exception.BleException;
import com.qindachang.bluetoothle.exception.ConnBleException;
import com.qindachang.bluetoothle.exception.ReadBleException;
import com.qindachang.bluetoothle.exception.ScanBleException;
import com.qindachang.bluetoothle.exception.WriteBleException;
import com.qindachang.bluetoothle.scanner.ScanRecord;
import com.qindachang.bluetoothle.scanner.ScanResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 说明：智能蓝牙功能
 */
public class ZhiNengActivity extends BaseActivity {
    /**
     * Key under which every listener of this screen is registered with BluetoothLe, and under
     * which onDestroy releases them.
     */
    private static final String TAG = ZhiNengActivity.class.getSimpleName();
    // 服务UUID
    private static final String SERVICE_UUID = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    // 写特性UUID
    private static final String WRITE_UUID = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    // 读特性UUID
    private static final String READ_UUID = "6e400003-b5a2-f393-e0a9-e50e24dcca9e";
    // 提醒-心率特性
    private static final String HEART_NOTIFICATION_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    // 提醒-计步特性
    private static final String STEP_NOTIFICATION_UUID = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    // 设置心率开关
    private static final byte[] OPEN_HEART_RATE_NOTIFY = new byte[]{0x01, 0x01};
    // 设置计步开关
    private static final byte[] OPEN_STEP_NOTIFY = new byte[]{0x06, 0x01};
    private Handler mHandler;
    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.tvban)
    TextView tvban;
    @BindView(R.id.tvcontact)
    TextView tvcontact;
    @BindView(R.id.huxi)
    ImageView huxi;
    /**
     * Running text log of scan, connection, notification, read and write events; it is displayed
     * in tvban only when a scan fails or stopScan runs.
     */
    private StringBuilder mStringBuilder;
    private BluetoothLe mBluetoothLe;
    /** The meter found by the last scan; static like the shared BluetoothLe connection to it. */
    private static BluetoothDevice mBluetoothDevice;
    private PopupWindow pw;
    private TextView cancel, ensure, tvpef,tvpefp,tvfev1,tvfev1p,tvfvc,tvfvcp;
    private TextView cancel1, tvscore, tvresult;
    private CircleImageView civ;
    private Dialog dialog;
    private String dUUID = "";

    public ZhiNengActivity() {
        mHandler = new Handler();
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_zhineng);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // addAction checks dialog for null before every show and dismiss, so a null here only
        // skips the progress indicator.
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
    }

    @Override
    protected void initData() {
        commonNorightTitle.setText(getString(R.string.zhineng_title));
        initBlueTooth();
    }

    /**
     * 初始化蓝牙
     */
    private void initBlueTooth() {
        // getDefault returns a shared instance, so connection state outlives this screen; that is
        // why an already live connection is reused below instead of rescanning.
        mBluetoothLe = BluetoothLe.getDefault();
        mBluetoothLe.init(this);
        mStringBuilder = new StringBuilder();
        // With Bluetooth off, only the enable request is made and no scan starts here; the user
        // then taps tvcontact, which calls scan (see registerListener).
        if (!mBluetoothLe.isBluetoothOpen()) {
            mBluetoothLe.enableBluetooth(this);
        } else {
            if (mBluetoothLe.getConnected()) {
                // mBluetoothDevice is static, so it still holds the device found by an earlier
                // scan when the shared connection is already up.
                tvcontact.setText(mBluetoothDevice.getName());
            } else {
                scan();
            }
        }
        // Queued Bluetooth operations are spaced 2000 ms apart; the config reaches the instance
        // both through changeConfig and through a second init.
        BluetoothConfig config = new BluetoothConfig.Builder()
                .enableQueueInterval(true)
                .setQueueIntervalTime(2000)
                .build();
        mBluetoothLe.changeConfig(config);
        BluetoothLe.getDefault().init(this, config);
        mBluetoothLe.setOnConnectListener(TAG, new OnLeConnectListener() {
            @Override
            public void onDeviceConnecting() {
                mStringBuilder.append("连接中...\n");
                tvcontact.setText("连接中");
            }

            @Override
            public void onDeviceConnected() {
                mStringBuilder.append("蓝牙已连接\n");
                tvcontact.setText("蓝牙已连接");
            }

            @Override
            public void onDeviceDisconnected() {
                mStringBuilder.append("蓝牙已断开！\n");
                tvcontact.setText("蓝牙已断开");
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt) {
                mStringBuilder.append("发现服务啦\n");
                tvcontact.setText("请用力吹气");
                tvban.setText("已连接至:" + mBluetoothDevice.getName());
                huxi.setImageDrawable(getResources().getDrawable(R.mipmap.chuiqi));
                // 连接后向设备写入指令
                byte[] bytes = new byte[]{(byte) 0xf0, (byte) 0xb0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xa0};
                // Order matters: both the write and the notification setup check
                // getServicesDiscovered, so they are issued from here, after discovery, with the
                // command written first.
                sendMsg(bytes);
                openAllNotification();
            }

            @Override
            public void onDeviceConnectFail(ConnBleException exception) {
                mStringBuilder.append("连接失败~~\n");
                tvcontact.setText("连接失败，请重试");
            }
        });

        mBluetoothLe.setOnNotificationListener(TAG, new OnLeNotificationListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                // Every notification is logged before any decoding, so frames that fail the check
                // below still appear in the log.
                mStringBuilder.append("收到通知：")
                        .append(Arrays.toString(characteristic.getValue()))
                        .append("\n");
                byte[] bytes = characteristic.getValue();
                // Only frames with 0xb4 in byte 1 lead to a pef upload; decoding reads up to
                // bytes[10], so a shorter frame would throw ArrayIndexOutOfBoundsException.
                if (bytes[1] == ((byte) 0xb4)){
                    // Each field arrives high byte first, so it is copied low byte first and
                    // zero-padded to four bytes for bytesToInt. Example: bytes[2]=0x01 and
                    // bytes[3]=0x2C give arr1 {0x2C,0x01,0,0}, which bytesToInt turns into 300.
                    byte[] arr1 = new byte[]{bytes[3],bytes[2],0x00,0x00};
                    byte[] arr2 = new byte[]{bytes[4],0x00,0x00,0x00};
                    byte[] arr3 = new byte[]{bytes[6],bytes[5],0x00,0x00};
                    byte[] arr4 = new byte[]{bytes[7],0x00,0x00,0x00};
                    byte[] arr5 = new byte[]{bytes[9],bytes[8],0x00,0x00};
                    byte[] arr6 = new byte[]{bytes[10],0x00,0x00,0x00};
                    // The first field becomes the pef string, e.g. "300", which addAction uploads
                    // together with the time of receipt.
                    String pef = ""+bytesToInt(arr1,0);

                    String time = getTime(new Date());
                    addAction(pef,time);
                }


            }

            @Override
            public void onFailed(BleException failed) {
                mStringBuilder.append("错误：")
                        .append(failed.getDetailMessage().toString())
                        .append("\n");
            }
        });

        mBluetoothLe.setReadRssiInterval(2000)
                .setOnReadRssiListener(TAG, new OnLeReadRssiListener() {
                    @Override
                    public void onSuccess(int rssi, int distance) {
                    }
                });

        // Read results are only logged; the measurement itself arrives through the notification
        // listener above.
        mBluetoothLe.setOnReadCharacteristicListener(TAG, new OnLeReadCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                Log.e("读取到", Arrays.toString(characteristic.getValue()));
                mStringBuilder.append("读取到：")
                        .append(Arrays.toString(characteristic.getValue()));
                mStringBuilder.append("\n");
            }

            @Override
            public void onFailure(ReadBleException exception) {
                mStringBuilder.append("读取失败：" + exception.getDetailMessage());
                mStringBuilder.append("\n");
            }

        });

        mBluetoothLe.setOnWriteCharacteristicListener(TAG, new OnLeWriteCharacteristicListener() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                mStringBuilder.append("发送了：")
                        .append(Arrays.toString(characteristic.getValue()));
                mStringBuilder.append("\n");
            }

            @Override
            public void onFailed(WriteBleException exception) {
                mStringBuilder.append("写入数据错误：");
                mStringBuilder.append("\n");
            }
        });
    }

    /**
     * @param src    字节数组
     * @param offset 偏移量
     * @return int数值
     * @Description 解析数据
     */
    public static int bytesToInt(byte[] src, int offset) {
        // Assembles four bytes little-endian from offset, with src[offset] as the lowest byte.
        // Masking with 0xFF stops Java from sign-extending a byte such as 0x96 (-106) into the
        // high bits. src needs at least offset+4 elements, and a top byte of 0x80 or more gives a
        // negative int.
        return (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
    }

    /**
     * Fills the detail popup: the three percentages get a % suffix, while fev1 and fvc are divided
     * by 1000, so "2500" shows as "2.5". A non-numeric fev1 or fvc makes Double.parseDouble throw
     * NumberFormatException before the popup appears. Confirming uploads pef the same way a
     * notification does.
     */
    public void showjieShiPop(String pef, String pefp, String fev1, String fev1p, String fvc, String fvcp) {
        View view = View.inflate(this, R.layout.pop_zhineng, null);
        cancel = ((TextView) view.findViewById(R.id.cancel));
        ensure = ((TextView) view.findViewById(R.id.ensure));
        tvpef = ((TextView) view.findViewById(R.id.pef));
        tvpefp = ((TextView) view.findViewById(R.id.pefp));
        tvfev1 = ((TextView) view.findViewById(R.id.fev1));
        tvfev1p = ((TextView) view.findViewById(R.id.fev1p));
        tvfvc = ((TextView) view.findViewById(R.id.fvc));
        tvfvcp = ((TextView) view.findViewById(R.id.fvcp));
        tvpef.setText(pef);
        tvpefp.setText(pefp+"%");
        tvfev1.setText(""+(Double.parseDouble(fev1)/1000));
        tvfev1p.setText(fev1p+"%");
        tvfvc.setText(""+(Double.parseDouble(fvc)/1000));
        tvfvcp.setText(fvcp+"%");
        ScreenUtils.initScreen(this);
        // The popup spans 90% of the screen width, using the size ScreenUtils measured on the line
        // before.
        pw = new PopupWindow(view, ScreenUtils.getScreenW() * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to 70% opacity while the popup shows; the dismiss listener
        // below restores it to 1, whichever button closed it.
        params.alpha = 0.7f;
        pw.setFocusable(true);
        // Taps outside do not dismiss this popup, so the user has to choose between its cancel and
        // ensure buttons.
        pw.setOutsideTouchable(false);
        pw.setBackgroundDrawable(new BitmapDrawable());
        getWindow().setAttributes(params);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        // Centered, then lifted 30 dp upward.
        pw.showAtLocation(view, Gravity.CENTER, 0, -ScreenUtils.dp2px(30));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                String time = getTime(new Date());
                // Same upload path as a notification, with the time taken at the moment of
                // confirming.
                addAction(pef, time);
            }
        });
    }

    /**
     * @desc 获取当前时间（HH:mm）
     */
    public static String getTime(Date date) {
        // A new formatter is built on each call, in the default locale and time zone; only hour
        // and minute are kept, so 14:05:59 on any day yields "14:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    protected void registerListener() {
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Tapping the status line is the manual way to rescan, e.g. after a failed connection,
        // after a scan has ended or after Bluetooth has been enabled.
        tvcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scan();
            }
        });

    }

    /**
     * 扫描
     */
    private void scan() {
        // A running scan is stopped first, so each call starts a fresh scan.
        if (mBluetoothLe.getScanning()) {
            mBluetoothLe.stopScan();
        }
        // Scans for 10000 ms, filtered to devices advertising SERVICE_UUID; a report delay of 0
        // delivers each result through onScanResult rather than in batches.
        mBluetoothLe.setScanPeriod(10000)
                .setScanWithServiceUUID(new String[]{SERVICE_UUID})
                .setReportDelay(0)
                .startScan(this, new OnLeScanListener() {
                    @Override
                    public void onScanResult(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
                        // Only the first advertised service UUID is compared; ParcelUuid prints it
                        // in lowercase, which matches the lowercase constant.
                        if (scanRecord.getServiceUuids().get(0).toString().equals(SERVICE_UUID)) {
                            // connect reads the device from this static field, so it is stored
                            // first; stopping the scan before connecting keeps later matches from
                            // starting another connect.
                            mBluetoothDevice = device;
                            mStringBuilder.append("已找到到设备：" + device.getName());
                            mBluetoothLe.stopScan();
                            tvcontact.setText("已找到设备");
                            connect();
                        }

                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        mStringBuilder.append("批处理信息：" + results.toString() + "\n");
                    }

                    @Override
                    public void onScanCompleted() {
                        mStringBuilder.append("扫描结束\n");
                        tvcontact.setText("扫描结束");
                    }

                    @Override
                    public void onScanFailed(ScanBleException exception) {
                        mStringBuilder.append("扫描错误\n");
                        // One of only two places where the accumulated log is shown; here it lets
                        // the user see what preceded the error.
                        tvban.setText(mStringBuilder.toString());
                        tvcontact.setText("扫描错误");
                    }
                });
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        mBluetoothLe.stopScan();
        mStringBuilder.append("停止扫描\n");
        tvban.setText(mStringBuilder.toString());
    }

    /**
     * 连接
     */
    private void connect() {
        // Connects to the device saved by scan, with retries enabled up to a count of 10, a 5000
        // ms connect timeout and a separate 5000 ms limit on service discovery, whose success
        // triggers onServicesDiscovered.
        mBluetoothLe.setRetryConnectEnable(true)
                .setRetryConnectCount(10)
                .setConnectTimeOut(5000)
                .setServiceDiscoverTimeOut(5000)
                .startConnect(false, mBluetoothDevice);
    }

    /**
     * 断开连接
     */
    private void disconnect() {
        mBluetoothLe.disconnect();
    }

    /**
     * 开启所有提醒
     */
    private void openAllNotification() {
        mStringBuilder.append("打开提醒\n");
        // Does nothing until services are discovered; it is called from onServicesDiscovered,
        // where the check passes.
        if (mBluetoothLe.getServicesDiscovered()) {
            mBluetoothLe.enableNotification(true, SERVICE_UUID, new String[]{HEART_NOTIFICATION_UUID,HEART_NOTIFICATION_UUID});
        }
    }

    /**
     * 关闭所有提醒
     */
    private void closeAllNotification() {
        if (mBluetoothLe.getServicesDiscovered()) {
            mBluetoothLe.enableNotification(false, SERVICE_UUID, new String[]{HEART_NOTIFICATION_UUID,HEART_NOTIFICATION_UUID});
        }
    }

    /**
     * 写入数据
     */
    private void sendMsg(byte[] message) {
        // Before service discovery the message is dropped without a log entry.
        if (mBluetoothLe.getServicesDiscovered()) {
            Log.e("写入", "写入");
            mBluetoothLe.writeDataToCharacteristic(message, SERVICE_UUID, WRITE_UUID);
        }
    }

    /**
     * 读取数据
     */
    private void read() {
        if (mBluetoothLe.getServicesDiscovered()) {
            Log.e("读取", "读取");
            mBluetoothLe.readCharacteristic(SERVICE_UUID, WRITE_UUID);
        }
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        if (mBluetoothLe.getConnected()) {
            if (mBluetoothLe.clearDeviceCache()) {
                mStringBuilder.append("清理蓝牙缓存：成功");
            } else {
                mStringBuilder.append("清理蓝牙缓存：失败！");
            }
            mStringBuilder.append("\n");
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; then the shared BluetoothLe is torn down through destroy,
        // through destroy(TAG) for this screen's TAG-keyed registrations, and through close.
        super.onDestroy();

        mBluetoothLe.destroy();
        mBluetoothLe.destroy(TAG);
        mBluetoothLe.close();
    }

    /**
     * Posts pef and the time string via UserCheck while a progress dialog is up, and every outcome
     * dismisses the dialog. Success shows the server's pef, color and result in showresltPop and
     * posts HomeData on EventBus so subscribers elsewhere can refresh; both failure paths only
     * show a toast with the message.
     */
    private void addAction(String pef, String tiem) {
        if (dialog != null) {
            dialog.show();
        }
        ApiServiceSupport.getInstance().getTaylorAction().UserCheck(pef, tiem)
                .enqueue(new WrapperCallback<AddPefDao>() {
                    @Override
                    public void onSuccess(AddPefDao addPefDao, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The displayed pef is the server's value from the entity, not the string
                        // that was sent.
                        showresltPop(addPefDao.getEntity().pef, addPefDao.getEntity().pef_color, addPefDao.getEntity().pef_result);
                        // 发起通知事件
                        EventBus.getDefault().post(new HomeData());
                    }

                    @Override
                    public void onFailed(String message) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        showFailedToast(message);
                    }

                    @Override
                    public void onHttpFailed(String message) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        showFailedToast(message);
                    }
                });
    }

    /**
     * pefcolor must be "#RRGGBB". It tints the circle as is, and the border reuses its hex digits
     * behind a 0x66 alpha, so "#FF0000" becomes "#66FF0000", red at about 40% opacity. An
     * eight-digit "#AARRGGBB" would yield ten digits and make Color.parseColor throw
     * IllegalArgumentException.
     */
    public void showresltPop(String pef, String pefcolor, String result) {
        View view = View.inflate(this, R.layout.pop_recordtis, null);
        cancel1 = ((TextView) view.findViewById(R.id.cancel));
        tvscore = ((TextView) view.findViewById(R.id.pop_pef));
        tvresult = ((TextView) view.findViewById(R.id.pop_result));
        civ = ((CircleImageView) view.findViewById(R.id.pop_civ));
        tvresult.setText(result);
        tvscore.setText(pef);
        civ.setColorFilter(Color.parseColor(pefcolor));
        char[] str = pefcolor.toCharArray();
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        sb.append("66");
        // Starts at index 1 to skip the original '#'.
        for (int i = 1; i < str.length; i++) {
            sb.append(str[i]);
        }
        civ.setBorderColor(Color.parseColor(sb.toString()));
        ScreenUtils.initScreen(this);
        pw = new PopupWindow(view, ScreenUtils.getScreenW() * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        getWindow().setAttributes(params);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        pw.showAtLocation(view, Gravity.CENTER, 0, -ScreenUtils.dp2px(30));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the result popup also ends the screen, because the measurement has
                // already been uploaded by then.
                pw.dismiss();
                finish();
            }
        });
    }
}
