/*
 * Lets the user create a curve record or edit one in the hty_cqqx table. When the intent's oper
 * extra is "edit", onCreate loads the record with the given id from QuxianRepository, fills the
 * inputs and keeps its id in objectId; otherwise the form starts empty. The save button checks the
 * name and eight numeric fields, copies the form into the QuxianObject held in quxian, then
 * updates the row by id when objectId is set or inserts a new row otherwise, clearing
 * QuxianRepository.cache either way. A failed check shows a dialog and keeps the screen open,
 * while a successful save shows a confirmation whose button returns RESULT_OK and finishes.
 */
package com.dorbeza.lrapp.hty.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import app.base.BaseActivity;
import app.hty.dao.CurveDatabaseHelper;
import app.shape.QuxianRepository;

public class HtyCqqxAddActivity extends BaseActivity {

    public LinearLayout gsjsLayout;
    public EditText nameEdit;//曲线名称
    public EditText codeEdit;//曲线代码
    public EditText bzmcEdit;
    public EditText bzbhEdit;
    public EditText editA;
    public EditText editB;
    public EditText editK;
    public EditText editC;
    public EditText editFcuMax;
    public EditText editFcuMin;
    public EditText editDmMax;
    public EditText editDmMin;
    public CheckBox benSongCheckBox;
    public CheckBox xiuzhengCheckBox;
    public Button saveButton;
    /**
     * Created on the first save click and reused by later clicks on the same screen; each attempt
     * sets every form-backed field again before anything is written.
     */
    public QuxianObject quxian = null;
    /**
     * Non-null only in edit mode; the save handler uses it to choose an update of that row over an
     * insert.
     */
    public Long objectId = null;
    public RadioGroup huiguifangcheng;//回归方程
    public RadioGroup tanhuaxiuzheng;//碳化修正

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_cqqx_set_add);

        gsjsLayout = findViewById(R.id.linearLayout_gsjs);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameEdit = (EditText) findViewById(R.id.editText_name);
        codeEdit = (EditText) findViewById(R.id.editText_scdm);
        bzmcEdit = (EditText) findViewById(R.id.editText_bzmc);
        bzbhEdit = (EditText) findViewById(R.id.editText_bzbh);
        huiguifangcheng = (RadioGroup) findViewById(R.id.radioGroup);
        tanhuaxiuzheng = (RadioGroup) findViewById(R.id.radioGroup1);
        editA = (EditText) findViewById(R.id.editTextA);
        editB = (EditText) findViewById(R.id.editTextB);
        editK = (EditText) findViewById(R.id.editTextK);
        editC = (EditText) findViewById(R.id.editTextC);
        editFcuMax = (EditText) findViewById(R.id.editTextFcuMax);
        editFcuMin = (EditText) findViewById(R.id.editTextFcuMin);
        editDmMax = (EditText) findViewById(R.id.editTextDmMax);
        editDmMin = (EditText) findViewById(R.id.editTextDmMin);
        benSongCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        xiuzhengCheckBox = findViewById(R.id.checkBoxsfxz);

        Intent intent = getIntent();
        // Only the exact string "edit" enters edit mode; any other or missing oper value leaves
        // the form blank for a new record.
        if ("edit".equals(intent.getStringExtra("oper"))) {
            // A missing id extra yields -1, which is passed to findById as is.
            long id = intent.getLongExtra("id", -1);
            QuxianObject quxianObject = QuxianRepository.getInstance().findById(id);
            objectId = quxianObject.getId();
            nameEdit.setText(quxianObject.getQuxiangmingcheng());
            codeEdit.setText(quxianObject.getCode());
            bzmcEdit.setText(quxianObject.getBzmc());
            bzbhEdit.setText(quxianObject.getBzbh());
            // The gsjs section is made visible only here; in add mode it keeps whatever visibility
            // the layout gives it.
            gsjsLayout.setVisibility(View.VISIBLE);
            // Stored values 0, 1 and 2 select the matching button; any other value leaves the
            // regression group as the layout set it.
            if (quxianObject.getHuiguifangcheng() == 0) {
                huiguifangcheng.check(R.id.radioButton_h0);
            } else if (quxianObject.getHuiguifangcheng() == 1) {
                huiguifangcheng.check(R.id.radioButton_h1);
            } else if (quxianObject.getHuiguifangcheng() == 2) {
                huiguifangcheng.check(R.id.radioButton_h2);
            }
            // Only 0 and 1 are mapped here, so any other stored value leaves the carbonation group
            // unchanged.
            if (quxianObject.getTanhuaxiuzheng() == 0) {
                tanhuaxiuzheng.check(R.id.radioButton_t0);
            } else if (quxianObject.getTanhuaxiuzheng() == 1) {
                tanhuaxiuzheng.check(R.id.radioButton_t1);
            }
            // Values are shown through String.valueOf, so a double coefficient of 2 appears as
            // "2.0", which the save handler reads back with Double.valueOf.
            editA.setText(String.valueOf(quxianObject.getA()));
            editB.setText(String.valueOf(quxianObject.getB()));
            editK.setText(String.valueOf(quxianObject.getK()));
            editC.setText(String.valueOf(quxianObject.getC()));
            editFcuMax.setText(String.valueOf(quxianObject.getFcuUP()));
            editFcuMin.setText(String.valueOf(quxianObject.getFcuDown()));
            editDmMax.setText(String.valueOf(quxianObject.getDmUP()));
            editDmMin.setText(String.valueOf(quxianObject.getDmDown()));
            benSongCheckBox.setChecked(quxianObject.isBensong());
            xiuzhengCheckBox.setChecked(quxianObject.isXiuzheng());
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (quxian == null) {
                    quxian = new QuxianObject();
                }

                String name = nameEdit.getText().toString();
                // Only an exactly empty name is rejected; a name made of spaces passes.
                if ("".equals(name)) {
                    showMessage("曲线名称不能为空！");
                    return;
                }

                // checkNotEmpty returns true for an empty field and || stops at the first true, so
                // only one dialog appears: with a filled and b empty, the chain ends at b and
                // shows "b不能为空！" without checking c or later fields.
                boolean isEmpty = checkNotEmpty(editA, "a")
                        || checkNotEmpty(editB, "b")
                        || checkNotEmpty(editC, "c")
                        || checkNotEmpty(editK, "K")
                        || checkNotEmpty(editFcuMin, "Fcu下限")
                        || checkNotEmpty(editFcuMax, "Fcu上限")
                        || checkNotEmpty(editDmMin, "Dm下限")
                        || checkNotEmpty(editDmMax, "Dm上限");
                if (isEmpty) {
                    return;
                }

                // The chosen button's tag string, not its view id, is parsed as the stored code,
                // so a tag of "1" stores 1.
                RadioButton radioButtonH = (RadioButton) findViewById(huiguifangcheng.getCheckedRadioButtonId());
                String tag = (String) radioButtonH.getTag();
                quxian.setHuiguifangcheng(Integer.parseInt(tag));

                RadioButton radioButtonT = (RadioButton) findViewById(tanhuaxiuzheng.getCheckedRadioButtonId());
                String tag2 = (String) radioButtonT.getTag();
                quxian.setTanhuaxiuzheng(Integer.parseInt(tag2));
                quxian.setQuxiangmingcheng(name);
                quxian.setCode(codeEdit.getText().toString());
                quxian.setBzmc(bzmcEdit.getText().toString());
                quxian.setBzbh(bzbhEdit.getText().toString());
                // Coefficients and Fcu limits go through Double.valueOf while the Dm limits go
                // through Integer.valueOf, so "30" is accepted for Dm but "30.5" raises
                // NumberFormatException; any failure shows one message and returns before the
                // database is touched, though setters that already ran keep their new values on
                // quxian.
                try {
                quxian.setA(Double.valueOf(editA.getText().toString()));
                quxian.setB(Double.valueOf(editB.getText().toString()));
                quxian.setC(Double.valueOf(editC.getText().toString()));
                quxian.setK(Double.valueOf(editK.getText().toString()));
                quxian.setFcuUP(Double.valueOf(editFcuMax.getText().toString()));
                quxian.setFcuDown(Double.valueOf(editFcuMin.getText().toString()));
                quxian.setDmUP(Integer.valueOf(editDmMax.getText().toString()));
                quxian.setDmDown(Integer.valueOf(editDmMin.getText().toString()));
                } catch (NumberFormatException e) {
                    showMessage("数值格式不正确！");
                    return;
                }
                quxian.setBensong(benSongCheckBox.isChecked());
                quxian.setXiuzheng(xiuzhengCheckBox.isChecked());

                // This local copy shadows the field of the same name; a non-null id means edit
                // mode, so the existing row is updated, otherwise a new one is inserted.
                Long objectId = HtyCqqxAddActivity.this.objectId;
                if (objectId != null) {
                    quxian.setId(objectId);
                    QuxianRepository.getInstance();
                    SQLiteDatabase readableDatabase = CurveDatabaseHelper.getInstance().getReadableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("qx_name", quxian.getQuxiangmingcheng());
                    values.put("qxbh", quxian.getCode());
                    // The form has no jcbz input, so the stored standard link is left as it is.
                    values.put("bzmc", quxian.getBzmc());
                    values.put("bzbh", quxian.getBzbh());
                    values.put("hgfc", Integer.valueOf(quxian.getHuiguifangcheng()));
                    values.put("thxz", Integer.valueOf(quxian.getTanhuaxiuzheng()));
                    values.put("csa", Double.valueOf(quxian.getA()));
                    values.put("csb", Double.valueOf(quxian.getB()));
                    values.put("csc", Double.valueOf(quxian.getC()));
                    values.put("csk", Double.valueOf(quxian.getK()));
                    values.put("fcu_max", quxian.getFcuUP());
                    values.put("fcu_min", quxian.getFcuDown());
                    values.put("dm_max", Integer.valueOf(quxian.getDmUP()));
                    values.put("dm_min", Integer.valueOf(quxian.getDmDown()));
                    // bsfs is written as an explicit 1 or 0, while sfxz is put as a Boolean and
                    // left to ContentValues and SQLite to store.
                    values.put("bsfs", Integer.valueOf(quxian.isBensong() ? 1 : 0));
                    values.put("sfxz", Boolean.valueOf(quxian.isXiuzheng()));
                    // The row is matched by its id bound as a string argument; if no row has that
                    // id, nothing changes and no exception is raised.
                    readableDatabase.update("hty_cqqx", values, "id=?", new String[]{String.valueOf(quxian.getId())});
                    // 清空缓存
                    QuxianRepository.cache = null;
                } else {
                    QuxianRepository.getInstance();
                    SQLiteDatabase writableDatabase = CurveDatabaseHelper.getInstance().getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // 以当前时间作为新记录的id
                    long newId = System.currentTimeMillis();
                    // The key is the millisecond clock value read just above, and the same value
                    // is later set on quxian so the object matches the inserted row.
                    values.put("id", Long.valueOf(newId));
                    values.put("qx_name", quxian.getQuxiangmingcheng());
                    values.put("qxbh", quxian.getCode());
                    // The form never sets jcbz on quxian, so the insert carries whatever value a
                    // new QuxianObject holds.
                    values.put("jcbz", quxian.getJcbz());
                    values.put("bzmc", quxian.getBzmc());
                    values.put("bzbh", quxian.getBzbh());
                    values.put("hgfc", Integer.valueOf(quxian.getHuiguifangcheng()));
                    values.put("thxz", Integer.valueOf(quxian.getTanhuaxiuzheng()));
                    values.put("csa", Double.valueOf(quxian.getA()));
                    values.put("csb", Double.valueOf(quxian.getB()));
                    values.put("csc", Double.valueOf(quxian.getC()));
                    values.put("csk", Double.valueOf(quxian.getK()));
                    values.put("fcu_max", quxian.getFcuUP());
                    values.put("fcu_min", quxian.getFcuDown());
                    values.put("dm_max", Integer.valueOf(quxian.getDmUP()));
                    values.put("dm_min", Integer.valueOf(quxian.getDmDown()));
                    values.put("bsfs", Integer.valueOf(quxian.isBensong() ? 1 : 0));
                    values.put("sfxz", Boolean.valueOf(quxian.isXiuzheng()));
                    writableDatabase.insert("hty_cqqx", null, values);
                    quxian.setId(newId);
                    // 清空缓存
                    QuxianRepository.cache = null;
                }

                // Only the positive button sets RESULT_OK and finishes; dismissing the dialog
                // another way leaves the screen open with its result unchanged.
                new AlertDialog.Builder(HtyCqqxAddActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("回弹仪")
                        .setMessage("保存成功！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }).show();


            }
        });
    }

    /**
     * Returns true when the field text is exactly empty, after showing a dialog with the label
     * followed by "不能为空！", and false otherwise; the save handler treats true as a reason to stop.
     */
    public final boolean checkNotEmpty(EditText editText, String toast) {
        if ("".equals(editText.getText().toString())) {
            showMessage(toast + "不能为空！");
            return true;
        }
        return false;
    }

    /**
     * 显示消息提示框
     */
    public void showMessage(String message) {
        // Closing this dialog sets RESULT_CANCELED and keeps the screen open.
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("回弹仪").setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                    }
                }).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 响应左上退出按钮的点击事件
        if (item.getItemId() == android.R.id.home) {
            // The up button closes the screen without setting a result, so the caller receives
            // whatever was set last: RESULT_CANCELED by default or from a message dialog.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        // Only defers to the base class; nothing here reloads the record or resets the form on
        // restart.
        super.onRestart();
    }
}
