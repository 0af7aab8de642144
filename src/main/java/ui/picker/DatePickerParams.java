/*
 * Holds the settings for a date/time wheel picker, with defaults already set so that callers only
 * change what they need. The constructor enables year, month and day and uses the FILL mode. The
 * six enabledFields flags follow the order used in PickerType: year, month, day, hour, minute,
 * second.
 */
package ui.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.xuexiang.xui.widget.picker.wheelview.WheelView;

import java.util.Calendar;

import app.privitor.handler.WdViewQueryCallback;

/**
 * @描述: DatePicker参数模型
 */
public class DatePickerParams {
    //以下参数非必须
    public WdViewQueryCallback listener;
    public String title;
    /**
     * 可不设置，初始默认为{true, true, true, false, false, false}
     */
    public boolean[] enabledFields;

    /**
     * 选中、未选中文本颜色，默认#FF057DFF，蓝色
     */
    public int selectedTextColor = 0xFF057DFF;
    public int normalTextColor = 0xFF057DFF;

    public ViewGroup container;

    public WheelView.a_2 fillMode;

    public Context context;
    public boolean cyclic;
    public Calendar calendar;

    /**
     * 是否设置分隔线，true-显示分隔线；false-不显示分隔线
     */
    public boolean showDivider = true;

    /**
     * The enabled flags match PickerType.DEFAULT but are a separate array, so changing them does
     * not change the enum.
     */
    public DatePickerParams(int type) {
        //3个年月日均启用
        enabledFields = new boolean[]{true, true, true, false, false, false};
        Typeface typeface = Typeface.MONOSPACE;
        fillMode = WheelView.a_2.FILL;
    }
}
