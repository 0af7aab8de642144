/*
 * Draws the temperature readings of one measuring position as chart lines, one line per chosen
 * channel. The user works down drop-downs: first a project from gcList, then a position from
 * cwList, then channels from tdList. The item listeners and query callbacks, all given this
 * activity, fill the lists and indexes it keeps in public fields. onCedianResult turns a list of
 * readings into points measured in milliseconds from the first reading, applies the chosen
 * position's limits and shows a day count. The date and limit dialogs and the peak query pass
 * their outcome to further callbacks.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.wxcw.object.Cedian;
import com.dorbeza.lrapp.wxcw.object.Cewei;
import com.dorbeza.lrapp.wxcw.object.Tdxx;
import com.langrui.pms.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.base.BaseActivity;
import app.cky.wxcw.CedianQueryTask;
import app.cky.wxcw.CountTask;
import app.cky.wxcw.ProjectQueryTask;
import app.privitor.handler.CeweiItemClickListener;
import app.privitor.handler.ConfirmChannelSelectListener;
import app.privitor.handler.DateAxisFormatter;
import app.privitor.handler.DropDownAdapter;
import app.privitor.handler.GcItemClickListener;
import app.privitor.handler.ModeResultCallback;
import app.privitor.handler.NumberAxisFormatter;
import app.privitor.handler.SaveExtremumCallback;
import app.privitor.handler.ToggleSelectListener;
import app.privitor.handler.WdViewLoadCallback;
import app.privitor.handler.WdViewQueryCallback;
import app.privitor.handler.WdViewResultCallback;
import app.privitor.handler.WdViewSelectCallback;
import app.update.DialogHelper;

/**
 * Temperature curves: pick a project, a measuring position and its channels; the readings T1..T8
 * are drawn over time, optionally within a date range, with the position's temperature limits.
 */
public class WdViewActivity extends BaseActivity {

    /**
     * Two-digit month and day, then hour and minute on a 24-hour clock, with the locale fixed so
     * the output does not depend on the device settings.
     */
    public static final DateFormat AXIS_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * One decimal place: 40 formats as 40.0, and 36.25 as 36.2 under DecimalFormat's default
     * half-even rounding.
     */
    public static final NumberFormat VALUE_FORMAT = new DecimalFormat("0.0");

    /**
     * Two pairs of fields share one view each: ceweiText and cwText are the same TextView, and so
     * are daysText and axisLabel, so setting text through either name changes the same view.
     */
    public static class Binding {
        public TextView gcText;
        public TextView ceweiText;
        public TextView cwText;
        public TextView tdText;
        public TextView daysText;
        public TextView axisLabel;
    }

