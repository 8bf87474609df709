/*
 * Runs one blood-pressure measurement screen. onCreate reads the device mac and type from the
 * launch intent, registers a broadcast receiver, stops scanning for non-USB types, picks the
 * matching device control and starts a measurement for BP5, BPweixin, BP3L and USB devices. The
 * receiver decodes pressure and pulse-wave frames and draws them on BPMeasureView, buffering wave
 * bytes from the first one above 20. On a result broadcast it range-checks the reading, saves it
 * and opens the result screen. Errors go through the handler, which shows a message and closes the
 * screen. Back, stop and onStop interrupt the active control; onDestroy unregisters the receiver
 * and restarts scanning.
 */
package com.ellelor.test.bp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.broadcast.control.BroadCastStatus;
import com.ellelor.communication.control.Bp3Control;
import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.communication.manager.UsbDeviceManager;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.result.bp.BP_Result_ActV2;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class BP_Test_Act extends Activity {
    /**
     * Message code for the handler; msg.obj carries the device or range error number as a boxed
     * Integer.
     */
    private static final int HANDLE_ERROR = 1;
    private String TAG = "BP_Test_Act";
    private BP_Test_SaveDataBase mBP_Test_SaveDataBase;

    /**
     * Filled only when a result broadcast arrives: [0] systolic minus diastolic, [1] diastolic,
     * [2] pulse, [3] arrhythmia flag.
     */
    private int[] mBPmeasureResult;
    private BPMeasureView mView;
    /** 停止测量imagaview */
    private ImageView mIma_stop;

    private UsbDeviceManager mUsbDeviceManager;
    private BtDeviceManager mBtDeviceManager;

    private ImageView mIma_back;
    /**
     * Eight zeros drawn as the wave for frames that carry pressure only; measureData refers to
     * this same array.
     */
    int[] InitZero = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
    int pressureData = 0;
    /**
     * Once set, every later wave byte is buffered, so the buffer holds everything from the first
     * byte that passed the above-20 test onward.
     */
    private boolean isStoreXiaobo = false;
    /**
     * Fixed capacity of 2048 wave bytes; a write past the end throws
     * ArrayIndexOutOfBoundsException, which lands in the catch of the code doing the write.
     */
    private byte[] xiaoBo = new byte[2048];
    /**
     * Number of wave bytes stored so far, which is also the next write index into xiaoBo.
     */
    public int iterXiaoBo = 0;
    int[] measureData = InitZero;
    public boolean heartBeat = true;
    /**
     * Static, so it is shared by every instance of this screen; set false whenever a frame is
     * drawn.
     */
    public static boolean mNoWave = true;

    /** 动态注册的广播的接收器监听蓝牙的连接状态 */
    private BroadcastReceiver BluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string selects the branch; extras that are null or too short make the
            // branch return without drawing or saving anything.
            String action = intent.getAction();
            if ("com.msg.bp.error".equals(action)) {
                byte[] data1 = intent.getByteArrayExtra("com.msg.bo.error.extra");
                if (data1 == null || data1.length < 1) {
                    return;
                }
                // The first byte is the device error number; it is widened to int before boxing,
                // so bytes 128–255 arrive as negative numbers and match no handler branch.
                byte error = data1[0];
                Log.i(TAG, "errorNum" + error);
                // Routed through the handler so device errors share the same toast-then-finish
                // path as the range errors raised on results.
                Message msg = new Message();
                msg.what = HANDLE_ERROR;
                msg.obj = (int) error;
                handle.sendMessage(msg);

            } else if ("com.msg.bp.measure".equals(action)) {
                boolean is_heartbeat = intent.getBooleanExtra("com.msg.bp.measure.extra.heartbeat",
                        false);
                byte[] data = intent.getByteArrayExtra("com.msg.bp.measure.extra");
                String uDevName = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                if (data == null) {
                    return;
                }
                // BP3L frames carry a sequence byte at index 0, raw pressure big-endian at 1–2 and
                // wave samples from index 3; the frame must be at least 8 bytes long.
                if ("BP3L".equals(uDevName)) {
                    if (data.length < 8) {
                        return;
                    }
                    int wave_seq = data[0] & 0xff;
                    // Scales a 16-bit raw count so that 4096 counts span 300, with +150 for
                    // rounding: raw 0x0800 = 2048 gives (614400 + 150) / 4096 = 150.
                    int pressure = (((data[1] & 0xff) * 256 + (data[2] & 0xff)) * 300 + 150) / 4096;
                    // A frame counts as in sequence when its number is 0 after anything but 255,
                    // or exactly one more than the last. In-sequence frames add only the first
                    // half of the wave bytes; others add both halves. For a 13-byte frame, (13 -
                    // 3) / 2 = 5, so the first cut starts at byte 3 and the second at byte 8. A
                    // 255 followed by 0 takes the both-halves path, because 255 + 1 is 256, not 0.
                    if ((wave_seq == 0 && seq_before != 255) || (wave_seq == (seq_before + 1))) {
                        byte[] wave_dat_two = ByteBufferUtil.bufferCut(data, 3,
                                (data.length - 3) / 2);
                        addWaveData(wave_dat_two);
                    } else {
                        byte[] wave_dat_two1 = ByteBufferUtil.bufferCut(data, 3,
                                (data.length - 3) / 2);
                        addWaveData(wave_dat_two1);

                        byte[] wave_dat_two2 = ByteBufferUtil.bufferCut(data,
                                (data.length - 3) / 2 + 3, (data.length - 3) / 2);
                        addWaveData(wave_dat_two2);

                    }

                    // The five bytes at indexes 3–7 are drawn as unsigned samples, whatever the
                    // frame length.
                    int[] xiabo = new int[5];
                    for (int i = 3; i < 8; i++) {
                        xiabo[i - 3] = data[i] & 0xff;
                    }

                    if (xiabo == null) {
                        xiabo = InitZero;
                    }

                    // Updated only after the comparison, so the next frame is checked against this
                    // one.
                    seq_before = wave_seq;
                    mNoWave = false;
                    mView.drawSelf(pressure, xiabo, is_heartbeat);
                } else {
                    // Other devices send raw pressure in bytes 0–1 and wave samples from index 2,
                    // converted with the same scaling as BP3L.
                    if (data.length < 2) {
                        return;
                    }
                    int pressure = (((data[0] & 0xff) * 256 + (data[1] & 0xff)) * 300 + 150) / 4096;// 压力值

                    // Holds eight samples, so a frame longer than 10 bytes overflows this array.
                    // That lands in the catch, as does overflowing xiaoBo: the catch shows an
                    // error and interrupts the measurement.
                    int[] xiabo = new int[8];
                    try {
                        for (int i = 2; i < data.length; i++) {
                            int a = data[i] & 0xff;
                            xiabo[i - 2] = a;
                            // Here the test uses the unsigned value, so any byte from 21 to 255
                            // starts buffering.
                            if (isStoreXiaobo || xiabo[i - 2] > 20) {
                                isStoreXiaobo = true;
                                Log.i(TAG, "iterXiaoBo = " + iterXiaoBo);
                                Log.i(TAG, "measureData----i = " + i);
                                xiaoBo[iterXiaoBo] = (byte) xiabo[i - 2];
                                iterXiaoBo++;
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.bperr0), Toast.LENGTH_LONG)
                                .show();
                        BPInterruptMeasure();
                        e.printStackTrace();
                    }

                    if (xiabo == null) {
                        xiabo = InitZero;
                    }
                    mNoWave = false;
                    mView.drawSelf(pressure, xiabo, is_heartbeat);
                }
            }

            else if ("com.msg.bp.pressure".equals(action)) {
                // Pressure-only frames are drawn with the zero wave and do not touch the wave
                // buffer.
                byte[] data = intent.getByteArrayExtra("com.msg.bp.pressure.extra");
                if (data == null || data.length < 2) {
                    return;
                }
                int pressure = (((data[0] & 0xff) * 256 + (data[1] & 0xff)) * 300 + 150) / 4096;// 压力值
                mNoWave = false;
                mView.drawSelf(pressure, InitZero, false);

            }

            else if ("com.msg.bp.result".equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");

                byte[] results = intent.getByteArrayExtra("com.msg.bp.result.extra");
                if (results == null || results.length < 4) {
                    return;
                }
                // Each byte is read unsigned, so every field is 0–255; systolic is rebuilt as
                // difference plus diastolic.
                mBPmeasureResult = new int[4];
                mBPmeasureResult[0] = results[0] & 0xff;// 收缩压与舒张压之差
                mBPmeasureResult[1] = results[1] & 0xff;// 舒张压

                mBPmeasureResult[2] = results[2] & 0xff;// 脉率
                mBPmeasureResult[3] = results[3] & 0xff;// 心率不齐
                // Example: bytes 40 and 80 give 120 systolic and 80 diastolic.
                float currentItemSys = mBPmeasureResult[0] + mBPmeasureResult[1];
                float currentItemDia = mBPmeasureResult[1];
                int currentItemHRi = mBPmeasureResult[2];
                int AHR = mBPmeasureResult[3];
                if (AHR == 0) {
                }
                // Each stored value except the last is appended in decimal followed by "A": values
                // 30, 40, 50 give "30A40A" before the tail step.
                String[] xiaoBoArray = new String[iterXiaoBo];

                String xiaoboValue = "";

                for (int i = 0; i < iterXiaoBo - 1; i++) {
                    int xiaoboArray = xiaoBo[i] & 0xff;
                    xiaoboValue += xiaoboArray;
                    xiaoboValue += "A";
                    xiaoBoArray[i] = xiaoboArray + "";
                }
                // The last value is appended without a separator, and written into the array, only
                // when the count is inside the buffer and the byte at index iterXiaoBo is
                // positive.
                if (iterXiaoBo > 0 && iterXiaoBo < xiaoBo.length && xiaoBo[iterXiaoBo] > 0) {
                    int xiaoboArray = xiaoBo[iterXiaoBo - 1] & 0xff;
                    xiaoboValue += xiaoboArray;
                    xiaoBoArray[iterXiaoBo - 1] = xiaoboArray + "";
                }

                String str = currentItemSys + "";
                String strSys1 = "";

                strSys1 = str.substring(str.length() - 2, str.length() - 1);

                mBP_Test_SaveDataBase.init(context);

                int sys = mBPmeasureResult[0] + mBPmeasureResult[1];
                int dia = mBPmeasureResult[1];

                // Above 260 systolic or 199 diastolic raises error 15; below 60 systolic or 40
                // diastolic raises error 16. Either way nothing is saved, and the handler finishes
                // the screen. Example: 270/90 gives 15; 110/35 gives 16.
                if (sys > 260 || dia > 199) {
                    Message msg = handle.obtainMessage();
                    msg.what = HANDLE_ERROR;
                    msg.obj = 15;
                    handle.sendMessage(msg);

                } else if (sys < 60 || dia < 40) {
                    Message msg = handle.obtainMessage();
                    msg.what = HANDLE_ERROR;
                    msg.obj = 16;
                    handle.sendMessage(msg);
                } else {
                    // 数据存入数据库。
                    String currentItem = mBP_Test_SaveDataBase.makeOnlineData(mBPmeasureResult,
                            xiaoboValue, mac, type);

                    // Only an in-range reading reaches here; the saved record string goes to the
                    // result screen under "bpresult_currentItem", and this screen closes.
                    Intent resultIntent = new Intent(BP_Test_Act.this, BP_Result_ActV2.class);
                    Bundle b = new Bundle();
                    b.putString("bpresult_currentItem", currentItem);
                    resultIntent.putExtras(b);
                    startActivity(resultIntent);
                    BP_Test_Act.this.finish();
                }

            }

            else if ("com.msg.bp.zoreing".equals(action)) {
                // During zeroing the view is drawn at zero pressure with a flat wave.
                mNoWave = false;
                mView.drawSelf(0, InitZero, false);
            }

            else if ("com.msg.bp.zoreover".equals(action)) {
            }

            else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                // Disconnect and stop broadcasts close the screen only when their mac matches the
                // device this screen was opened for.
                if (mMac.equals(mac)) {
                    BP_Test_Act.this.finish();
                }

            } else if ("com.msg.bp.stop".equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                if (mMac.equals(mac)) {
                    BP_Test_Act.this.finish();
                }
            }

        }
    };

    /**
     * Starts at 0, so a first BP3L frame numbered 0 or 1 counts as in sequence.
     */
    private int seq_before = 0;

    /**
     * Built on the main thread while the activity is constructed, so messages run on the UI
     * thread.
     */
    public Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_ERROR:
                    // Each known number shows its string; numbers without a branch, such as 11, 14
                    // or any negative value, show nothing. Every HANDLE_ERROR message still ends
                    // by finishing the screen.
                    int temp = (Integer) msg.obj;
                    if (temp == 0) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr0),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 1) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr1),
                                Toast.LENGTH_LONG)
                                .show();

                    } else if (temp == 2) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr2),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 3) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr3),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 4) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr4),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 5) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr5),
                                Toast.LENGTH_LONG)
                                .show();
                    }

                    else if (temp == 6) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr6),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 7) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr7),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 8) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr8),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 9) {
                        // Error 9 shows the same text as error 8.
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr8),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 10) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr10),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 12) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr12),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 13) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr13),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 15) {
                        // From here on, the string index is one less than the error number: 15
                        // uses bperr14, 16 uses bperr15 and 17 uses bperr16.
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr14),
                                Toast.LENGTH_LONG)
                                .show();
                    } else if (temp == 16) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr15),
                                Toast.LENGTH_LONG)
                                .show();
                    }

                    else if (temp == 17) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(R.string.bperr16),
                                Toast.LENGTH_LONG)
                                .show();
                    }

                    BP_Test_Act.this.finish();
                    break;
            }
        };
    };

    /**
     * Registered once in onCreate and removed once in onDestroy; on API 33 and later,
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.msg.bp.error");
        filter.addAction("com.msg.bp.measure");
        filter.addAction("com.msg.bp.pressure");
        filter.addAction("com.msg.bp.result");
        filter.addAction("com.msg.bp.zoreing");
        filter.addAction("com.msg.bp.zoreover");
        filter.addAction("com.msg.bp.stop");
        filter.addAction("com.ellelor.msg.devicemanager.disconnect");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BP_Test_Act.this.registerReceiver(BluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            BP_Test_Act.this.registerReceiver(BluetoothReceiver, filter);
        }
    }

    private void unReceiver() {
        BP_Test_Act.this.unregisterReceiver(BluetoothReceiver);
    }

    /**
     * @Title: addWaveData
     * @Description: 添加小波的值
     * @param buffer byte类型的小波数据
     */
    private void addWaveData(byte[] buffer) {
        // Unlike the non-BP3L path, this test compares the signed byte, so values 128–255 read as
        // negative and do not start buffering. Buffer overflow shows an error here but does not
        // interrupt the measurement.
        try {
            for (int i = 0; i < buffer.length; i++) {
                if (isStoreXiaobo || buffer[i] > 20) {
                    isStoreXiaobo = true;
                    Log.i(TAG, "iterXiaoBo = " + iterXiaoBo);
                    Log.i(TAG, "measureData----i = " + i + " --" + buffer[i]);
                    xiaoBo[iterXiaoBo] = buffer[i];
                    iterXiaoBo++;
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.bperr0),
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back interrupts the measurement and finishes; true is returned for every key, so no key
        // event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BPInterruptMeasure();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The wake lock must exist before onResume acquires it, and the receiver is registered
        // before the measurement starts so early frames are not missed.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bp_test_act);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        mBP_Test_SaveDataBase = BP_Test_SaveDataBase.getInstance();
        mBtDeviceManager = BtDeviceManager.getInstance();
        mUsbDeviceManager = UsbDeviceManager.getInstance();
        intiView();
        initReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            mMac = intent.getStringExtra("mac");
            type = intent.getStringExtra("type");
        }

        Log.i("bp3l--Test", "test---mac = " + mMac);
        Log.i("bp3l--Test", "test---type = " + type);

        // BPweixin uses the same BP5 control path. BP7 only looks up its control without starting
        // it, and any other type uses the USB control without cancelling a scan.
        if (type.equals("BP5")) {
            DeviceMangerFactory.getInstance().getDeviceManager().cancelScanDevice();
            mBp5Control = mBtDeviceManager.getBp5Control(mMac);
            if (mBp5Control != null) {
                mBp5Control.startMeasure();
            }
        } else if (type.equals("BPweixin")) {

            DeviceMangerFactory.getInstance().getDeviceManager().cancelScanDevice();
            mBp5Control = mBtDeviceManager.getBp5Control(mMac);
            if (mBp5Control != null) {
                mBp5Control.startMeasure();
            }
        } else if (type.equals("BP7")) {
            DeviceMangerFactory.getInstance().getDeviceManager().cancelScanDevice();
            mBp7Control = mBtDeviceManager.getBp7Control(mMac);
        } else if (type.equals("BP3L")) {
            DeviceMangerFactory.getInstance().getDeviceManager().cancelScanDevice();
            mBp3lControl = BleDeviceManager.getInstance().getBp3lControl(mMac);
            if (mBp3lControl != null) {
                mBp3lControl.startMeasure();
            }

        } else {
            mBp3Control = mUsbDeviceManager.getUsbControlForBP();
            if (mBp3Control != null) {
                mBp3Control.startMeasure();
            }
        }
        // Turned off again in BPInterruptMeasure and onDestroy.
        BroadCastStatus.setAnimation(true);
    }

    /**
     * Default to empty strings and are replaced from the launch intent's "mac" and "type" extras.
     */
    private String mMac = "";
    private String type = "";

    /** 初始化控件 */
    private void intiView() {
        // The stop button interrupts the first control that is non-null. onCreate assigns at most
        // one, so this targets the device of this screen.
        mView = (BPMeasureView) findViewById(R.id.MeasurementView);
        mIma_stop = (ImageView) findViewById(R.id.ima_stop);
        TextView mTxt_stop = (TextView) findViewById(R.id.txt_stop);
        mIma_stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mBp3Control != null) {
                    mBp3Control.interruptMeasure();
                } else if (mBp5Control != null) {
                    mBp5Control.interruptMeasure();
                } else if (mBp7Control != null) {
                    mBp7Control.interruptMeasure();
                } else if (mBp3lControl != null) {
                    mBp3lControl.interruptMeasure();
                }
                BP_Test_Act.this.finish();
            }
        });
        mIma_back = (ImageView) findViewById(R.id.back);
        mIma_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BPInterruptMeasure();
            }
        });
        // On 480x800 screens the measurement view is moved up by 30.
        if (AdaptationUtils.is480_800()) {
            AdaptationUtils.viewToMargin(mView, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, 0, -30, 0, 0);
        }

    }

    PowerManager powerManager = null;

    PowerManager.WakeLock wakeLock = null;

    /**
     * A FULL_WAKE_LOCK keeps the screen on while this screen is visible; onPause releases it if
     * held.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Restarts the device scan that onCreate cancelled, and stops the animation flag set
        // there.
        super.onDestroy();
        unReceiver();
        BroadCastStatus.setAnimation(false);
        DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
    }

    /** 停止测量操作 */
    private void BPInterruptMeasure() {
        // Also called from onStop, so any screen that leaves the foreground aborts the
        // measurement; finish is called even if the screen is already finishing.
        BroadCastStatus.setAnimation(false);
        if (mBp3Control != null) {
            mBp3Control.interruptMeasure();
        } else if (mBp5Control != null) {
            mBp5Control.interruptMeasure();
        } else if (mBp7Control != null) {
            mBp7Control.interruptMeasure();
        } else if (mBp3lControl != null) {
            mBp3lControl.interruptMeasure();
        }

        finish();
    }

    /**
     * At most one of these four controls is set, chosen by type in onCreate.
     */
    private Bp5Control mBp5Control = null;

    private Bp7Control mBp7Control = null;

    private Bp3Control mBp3Control = null;

    private Bp3lControl mBp3lControl = null;

    @Override
    protected void onStop() {

        super.onStop();
        BPInterruptMeasure();
    }

}
