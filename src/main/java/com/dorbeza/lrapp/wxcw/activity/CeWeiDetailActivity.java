/*
 * Reads the position "cw" (null for a new one) and the project id "gcid" from the intent. onCreate
 * builds eight channel rows, each a CheckBox labelled T1 to T8 beside a clickable alias TextView.
 * For an existing position it fills the fields and starts a ChannelQueryTask for the channels; for
 * a new one it hands ApiResultCallback an empty channel list. It then runs the instrument query
 * once. save() checks the name and instrument number, copies the fields and the eight rows into a
 * Cewei and sends it with UploadTask2, finishing on success. afterTextChanged shows the model and
 * battery of the typed instrument from yqList.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import com.dorbeza.lrapp.wxcw.object.Tdxx;
import com.dorbeza.lrapp.wxcw.object.Yqxx;
import com.langrui.pms.R;
import com.xuexiang.xui.widget.spinner.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseActivity;
import app.ble.sync.UploadTask2;
import app.cky.wxcw.ChannelQueryTask;
import app.cky.wxcw.ResultCallback;
import app.hty.ui.ApiResultCallback;
import app.privitor.handler.CeWeiQueryClick;
import app.privitor.handler.ConfigCallback;
import app.session.AppApplication;
import app.update.DialogHelper;
import app.util.DateUtil;

/**
 * Adds ("cw" null) or edits a measuring position of project "gcid": name, number, instrument, and up
 * to eight channels, each used or not and with an alias from Tdxx.BMMC.
 */
public class CeWeiDetailActivity extends BaseActivity implements TextWatcher {

    /**
     * Filled once in onCreate; its fields are null before that.
     */
    public static class Binding {
        public EditText cwmcView;
        public EditText cwbhView;
        public EditSpinner yqbhView;
        public TextView yqxxView;
    }

