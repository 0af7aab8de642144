/*
 * Lets the user view and change an upper and a lower limit, both stored as integer app settings.
 * onCreate builds the screen, wires the save button and fills both inputs from the stored
 * settings. On save, the listener reads the inputs and reports any blank or out-of-range value
 * through showMessage. Otherwise it writes both settings and shows a confirmation dialog.
 */
package com.dorbeza.lrapp.hty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.base.BaseActivity;
import app.session.AppApplication;
import app.hty.ui.FinishDialogListener;
import app.util.DateUtil;

import com.langrui.pms.R;

public class HtyMaxOrMinActivity extends BaseActivity {

    /**
     * Both inputs are assigned in onCreate. The save listener can only be clicked after onCreate
     * has finished, so it always finds them set.
     */
    public EditText upperLimitInput, lowerLimitInput;

    public View.OnClickListener saveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String upperVal = upperLimitInput.getText().toString();
            String lowerVal = lowerLimitInput.getText().toString();
            // The checks run in order and stop at the first failure, so a blank upper limit is
            // reported even when the lower one is also blank. Nothing is saved unless every check
            // passes.
            if (DateUtil.isBlank(upperVal)) {
                showMessage("上限不能为空！");
                return;
            }
            if (DateUtil.isBlank(lowerVal)) {
                showMessage("下限不能为空！");
                return;
            }
            int upper = Integer.parseInt(upperVal);
            int lower = Integer.parseInt(lowerVal);
            // Each limit is checked on its own against the inclusive range 10 to 92, so 10 and 92
            // pass while 9 or 93 is rejected.
            if (upper > 92 || upper < 10) {
                showMessage("上限只能在10-92之间！");
                return;
            }
            if (lower > 92 || lower < 10) {
                showMessage("下限只能在10-92之间！");
                return;
            }

            // These are the same keys onCreate reads, so the next visit to this screen shows the
            // values saved here.
            AppApplication.putIntSetting("hty_cache_key_htz_max", upper);
            AppApplication.putIntSetting("hty_cache_key_htz_min", lower);
            // The success dialog's button is handled by a FinishDialogListener bound to this
            // activity, unlike the validation dialogs from showMessage.
            new AlertDialog.Builder(HtyMaxOrMinActivity.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("回弹仪").setMessage("保存成功！").setPositiveButton("确定", new FinishDialogListener(HtyMaxOrMinActivity.this)).show();
        }
    };


    /**
     * Shows a validation message in a modal dialog. Pressing its button only sets RESULT_OK and
     * closes the dialog, so the activity stays open for the user to correct the input.
     */
    public void showMessage(String msg) {
        new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle("回弹仪").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
            }
        }).show();
    }

    /**
     * 配置页面初始数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_max_or_min);
        Button button = (Button) findViewById(R.id.button_save);
        button.setOnClickListener(saveClickListener);
        upperLimitInput = (EditText) findViewById(R.id.editText1);
        // The fields are prefilled with the limits in force (92 and 10 until changed).
        String defaultVal = String.valueOf(AppApplication.getIntSetting("hty_cache_key_htz_max", 92));
        upperLimitInput.setText(defaultVal);
        lowerLimitInput = (EditText) findViewById(R.id.editText2);
        String defaultVal2 = String.valueOf(AppApplication.getIntSetting("hty_cache_key_htz_min", 10));
        lowerLimitInput.setText(defaultVal2);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the screen without saving; any other item goes to the base
        // class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
