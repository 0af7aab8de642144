/*
 * Formats each chart axis value as text through WdViewActivity's static VALUE_FORMAT.
 */
package app.privitor.handler;

import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;

public class NumberAxisFormatter extends f3.d_2  {

    public NumberAxisFormatter(WdViewActivity a) {

    }


    @Override
    public String a(float value) {
        return WdViewActivity.VALUE_FORMAT.format(value);
    }
}