    public final Binding binding = new Binding();
    /**
     * Starts empty, so afterTextChanged shows nothing until instruments are added to it.
     */
    public List<Yqxx> yqList = new ArrayList<>();
    /**
     * The choices shown by pickAlias in Tdxx.BMMC order; the index picked in the dialog is a
     * position in this list.
     */
    public List<String> aliasList = Arrays.asList(Tdxx.BMMC);
    public List<TextView> aliasViews = new ArrayList<>();
    /**
     * The alias view of the row whose dialog was opened last.
     */
    public TextView aliasView;
    public List<Tdxx> tdxxList;
    /**
     * Index i of tdxxChecks and of tdxxNames is the same channel, number i + 1, and save() relies
     * on that pairing.
     */
    public List<CompoundButton> tdxxChecks = new ArrayList<>();
    public List<TextView> tdxxNames = new ArrayList<>();
    private Cewei cewei;
    private String gcid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxcw_activity_cewei_detail);
        // Null means a new position; this decides the title, whether the fields are filled and
        // where the channels come from.
        cewei = getIntent().getParcelableExtra("cw");
        gcid = getIntent().getStringExtra("gcid");
        binding.cwmcView = findViewById(R.id.wxcw_cewei_detail_cwmc);
        binding.cwbhView = findViewById(R.id.wxcw_cewei_detail_cwbh);
        binding.yqbhView = findViewById(R.id.wxcw_cewei_detail_yqbh);
        binding.yqxxView = findViewById(R.id.wxcw_cewei_detail_yqxx);
        // One listener serves the query button and the automatic first query at the end of
        // onCreate.
        CeWeiQueryClick queryInstruments = new CeWeiQueryClick(this);
        findViewById(R.id.wxcw_cewei_detail_query).setOnClickListener(queryInstruments);
        LinearLayout channels = findViewById(R.id.wxcw_cewei_detail_channels);
        // A fixed eight rows, the same count fillDefaultTdxx creates.
        for (int i = 0; i < 8; i++) {
            LinearLayout row = new LinearLayout(this);
            CheckBox check = new CheckBox(this);
            check.setText("T" + (i + 1));
            // Each row's own alias view is captured, so a tap changes that row only.
            final TextView alias = new TextView(this);
            alias.setPadding(24, 0, 24, 0);
            alias.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickAlias(alias);
                }
            });
            row.addView(check);
            row.addView(alias);
            channels.addView(row);
            tdxxChecks.add(check);
            tdxxNames.add(alias);
        }
        // aliasViews and tdxxNames become the same list object, so a change made through one is
        // seen through the other.
        aliasViews = tdxxNames;
        setTitle(cewei == null ? "新增测位" : "修改测位");
        if (cewei != null) {
            binding.cwmcView.setText(cewei.getCwmc());
            binding.cwbhView.setText(cewei.getCwbh());
            binding.yqbhView.setText(cewei.getYqbh());
            // Channels load in the background; until the result arrives, the rows stay unchecked
            // with no alias text.
            new ChannelQueryTask(this, cewei, new ApiResultCallback(this, 1)).execute();
        } else {
            // A new position skips the server query: the callback gets a successful empty list at
            // once.
            new ApiResultCallback(this, 1).onResult(ApiResult.successResult(new ArrayList<Tdxx>()));
        }
        // Called directly with a null view to run the first instrument query without a tap.
        queryInstruments.onClick(null);
        findViewById(R.id.wxcw_cewei_detail_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** The channels of a new position: all eight, unused, alias "-". */
    public void fillDefaultTdxx(List<Tdxx> list) {
        for (int i = 1; i <= 8; i++) {
            // Numbers run from 1 to 8, the same numbering save() gives its rows (i + 1).
            Tdxx td = new Tdxx(i, Tdxx.BMMC[0]);
            td.setSelected(false);
            list.add(td);
        }
    }

    private void pickAlias(final TextView view) {
        // Recorded before the dialog opens, so the choice can be tied to the row that was tapped.
        aliasView = view;
        new AlertDialog.Builder(this).setTitle("通道别名").setItems(aliasList.toArray(new String[0]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into aliasList of the chosen alias; ConfigCallback
                        // gets it together with the row's view.
                        new ConfigCallback(CeWeiDetailActivity.this).d(which, 0, 0, view);
                    }
                }).show();
    }

    private void save() {
        String cwmc = binding.cwmcView.getText().toString();
        String yqbh = binding.yqbhView.getText().toString();
        // Only the name and the instrument number are required; cwbh may be left empty.
        if (DateUtil.isBlank(cwmc) || DateUtil.isBlank(yqbh)) {
            DialogHelper.showAlertMessage(this, "测位名称和仪器编号不能为空");
            return;
        }
        // Editing changes the Cewei object received in the intent; a new position gets a fresh
        // Cewei.
        Cewei saved = cewei == null ? new Cewei() : cewei;
        saved.setGcid(gcid);
        saved.setCwmc(cwmc);
        saved.setCwbh(binding.cwbhView.getText().toString());
        saved.setYqbh(yqbh);
        List<Tdxx> channels = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < tdxxChecks.size(); i++) {
            // The alias is read from the row's text as shown, so a row whose alias was never set
            // saves an empty alias.
            Tdxx td = new Tdxx(i + 1, tdxxNames.get(i).getText().toString());
            td.setSelected(tdxxChecks.get(i).isChecked());
            // For example, with T1 and T3 checked, tds becomes 2 while tdList still holds all
            // eight channels.
            used += td.getSelected() ? 1 : 0;
            channels.add(td);
        }
        saved.setTds(used);
        saved.setTdList(channels);
        // The progress is closed in the callback on both success and failure.
        showProgress("正在保存...");
        new UploadTask2(saved, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                dismissProgress();
                if (result.isSuccessful()) {
                    AppApplication.showToast("保存成功");
                    // If the list screen is underneath, its onStart reloads it so the saved
                    // position shows.
                    finish();
                } else {
                    DialogHelper.showAlertMessage(CeWeiDetailActivity.this, "保存失败：" + result.getMsg());
                }
            }
        }).execute(new String[0]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Shows the model and battery of the instrument whose number is typed. */
    @Override
    public void afterTextChanged(Editable s) {
        // Stays empty when no instrument matches, which clears the text shown for an earlier
        // number.
        String text = "";
        for (Yqxx yq : yqList) {
            // An exact, case-sensitive match; if several match, the last one wins. For example,
            // model X with battery 80 shows "型号：X  电量：80%", since %% prints a single %.
            if (yq.getYqbh().equals(s.toString())) {
                text = String.format("型号：%s  电量：%d%%", yq.getYqxh(), yq.getDl());
            }
        }
        binding.yqxxView.setText(text);
    }
}
