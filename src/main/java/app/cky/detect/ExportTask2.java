/*
 * Writes a list of objects to a binary file in the external storage root, and copies that file to
 * the first USB mass storage device when a monitor is given. The file starts with a four-byte
 * length and the UTF-8 JSON of every object, crack and measuring point. After that it holds one
 * record per picture path: path length, path bytes, file length and file content. onPreExecute
 * shows a waiting dialog, and onPostExecute dismisses it and reports success or failure.
 */
package app.cky.detect;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.object.CedianObject;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;

import app.update.DialogHelper;
import app.util.UsbDeviceMonitor;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportTask2 extends AsyncTask<Void, Void, Boolean> {
    public Context mContext;
    /**
     * A null monitor means the export ends once the file is written, and nothing is copied to USB.
     */
    public UsbDeviceMonitor listener = null;
    public List<CkyZenleviaObject> objectList;
    public Dialog progressDialog;

    @Override
    public Boolean doInBackground(Void... params) {
        boolean ret = false;
        // The same fixed path is used on every run, and FileOutputStream overwrites any earlier
        // file.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.cky_dat");
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new FileOutputStream(file));

            // Picture paths are collected in the order they appear in the JSON; a repeated path is
            // written again as its own record.
            List<String> paths = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < objectList.size(); i++) {
                CkyZenleviaObject object = objectList.get(i);
                JSONObject json = new JSONObject();
                json.put("wtbh", object.getWtbh()); // 委托编号
                json.put("gcmc", object.getGcmc()); // 工程名称
                json.put("sybh", object.getSybh()); // 试验编号

                json.put("jcxm", object.getJcxm()); // 检测项目
                json.put("gjmc", object.getGjmc()); // 构件名称
                json.put("gjbh", object.getGjbh()); // 构件编号
                json.put("gjbw", object.getGjbw()); // 构件部位
                json.put("qm", object.getQm());
                json.put("lh", object.getLh());
                json.put("dyh", object.getDyh());
                json.put("lc", object.getLc());

                List<CrackObject> crackObjects = object.getCracks();
                JSONArray crackArray = new JSONArray();
                for (CrackObject crack : crackObjects) {
                    JSONObject jo = new JSONObject();
                    jo.put("bh", crack.getBh());

                    List<CedianObject> list = crack.getCedianList();
                    JSONArray ca = new JSONArray();
                    for (CedianObject co : list) {
                        JSONObject job = new JSONObject();
                        job.put("picturePath", co.getPicturePath());
                        paths.add(co.getPicturePath());

                        job.put("lfkd", co.getLfkd());
                        job.put("bh", co.getBh());
                        job.put("jcsj", co.getJcsj());
                        ca.put(job);
                    }
                    jo.put("cedian", ca);
                    crackArray.put(jo);
                }
                json.put("cracks", crackArray);

                jsonArray.put(json);
            }

            // save text info
            byte[] bytes = String.valueOf(jsonArray).getBytes("utf-8");
            // writeInt stores four big-endian bytes; a JSON of 1234 bytes gets the header 00 00 04
            // D2.
            dos.writeInt(bytes.length);
            dos.write(bytes);

            // save image
            byte[] buffer = new byte[10240];
            for (String path : paths) {
                // The path is encoded with the platform default charset, while the JSON above uses
                // UTF-8 explicitly.
                bytes = path.getBytes();
                dos.writeInt(bytes.length);
                dos.write(bytes);

                File imgFile = new File(path);
                // The length is written before the file is opened; a missing file throws
                // FileNotFoundException in the next step, and that aborts the whole export.
                dos.writeInt((int) imgFile.length());

                InputStream input = null;
                try {
                    input = new FileInputStream(imgFile);
                    int length;
                    // Copies in chunks of at most 10240 bytes; a 25000-byte image is written as
                    // 10240, 10240 and 4520 bytes.
                    while ((length = input.read(buffer)) != -1) {
                        dos.write(buffer, 0, length);
                    }
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            }

            dos.flush();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // A null file marks the write as failed, though any bytes already written stay on
            // disk.
            file = null;
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Without a stick (the PC export) the file stays in storage for the PC to fetch.
        if (listener == null) {
            return file != null;
        }
        UsbMassStorageDevice[] temp = listener.requestPermissions();
        // Only the first device returned by requestPermissions is used.
        UsbMassStorageDevice swipeReader = temp[0];
        try {
            swipeReader.init();
            // The file is copied into the root directory of the first partition, using that file
            // system's chunk size.
            FileSystem channel = swipeReader.getPartitions().get(0).getFileSystem();
            UsbFile settings = channel.getRootDirectory();
            ret = this.listener.copyFileInto(channel.getChunkSize(), file, settings, null);
        } catch (IOException e) {
            // An IOException leaves ret false, so the dialog reports failure; the device is closed
            // in every case.
            e.printStackTrace();
        } finally {
            swipeReader.close();
        }
        return ret;
    }

    // 返回执行结果，执行完doInBackground后执行
    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        DialogHelper.dismissDialog(progressDialog);
        // Unboxes the result of doInBackground, which is false on any failure.
        if (aBoolean) {
            DialogHelper.showAlertDialog(mContext, R.string.cky_gj_view_export_success);
        } else {
            DialogHelper.showAlertDialog(mContext, R.string.cky_gj_view_export_failed);
        }
    }

    public ExportTask2(Context context, UsbDeviceMonitor monitor, List<CkyZenleviaObject> objects) {
        this.mContext = context;
        this.listener = monitor;
        this.objectList = objects;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.showWaitingDialogWithFlag(mContext, mContext.getResources().getString(R.string.cky_gj_view_export_ing), false);
    }
}
