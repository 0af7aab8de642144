/*
 * An AsyncTask that formats member records as text and writes it, encoded as GB2312, to
 * SerialBluetoothManager.instance. type selects between Gjy records (0) and Lby records (any other
 * value). It decides which activity class onPreExecute casts to for the waiting dialog, and which
 * array type doInBackground expects in params. doInBackground returns true after the write, or
 * null when any exception is caught. onPostExecute passes that value to finishPrint, which shows a
 * failure toast on null and dismisses the dialog.
 */
package upload;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import app.base.BaseFragment;
import app.bluetooth.SerialBluetoothManager;
import app.update.DialogHelper;

import com.dorbeza.lrapp.gjy.activity.GjyZenleviaViewActivity;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;
import com.dorbeza.lrapp.lby.activity.LbyZenleviaViewActivity;
import com.dorbeza.lrapp.lby.object.LbyCeDianObject;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import java.util.List;
import java.util.Objects;

public class PrintTask extends AsyncTask {
    public final int type;// 0-Gjy构件 其他-Lby构件
    public Dialog progressDialog = null;
    public Object activity;

    /**
     * activity must be a GjyZenleviaViewActivity when type is 0 and an LbyZenleviaViewActivity
     * otherwise, or the casts in onPreExecute fail.
     */
    public PrintTask(BaseFragment activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    public void finishPrint(Boolean printed) {
        // Only null means failure. The toast takes its context from the dialog, so no toast is
        // shown if no dialog was created.
        if (printed == null && progressDialog != null) {
            Toast.makeText(progressDialog.getContext(), "打印失败", Toast.LENGTH_SHORT).show();
        }
        // Both branches do the same thing; each closes the dialog opened in onPreExecute.
        switch (type) {
            case 0:
                super.onPostExecute(printed);
                DialogHelper.dismissDialog(progressDialog);
                break;
            default:
                super.onPostExecute(printed);
                DialogHelper.dismissDialog(progressDialog);
                break;
        }

    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        switch (type) {
            case 0:
                // The dialog is kept in progressDialog so that finishPrint can dismiss it and use
                // its context for the toast.
                progressDialog = DialogHelper.showWaitingDialogWithFlag(((GjyZenleviaViewActivity) activity), "正在打印构件", false);
                break;

            default:
                progressDialog = DialogHelper.showWaitingDialogWithFlag(((LbyZenleviaViewActivity) activity), "正在打印构件", false);
                break;
        }

    }

    @Override
    public Object doInBackground(Object[] params) {
        switch (type) {
            case 0: {
                // params must be a GjyZenleviaObject[] at runtime. This cast sits outside the try,
                // so a wrong array type throws instead of producing a null result.
                GjyZenleviaObject[] goujians = (GjyZenleviaObject[]) params;
                try {
                    // Each Gjy record prints only its name, between a star line and a dash line;
                    // for two records the text is star, name, dash, star, name, dash.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < goujians.length; i++) {
                        GjyZenleviaObject zenlevia = goujians[i];
                        zenlevia.getWtbh();
                        // 打印构件信息
                        sb.append("********************************\n");
                        sb.append("构件名称:").append(zenlevia.getGjmc()).append("\n");
                        sb.append("--------------------------------\n");
                    }
                    // A null activity throws NullPointerException here. The catch turns it into a
                    // null result, so nothing is written to the printer.
                    Objects.requireNonNull((GjyZenleviaViewActivity) activity);
                    // the printer that "send to PC" linked prints it
                    SerialBluetoothManager.instance.write(sb.toString().getBytes("GB2312"));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            default: {
                // Same as the Gjy branch, but params must be an LbyZenleviaObject[] and each
                // record gets the full summary from appendDetail.
                LbyZenleviaObject[] lbyZenleviaObjects = (LbyZenleviaObject[]) params;
                try {
                    StringBuffer buffer = new StringBuffer();
                    for (int j = 0; j < lbyZenleviaObjects.length; j++) {
                        LbyZenleviaObject objectZenlevia = lbyZenleviaObjects[j];
                        objectZenlevia.getWtbh();
                        appendDetail(objectZenlevia, buffer);
                    }
                    Objects.requireNonNull((LbyZenleviaViewActivity) activity);
                    // the printer that "send to PC" linked prints it
                    SerialBluetoothManager.instance.write(buffer.toString().getBytes("GB2312"));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }

    @Override
    public void onPostExecute(Object printed) {
        switch (type) {
            case 0:
                // A null result stays null through the Boolean cast, which finishPrint treats as a
                // failure.
                finishPrint(((Boolean) printed));
                break;
            default:
                finishPrint(((Boolean) printed));
                break;

        }
    }

    /**
     * 统计构件并加入打印数据
     */
    public void appendDetail(LbyZenleviaObject o, StringBuffer buffer) {
        LbyZenleviaObject zenlevia = o;
        // 打印构件信息
        buffer.append("********************************\n");
        buffer.append("构件名称:").append(zenlevia.getGjmc()).append("\n");
        // Each summary field takes one line, and the thickness fields get an mm suffix.
        buffer.append("设计厚度:").append(zenlevia
                .getSjhd()).append("mm\n");
        buffer.append("轴线部位:").append(zenlevia
                .getZxbw()).append("\n");
        buffer.append("测点个数:").append(zenlevia
                .getCds()).append("\n");
        buffer.append("最大厚度:").append(zenlevia
                .getZdhd()).append("mm\n");
        buffer.append("最小厚度:").append(zenlevia
                .getZxhd()).append("mm\n");
        buffer.append("平均厚度:").append(zenlevia
                .getPjhd()).append("mm\n");
        buffer.append("合格率:").append(zenlevia
                .getHgl()).append("\n");
        buffer.append("构件类型:").append(zenlevia
                .getGjlx()).append("\n");
        buffer.append("测试日期:").append(zenlevia
                .getCjsj()).append("\n");
        buffer.append("测点信息:").append("\n");
        List<LbyCeDianObject> cds = zenlevia.getCd();
        // A null or empty point list writes the placeholder without a newline, so the dash line
        // follows on the same line.
        if (cds != null && cds.size() > 0) {
            for (int i = 0; i < cds.size(); i++) {
                LbyCeDianObject cd = cds.get(i);
                // Points are numbered from 1, and hg equal to 0 is printed as a pass. For example,
                // the second point prints as "2: 厚度:… 偏差:… 相对偏差:…% 合格" when its hg is 0.
                buffer.append((i + 1)).append(": 厚度:").append(cd
                        .getHd()).append(" 偏差:").append(cd
                        .getPc()).append(" 相对偏差:").append(cd
                        .getXdpc()).append("%").append(cd
                        .getHg() == 0 ? " 合格" : " 不合格").append("\n");
            }
        } else {
            buffer.append("无测区信息");
        }
        buffer.append("--------------------------------\n");
    }
}
