/*
 * Shows a live reading screen, takes up to three device readings and returns them with values the
 * user types in. onCreate puts messageHandler on the DataUploadThread singleton, so readings and
 * connection status reach it as messages. A what-0 message updates the current reading and chart
 * position, tracks the lowest in-range reading (40 to 950) and enables the sample button from it.
 * caiyang copies the current reading into the next free sample slot. save checks the text fields
 * against the filled slots, then returns all six values. onDestroy detaches the handler only if it
 * is still the registered one.
 */
package com.dorbeza.lrapp.lby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.langrui.pms.R;

import app.base.BaseActivity;
import app.ble.sync.DataUploadThread;
import app.update.DialogHelper;
import app.util.DateUtil;

public class LbyUserXiuZhengActivity extends BaseActivity {

    /**
     * currentValue is the latest reading from key "dqhd"; validValue is the running minimum of
     * readings in 40..950, reseeded whenever a reading falls outside that range.
     */
    public int currentValue;
    public int validValue;

    public int positionX;
    public int positionY;

    /**
     * True while positionX is not 9, so the finish sound plays once each time the position reaches
     * 9, not on every message at 9.
     */
    public boolean soundPending;

    @BindView(R.id.lbyChartView)
    public LbyChartView view = null;

    public MediaPlayer mediaPlayer = null;

    @BindView(R.id.lby_button_bc)
    public Button bcButton = null;
    @BindView(R.id.lby_button_cy)
    public Button cyButton = null;
    @BindView(R.id.textView7)
    public TextView textView7 = null;
    @BindView(R.id.textView8)
    public TextView textView8 = null;
    @BindView(R.id.textView9)
    public TextView textView9 = null;

    public Dialog progressDialog7 = null;

    /**
     * Zero marks an empty slot; caiyang fills the slots in order 1, 2, 3.
     */
    public int sampleValue1 = 0;   //设备原测量值
    public int sampleValue2 = 0;   //设备原测量值
    public int sampleValue3 = 0;   //设备原测量值

    @BindView(R.id.editText1)
    public EditText editText1 = null;
    @BindView(R.id.editText2)
    public EditText editText2 = null;
    @BindView(R.id.editText3)
    public EditText editText3 = null;

    /**
     * Parsed from editText1..3 in save; they stay 0 for slots that were never sampled.
     */
    public int measuredValue1 = 0;
    public int measuredValue2 = 0;
    public int measuredValue3 = 0;

    /**
     * Built during field initialisation on the main thread, so handleMessage runs on the main
     * thread and may touch views.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int status;
            // 显示线程发送的进度
            switch (msg.what) {
                case 0: {
                    /**更新视图*/
                    currentValue = msg.getData().getInt("dqhd", currentValue);
                    positionX = msg.getData().getInt("position_x", positionX);
                    positionY = msg.getData().getInt("position_y", positionY);

                    String xsStr = null;
                    // Trace from validValue 0 with readings 500, 300, 600, 1000, 500: validValue
                    // becomes 500 (shown as none), then 300, stays 300, goes to 1000 with the
                    // button disabled, then 500.
                    if (currentValue > 950) {
                        validValue = Integer.MAX_VALUE;
                        xsStr = ">950";
                    } else if(currentValue < 40){
                        validValue = Integer.MAX_VALUE;
                        xsStr = "<40";
                    } else {
                        xsStr = String.valueOf(currentValue);
                        if(validValue > currentValue){
                            validValue = currentValue;
                        }
                    }

                    // Stays null when validValue was out of range on entry, so the chart shows no
                    // valid value for that message.
                    Integer hdyxz = null;
                    if(validValue >= 40 && validValue <= 950){
                        if(validValue > currentValue){
                            validValue = currentValue;
                        }

                        hdyxz = validValue;
                    } else {
                        // Reseeds the minimum with the current reading; this can enable the button
                        // while the chart still shows no valid value.
                        validValue = currentValue;
                    }

                    if(validValue >= 40 && validValue <= 950){
                        cyButton.setEnabled(true);
                    } else {
                        cyButton.setEnabled(false);
                    }

                    view.setDqhdStr(xsStr);
                    view.setYxhdStr(hdyxz);
                    view.setPosition_x(positionX);
                    view.setPosition_y(positionY);
                    view.setMessage(null);
                    view.invalidate();

