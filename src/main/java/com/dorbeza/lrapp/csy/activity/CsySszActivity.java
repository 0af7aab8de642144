/*
 * Runs a sound-speed calibration screen against a connected device and returns the calculated
 * value to the caller. onCreate registers an SszDataListener with DataReadThread and onDestroy
 * removes it, while onStart and resetView send command 0x01 through CommandTask. Measurement
 * packets fill one field per distance, and the packet for 200 decides whether the result is
 * accepted. Hotkey packets or the button call caiyang, which acts on the current status and, in
 * CSYCAIYANGCDJS, finishes with RESULT_OK and the value under the ssz extra.
 */
package com.dorbeza.lrapp.csy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;
import app.csy.ActionTask;
import csy.CommandTask;
import app.csy.DataReadThread;
import app.csy.PacketListener;
import app.cky.detect.MultiModeTask;
import app.update.DialogHelper;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.csy.object.CSYSTATUS;

public class CsySszActivity extends BaseActivity implements DialogInterface.OnClickListener {
    public static final String TAG = CsySszActivity.class.getName();
    public SszDataListener listener;
    /**
     * Distance from the last valid measurement packet; cc passes it to MultiModeTask.
     */
    public int selectedDistance;
    /**
     * Calculated sound speed from the packet for distance 200, returned as the ssz result.
     */
    public int sszValue;
    /**
     * Dialog currently shown, kept so that a hotkey packet can dismiss it.
     */
    public AlertDialog dialog;
    /**
     * Chooses what caiyang and the hotkey handler do next.
     */
    public CSYSTATUS status; //状态