    public final Binding binding = new Binding();
    public List<Gongcheng> gcList;
    public int gcIndex;
    public Object ceweiCache;
    public Object channelCache;
    /**
     * ceweiIndex points into ceweiList. selectCw copies cwList into it each time that drop-down
     * opens, so a newly loaded position list takes effect there.
     */
    public List<Cewei> ceweiList;
    public List<Cewei> cwList;
    /**
     * An Integer, so null means no position has been chosen, and adapter() then marks nothing.
     * selectDate, selectExtremum and onCedianResult unbox or index with it, so it must be set
     * before they run.
     */
    public Integer ceweiIndex;
    public int cwIndex;
    /**
     * channels is copied from tdList when the channel drop-down opens. selectedChannels are the
     * ones onCedianResult draws, one line each.
     */
    public List<Tdxx> channels;
    public List<Tdxx> selectedChannels;
    public List<Tdxx> tdList;
    /**
     * Built on first use and reused after that; its limit fields are filled only when it is built.
     */
    public o7.h_2 extremumDialog;
    /**
     * chartView and chart refer to the same view object.
     */
    public c3.a_2 chartView;
    public c3.a_2 chart;
    public PopupWindow popupWindow;
    /**
     * The time of the first reading; each point's x is its offset in milliseconds from this time.
     */
    public Date beginDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxcw_activity_wdview);
        setTitle("温度曲线");
        binding.gcText = findViewById(R.id.wxcw_wdview_gc);
        binding.ceweiText = binding.cwText = findViewById(R.id.wxcw_wdview_cw);
        binding.tdText = findViewById(R.id.wxcw_wdview_td);
        binding.daysText = binding.axisLabel = findViewById(R.id.wxcw_wdview_axis);
        chartView = chart = findViewById(R.id.wxcw_wdview_chart);
        chart.xFormatter = new DateAxisFormatter(this);
        chart.yFormatter = new NumberAxisFormatter(this);
        chart.fillFormatter = new WdViewResultCallback(this, 1);
        // Starts with the chart hidden and the action row removed until setChannelMode(true) is
        // called.
        setChannelMode(false);
        // Both queries run in parallel. Until WdViewLoadCallback delivers the projects, gcList
        // stays null and selectGc only shows an alert.
        new ProjectQueryTask(this, new WdViewLoadCallback(this, 0)).execute();
        new CountTask(new ModeResultCallback(this, 0), 0).execute();
    }

    /** Channel mode: the chart shows the chosen channels; otherwise it is empty. */
    public void setChannelMode(boolean on) {
        // INVISIBLE keeps the chart's layout space, while the action row set to GONE gives up its
        // space.
        chart.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.wxcw_wdview_actions).setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a drop-down under anchor: a list plus an optional footer, as wide as the anchor, or
     * 600 pixels while the anchor reports no width yet. The window is also kept in popupWindow,
     * replacing any earlier one.
     */
    private PopupWindow popup(View anchor, DropDownAdapter adapter, AdapterView.OnItemClickListener listener, View footer) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        content.addView(list);
        if (footer != null) {
            content.addView(footer);
        }
        // The final true makes the window focusable, so its list takes input while it is shown.
        popupWindow = new PopupWindow(content, anchor.getWidth() > 0 ? anchor.getWidth() : 600, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * selected is a position in names, and null leaves nothing marked; selectGc and selectTd pass
     * null, while selectCw passes ceweiIndex.
     */
    private DropDownAdapter adapter(List<String> names, Integer selected) {
        DropDownAdapter adapter = new DropDownAdapter(this, names.toArray(new String[0]));
        if (selected != null) {
            adapter.selectedPositions.add(selected);
        }
        return adapter;
    }

    public void selectGc(View view) {
        // This is also reached before the project query has answered, while gcList is still null.
        if (gcList == null || gcList.isEmpty()) {
            DialogHelper.showAlertMessage(this, "系统内没有数据");
            return;
        }
        List<String> names = new ArrayList<>();
        for (Gongcheng gc : gcList) {
            names.add(gc.getGcmc());
        }
        DropDownAdapter adapter = adapter(names, null);
        popup(binding.gcText, adapter, new GcItemClickListener(this, adapter), null);
    }

    public void selectCw(View view) {
        ceweiList = cwList;
        if (ceweiList == null || ceweiList.isEmpty()) {
            DialogHelper.showAlertMessage(this, "请先选择工程");
            return;
        }
        List<String> names = new ArrayList<>();
        for (Cewei cw : ceweiList) {
            names.add(cw.getCwmc());
        }
        DropDownAdapter adapter = adapter(names, ceweiIndex);
        popup(binding.cwText, adapter, new CeweiItemClickListener(this, adapter), null);
    }

    public void selectTd(View view) {
        channels = tdList;
        if (channels == null || channels.isEmpty()) {
            DialogHelper.showAlertMessage(this, "该测位没有通道");
            return;
        }
        List<String> names = new ArrayList<>();
        for (Tdxx td : channels) {
            // Each label is T, the channel index, a space and getBm(), which is the same text
            // onCedianResult uses to name that channel's line.
            names.add("T" + td.getIndex() + " " + td.getBm());
        }
        DropDownAdapter adapter = adapter(names, null);
        Button confirm = new Button(this);
        confirm.setText("确定");
        // Multi-select: a tap toggles an item through ToggleSelectListener, and only the 确定 footer
        // applies the choice, through ConfirmChannelSelectListener.
        confirm.setOnClickListener(new ConfirmChannelSelectListener(this, adapter));
        popup(binding.tdText, adapter, new ToggleSelectListener(adapter), confirm);
    }

    private View dialogView(int layout) {
        return LayoutInflater.from(this).inflate(layout, null);
    }

    /** Date range: 查询 reads the readings between the dates, 全部 all of them. */
    public void selectDate(View view) {
        // A position must already be chosen, because ceweiIndex is unboxed into cwIndex here.
        cwIndex = ceweiIndex;
        o7.h_2.a_2 builder = new o7.h_2.a_2(this).a(dialogView(R.layout.wxcw_activity_wdview_select_date), false);
        builder.b = "选择日期";
        builder.k = "查询";
        builder.t = new WdViewQueryCallback(this);
        builder.m = "全部";
        builder.u = new WdViewSelectCallback(this);
        new o7.h_2(builder).show();
    }

    /** Temperature limits of the position, saved with it. */
    public void selectExtremum(View view) {
        if (extremumDialog == null) {
            // Reads the limits of the position at ceweiIndex; each shows blank when unset and with
            // one decimal otherwise, so 40 shows as 40.0.
            Cewei cw = ceweiList.get(ceweiIndex);
            View panel = dialogView(R.layout.wxcw_activity_wdview_select_extremum);
            ((TextView) panel.findViewById(R.id.wxcw_activty_wdview_select_extremum_wd_up))
                    .setText(cw.getWdsx() == null ? "" : VALUE_FORMAT.format(cw.getWdsx()));
            ((TextView) panel.findViewById(R.id.wxcw_activty_wdview_select_extremum_wd_down))
                    .setText(cw.getWdxx() == null ? "" : VALUE_FORMAT.format(cw.getWdxx()));
            o7.h_2.a_2 builder = new o7.h_2.a_2(this).a(panel, false);
            builder.b = "温度上下限";
            builder.k = "保存";
            builder.t = new SaveExtremumCallback(this);
            builder.m = "取消";
            extremumDialog = new o7.h_2(builder);
        }
        extremumDialog.show();
    }

    /** Peak readings of every position of the project. */
    public void showPeaks(View view) {
        showProgress("正在查询...");
        // Uses the project at gcIndex, so the project list must be loaded first; the answer
        // returns through WdViewResultCallback with this activity.
        new CedianQueryTask(gcList.get(gcIndex).getId(), "", "", new WdViewResultCallback(this, 0)).execute();
    }

    /**
     * A null bound is stored as it is; invalidate redraws the chart with the new limits.
     */
    public void setTemperatureLimits(Float up, Float down) {
        chart.upperLimit = up;
        chart.lowerLimit = down;
        chart.invalidate();
    }

    /** Draws the readings of the chosen channels, time measured from the first reading. */
    public static void onCedianResult(WdViewActivity activity, ApiResult result) {
        // The progress dialog is closed first, so every path below, including the error paths,
        // leaves no dialog open.
        activity.dismissProgress();
        if (!result.isSuccessful()) {
            DialogHelper.showAlertMessage(activity, "查询温度数据出错：" + result.getMsg());
            return;
        }
        List<Cedian> readings = (List<Cedian>) result.getData();
        activity.chart.c();
        // When there are no readings, the chart is redrawn with no lines added, and an alert says
        // so.
        if (readings == null || readings.isEmpty()) {
            activity.chart.invalidate();
            DialogHelper.showAlertMessage(activity, "没有温度数据");
            return;
        }
        // The readings are taken to be in time order: the first sets the x origin and the last
        // sets the day count below.
        activity.beginDate = readings.get(0).getJcrq();
        Cewei cw = activity.ceweiList.get(activity.ceweiIndex);
        activity.setTemperatureLimits(cw.getWdsx() == null ? null : cw.getWdsx().floatValue(),
                cw.getWdxx() == null ? null : cw.getWdxx().floatValue());
        // One line per chosen channel. A reading with no value for that channel, or with no time,
        // is skipped for that line only, so lines can have different numbers of points.
        for (Tdxx td : activity.selectedChannels) {
            c3.a_2.Line line = new c3.a_2.Line("T" + td.getIndex() + " " + td.getBm());
            for (Cedian cd : readings) {
                Float value = value(cd, td.getIndex());
                if (value != null && cd.getJcrq() != null) {
                    // x is the time in milliseconds since the first reading, so a reading two
                    // hours later gets x = 7200000.
                    line.points.add(new float[] {cd.getJcrq().getTime() - activity.beginDate.getTime(), value});
                }
            }
            activity.chart.addLine(line);
        }
        // Days covered, counting a partial day as a whole one: readings spread over 36 hours give
        // 129600000 / 86400000 = 1 by integer division, plus 1, so 2 days; readings all at one
        // time give 1.
        long days = (readings.get(readings.size() - 1).getJcrq().getTime() - activity.beginDate.getTime()) / 86400000L + 1;
        activity.binding.daysText.setText("天数：" + days);
        activity.chart.invalidate();
    }

    /**
     * Indexes 1 to 7 read their own value; 8, and any index outside 1..7, reads value 8.
     */
    private static Float value(Cedian cd, int index) {
        switch (index) {
            case 1: return cd.getValue1();
            case 2: return cd.getValue2();
            case 3: return cd.getValue3();
            case 4: return cd.getValue4();
            case 5: return cd.getValue5();
            case 6: return cd.getValue6();
            case 7: return cd.getValue7();
            default: return cd.getValue8();
        }
    }

    /**
     * Both entry points go to onCedianResult, so either callback route draws the chart the same
     * way.
     */
    public static void handleApiResult(WdViewActivity activity, ApiResult result) {
        onCedianResult(activity, result);
    }

    public static void handleResult(WdViewActivity activity, ApiResult result) {
        onCedianResult(activity, result);
    }
}
