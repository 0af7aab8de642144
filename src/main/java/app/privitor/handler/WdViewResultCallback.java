/*
 * Handles two results for WdViewActivity and supplies one chart value. Mode 0 shows queried
 * records in a bottom sheet. Any other mode reads a saved position's upper and lower limits and
 * applies them to the activity. Both paths dismiss the progress first and alert with the server
 * message on failure. d returns field z of the chart's left axis, or 0 while no chart exists.
 */
package app.privitor.handler;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.wxcw.activity.WdViewActivity;
import com.dorbeza.lrapp.wxcw.object.Cedian;
import com.dorbeza.lrapp.wxcw.object.Cewei;

import java.util.List;

import app.base.BaseActivity;
import app.cky.wxcw.ResultCallback;
import app.update.DialogHelper;

public final class WdViewResultCallback implements ResultCallback, f3.c_2 {

    public final int mode;

    public final WdViewActivity activity;

    public WdViewResultCallback(WdViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        int mode = this.mode;
        // Always null; setTemperatureLimits receives it as the lower limit when the result has
        // none.
        Float evaluator = null;
        switch (mode) {
            case 0: {
                BaseActivity a = activity;
                a.dismissProgress();
                if (!result.isSuccessful()) {
                    DialogHelper.showAlertMessage(a, "查询失败：" + result.getMsg());
                } else {
                    List<Cedian> lst = (List<Cedian>) result.getData();
                    // A new sheet and adapter are built for each result, and nothing is kept
                    // between queries.
                    BottomSheetDialog dlg = new BottomSheetDialog(a);
                    View v = LayoutInflater.from(a).inflate(R.layout.wxcw_activity_wdview_fztj_bottom_sheet, null);
                    RecyclerView r = v.findViewById(R.id.recyclerView);
                    LinearLayoutManager mgr = new LinearLayoutManager(a);
                    mgr.setOrientation(LinearLayoutManager.VERTICAL);
                    r.setLayoutManager(mgr);
                    TemperatureAdapter adp = new TemperatureAdapter();
                    r.setAdapter(adp);
                    adp.setData(lst);
                    dlg.setContentView(v);
                    dlg.setCancelable(true);
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.show();
                    // getWindow can return null and the container id may be absent from the
                    // window, so each is checked before the background is set.
                    if (dlg.getWindow() != null) {
                        FrameLayout bottomSheet = dlg.getWindow().findViewById(R.id.design_bottom_sheet);
                        if (bottomSheet != null) {
                            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
                break;
            }
            default: {
                WdViewActivity a = activity;
                a.dismissProgress();
                if (!result.isSuccessful()) {
                    DialogHelper.showAlertMessage(a, "保存出错：" + result.getMsg());
                } else {
                    Cewei cw = (Cewei) result.getData();
                    // Each limit becomes a Float, and a missing limit stays null; an upper limit
                    // of 40 with no lower limit calls setTemperatureLimits(40.0f, null).
                    a.setTemperatureLimits(cw.getWdsx() == null ? null : Float.valueOf(cw.getWdsx().floatValue()),
                            cw.getWdxx() != null ? Float.valueOf(cw.getWdxx().floatValue()) : evaluator);
                }
                break;
            }
        }
    }

    @Override
    public float d(i3.e set, h3.c_2 provider) {
        c3.a_2 chart = activity.chart;
        if (chart == null) return 0.0f;
        return chart.getAxisLeft().z;
    }

}