    @BindView(R.id.csy_ssz_jc_50)
    public EditText ssz50;
    @BindView(R.id.csy_ssz_jc_100)
    public EditText ssz100;
    @BindView(R.id.csy_ssz_jc_150)
    public EditText ssz150;
    @BindView(R.id.csy_ssz_jc_200)
    public EditText ssz200;
    @BindView(R.id.csy_ssz_lfsd)
    public TextView lfsdText;
    @BindView(R.id.csy_ssz_button_jc)
    public Button jcButton;
    @BindView(R.id.csy_ssz_button_cc)
    public Button ccButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.csy_ssz_activity);
        lfsdText.setText(String.format("声速值：%6s(m/s)", ""));

        //注册数据监听
        listener = new SszDataListener();
        DataReadThread.getInstance().addListener(listener);
        this.updateStatus(CSYSTATUS.CONNECTED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataReadThread.getInstance().removeListener(listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        new CommandTask(this, 0x01, "", 0, 0, 0).execute();
    }

    /**
     * Only CSYCAIYANGCDJS changes the button text, to 确定; other states leave the text as it is.
     */
    public void updateStatus(CSYSTATUS s) {
        this.status = s;
        if (status == CSYSTATUS.CSYCAIYANGCDJS) {
            jcButton.setText("确定");
        }
    }

    public void quit(View v) {
        this.setResult(RESULT_CANCELED);

        this.finish();
    }

    /**
     * 根据当前状态发送命令、开始采样，或在计算完成后将声速值作为结果返回
     */
    public void caiyang(View v) {
        // Three states act here, and any other status, such as RESET, makes the call do nothing.
        if (this.status == CSYSTATUS.CONNECTED) {
            new CommandTask(this, 0x01, "", 0, 0, 0).execute();
        } else if (this.status == CSYSTATUS.CSYCAIYANG) {
            new ActionTask(this).execute();
        } else if (this.status == CSYSTATUS.CSYCAIYANGCDJS) {
            Intent intent = new Intent();
            intent.putExtra("ssz", this.sszValue);
            this.setResult(RESULT_OK, intent);

            this.finish();
        }
    }

    public void cc(View v) {
        // ccButton is enabled only after a measurement packet arrives, and resetView disables it
        // again.
        Integer distance = selectedDistance;
        new MultiModeTask(this).execute(distance);
    }

    /**
     * Disables ccButton, returns to CONNECTED, clears the four distance fields and the speed text,
     * then sends command 0x01 again. It is called from the dialog button and from a hotkey in the
     * RESET state.
     */
    public final void resetView() {
        ccButton.setEnabled(false);
        this.updateStatus(CSYSTATUS.CONNECTED);
        ssz50.setText("");
        ssz100.setText("");
        ssz150.setText("");
        ssz200.setText("");
        lfsdText.setText(String.format("声速值：%6s(m/s)", ""));

        new CommandTask(this, 0x01, "", 0, 0, 0).execute();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resetView();
    }

    //监听设备数据上报，检测上报数据并处理返回信息
    public class SszDataListener extends PacketListener {
        public SszDataListener() {
            // Holds the two event codes that onPacketReceived handles, 0x65 and 0x61.
            this.filter = new byte[]{(byte) 0x65, (byte) 0x61};
        }

        @Override
        public void onPacketReceived(byte[] buffer) {
            Log.e(TAG, "上报事件：" + buffer[3]);
            if (buffer[3] == (byte) 0x61) { // 0x61 上报测量结果
                // Bytes 4 to 11 hold four big-endian unsigned 16-bit values: distance, sound time,
                // measured speed and calculated speed. For example, bytes 0x00 0x64 give a
                // distance of 100.
                int distance = ((buffer[4] & 0xff) << 8) + ((buffer[5] & 0xff));
                double soundTime = ((buffer[6] & 0xff) << 8) + ((buffer[7] & 0xff));
                int measured = ((buffer[8] & 0xff) << 8) + ((buffer[9] & 0xff));
                int calc = ((buffer[10] & 0xff) << 8) + ((buffer[11] & 0xff));
                Log.e(TAG, "间距：" + distance + " 声时值：" + soundTime + " 测量声速值：" + measured + " 计算声速值：" + calc);
                // The UI changes for a packet are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ccButton.setEnabled(true);

                        // 0xFFFF and 0xFFFE are checked for every distance; 0xFFFE also sets
                        // RESET, so the next hotkey resets the screen.
                        if (measured == 0xFFFF) {
                            dialog = DialogHelper.showAlertMessage(CsySszActivity.this, "采样错误");
                        } else if (measured == 0xFFFE) {
                            dialog = DialogHelper.showAlertMessageWithListener(CsySszActivity.this, "无法计算，请重测", CsySszActivity.this);
                            status = CSYSTATUS.RESET;
                        } else {
                            selectedDistance = distance;
                            // The raw sound time is divided by 10 for display, so 1234 shows as
                            // 123.4.
                            Double soundValue = soundTime / 10;
                            // The first three distances only fill their field and return, and any
                            // distance other than 50, 100, 150 or 200 is ignored.
                            if (distance == 50) {
                                ssz50.setText(soundValue.toString());
                                return;
                            }
                            if (distance == 100) {
                                ssz100.setText(soundValue.toString());
                                return;
                            }
                            if (distance == 150) {
                                ssz150.setText(soundValue.toString());
                                return;
                            }
                            if (distance != 200) {
                                return;
                            }
                            ssz200.setText(soundValue.toString());
                            //最后一个间距测完后才判断偏差并计算声速值
                            if (measured == 0xFFFD) {
                                dialog = DialogHelper.showAlertMessageWithListener(CsySszActivity.this, "偏差较大，请重测", CsySszActivity.this);
                                status = CSYSTATUS.RESET;
                                return;
                            }
                            // 0xFFFC shows a warning but still accepts the calculated value,
                            // unlike 0xFFFD.
                            if (measured == 0xFFFC) {
                                dialog = DialogHelper.showAlertMessage(CsySszActivity.this, "偏差较大，不重测");
                            }
                            // The accepted value is displayed and stored, and the status moves to
                            // CSYCAIYANGCDJS, so the next caiyang call returns it.
                            lfsdText.setText(String.format("声速值：%6s(m/s)", String.valueOf(calc)));
                            sszValue = calc;
                            updateStatus(CSYSTATUS.CSYCAIYANGCDJS);
                        }
                    }
                });
            } else if (buffer[3] == (byte) 0x65) { // 0x65 热键数据上报
                Log.e(TAG, "数据上报，热键弹起");

                runOnUiThread(new Runnable() {
                    public void run() {
                        // A hotkey closes any open dialog, then resets in the RESET state or
                        // otherwise acts like the sample button.
                        if (null != dialog) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        if (status == CSYSTATUS.RESET) {
                            resetView();
                        } else {
                            caiyang(null);
                        }
                    }
                });
            }
        }
    }
}
