/*
 * Formats a chart axis value as a date by reading the value as milliseconds after the activity's
 * beginDate, so 3600000 gives one hour past beginDate in AXIS_DATE_FORMAT.
 */
package app.privitor.handler;

import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

import java.util.Date;

public class DateAxisFormatter extends f3.d_2 {

    public final WdViewActivity activity;

    public DateAxisFormatter(WdViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public String a(float value) {
        long begTime = activity.beginDate.getTime();
        long millis = begTime + (long) value;
        Date d = new Date(millis);
        return WdViewActivity.AXIS_DATE_FORMAT.format(d);
    }
}