                    /**播放提示音*/
                    if(positionX == 9){
                        if(soundPending){
                            playSound(R.raw.finish);
                            soundPending = false;
                        }
                    } else {
                        soundPending = true;
                    }
                    break;
                }
                // Connection status in arg1: 2 opens a waiting dialog, 3 closes it, 4 closes it
                // and shows a failure alert whose OK button closes this screen.
                case 10000: {
                    status = msg.arg1;
                    if (status == 2) {  //通知-连接中
                        progressDialog7 = DialogHelper.showWaitingDialogWithFlag(LbyUserXiuZhengActivity.this, "正在连接...", false);
                    } else if (status == 3) {
                        DialogHelper.dismissDialog(progressDialog7);
                    } else if (status == 4) {
                        DialogHelper.dismissDialog(progressDialog7);
                        DialogHelper.showAlertMessageWithListener(LbyUserXiuZhengActivity.this, "连接失败!",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                    break;
                }
                // Resets the chart to a placeholder reading with no valid value, keeping the last
                // known position.
                case 5: {
                    view.setDqhdStr("--");
                    view.setYxhdStr(null);
                    view.setPosition_x(positionX);
                    view.setPosition_y(positionY);
                    view.setCdh(1);
                    view.setMessage("");
                    view.invalidate();

                    break;
                }
            }
        }
    };

    /**
     * Stops and releases any player still playing before creating a new one, so only one player
     * exists at a time; any exception is swallowed.
     */
    public final void playSound(int resId) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // MediaPlayer.create is static, so calling it through the null field does not throw.
            mediaPlayer = mediaPlayer.create(this, resId);
            mediaPlayer.start();
        } catch (Exception e1) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lby_user_xiu_zheng_horizontal);

        // From here on, readings and status messages go to this screen's handler.
        DataUploadThread.getInstance().handler = messageHandler;
    }

    /**
     * Stores the current reading in the first empty slot and shows it; once all three slots are
     * full, further taps do nothing.
     */
    public void caiyang(View v) {
        if(sampleValue1 == 0){
            playSound(R.raw.finish);
            sampleValue1 = currentValue;
            textView7.setText(String.valueOf(sampleValue1));
        } else if(sampleValue2 == 0){
            playSound(R.raw.finish);
            sampleValue2 = currentValue;
            textView8.setText(String.valueOf(sampleValue2));
        } else if(sampleValue3 == 0){
            playSound(R.raw.finish);
            sampleValue3 = currentValue;
            textView9.setText(String.valueOf(sampleValue3));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registration only if it still points to this handler, so another screen that
        // registered later keeps its own.
        if (DataUploadThread.instance != null && DataUploadThread.instance.handler == messageHandler) {
            DataUploadThread.instance.handler = null;
        }
        // Drops queued messages so none update views after the activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void quit(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * A value in field one and sample one are required; fields two and three are checked only when
     * their slot has been sampled.
     */
    public void save(View v){
        if(DateUtil.isBlank(editText1.getText().toString())){
            DialogHelper.showAlertMessage(this, "请输入测点一测量值！");
            editText1.requestFocus();
            return;
        }
        measuredValue1 = Integer.parseInt(editText1.getText().toString());
        if(sampleValue1 == 0){
            DialogHelper.showAlertMessage(this, "请采样设备测量值一！");
            editText1.requestFocus();
            return;
        }

        if(sampleValue2 != 0) {
            if (DateUtil.isBlank(editText2.getText().toString())) {
                DialogHelper.showAlertMessage(this, "请输入测点二测量值！");
                editText2.requestFocus();
                return;
            }
            measuredValue2 = Integer.parseInt(editText2.getText().toString());
        }

        if(sampleValue3 != 0) {
            if (DateUtil.isBlank(editText3.getText().toString())) {
                DialogHelper.showAlertMessage(this, "请输入测点三测量值！");
                editText3.requestFocus();
                return;
            }
            measuredValue3 = Integer.parseInt(editText3.getText().toString());
        }

        // Unsampled slots are returned as 0 for both the device value and the typed value.
        Intent result = new Intent();
        result.putExtra("sbclz1", sampleValue1);
        result.putExtra("sbclz2", sampleValue2);
        result.putExtra("sbclz3", sampleValue3);
        result.putExtra("sgclz1", measuredValue1);
        result.putExtra("sgclz2", measuredValue2);
        result.putExtra("sgclz3", measuredValue3);
        setResult(Activity.RESULT_OK, result);

        finish();
    }
}
