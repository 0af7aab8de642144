/*
 * Exports measurement records to a USB drive in two stages inside doInBackground. First it writes
 * the records, with their cracks and measuring points, as one JSON array into the hidden file
 * .csy_dat on external storage, preceded by its byte length. Then it opens the first USB mass
 * storage device from UsbDeviceMonitor and copies that file to the root of its first partition.
 * onPreExecute and onPostExecute show and close a waiting dialog and report the outcome in an
 * alert.
 */
package app.csy;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dorbeza.lrapp.csy.object.CedianObject;
import com.dorbeza.lrapp.csy.object.CrackObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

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

import app.update.DialogHelper;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.fs.UsbFile;
import app.util.UsbDeviceMonitor;

public class ExportTask extends AsyncTask {
    public UsbDeviceMonitor exporter = null;
    public Dialog progressDialog;
    /**
     * These are the records to export; doInBackground reads this field, not its own objects
     * parameter.
     */
    public List<CsyZenleviaObject> objects;
    public Context context;

    public ExportTask(Context context, UsbDeviceMonitor exporter, List<CsyZenleviaObject> objects) {
        this.context = context;
        this.exporter = exporter;
        this.objects = objects;
    }

    @Override
    public Object doInBackground(Object[] objects) {

        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.csy_dat");
        DataOutputStream dos = null;
        try {
            // Opening the stream truncates any earlier .csy_dat.
            dos = new DataOutputStream(new FileOutputStream(f));
            ArrayList<String> paths = new ArrayList<>();
            JSONArray array = new JSONArray();
            for (int i=0; i<this.objects.size(); i++) {
                CsyZenleviaObject object = this.objects.get(i);
                JSONObject json = new JSONObject();
                json.put("wtbh", object.getWtbh());
                json.put("gcmc", object.getGcmc());
                json.put("sybh", object.getSybh());
                json.put("jcxm", object.getJcxm());
                json.put("gjmc", object.getGjmc());
                json.put("gjbh", object.getGjbh());
                json.put("gjbw", object.getGjbw());
                json.put("qm", object.getQm());
                json.put("lh", object.getLh());
                json.put("dyh", object.getDyh());
                json.put("lc", object.getLc());
                json.put("zdsd", object.getZdsd());
                json.put("pjsd", object.getPjsd());

                List<CrackObject> cos = object.getCracks();
                JSONArray ars1 = new JSONArray();
                for(CrackObject crackObject: cos) {
                    JSONObject json1 = new JSONObject();
                    json1.put("bh", crackObject.getBh());
                    json1.put("zdsd", crackObject.getZdsd());
                    json1.put("pjsd", crackObject.getPjsd());
                    List<CedianObject> cds = crackObject.getCedianList();
                    JSONArray ars2 = new JSONArray();
                    for (CedianObject cedianObject: cds) {
                        JSONObject json2 = new JSONObject();
                        json2.put("lfsd", cedianObject.getLfsd());
                        json2.put("bh", cedianObject.getBh());
                        json2.put("jcsj", cedianObject.getJcsj());
                        JSONArray ar1 = new JSONArray();

                        // getSsz and getJslfsd must each return at least four elements; only the
                        // first four are exported.
                        Object[] ssz = cedianObject.getSsz();
                        ar1.put(ssz[0]);
                        ar1.put(ssz[1]);
                        ar1.put(ssz[2]);
                        ar1.put(ssz[3]);
                        json2.put("ssz", ar1);

                        ar1 = new JSONArray();
                        ssz = cedianObject.getJslfsd();
                        ar1.put(ssz[0]);
                        ar1.put(ssz[1]);
                        ar1.put(ssz[2]);
                        ar1.put(ssz[3]);
                        json2.put("jslfsd", ar1);

                        json2.put("shengsuzhi", cedianObject.getShengsuzhi());

                        ars2.put(json2);
                    }
                    json1.put("cedian", ars2);
                    ars1.put(json1);
                }
                json.put("cracks", ars1);
                array.put(json);
            }


            // The file starts with a 4-byte big-endian length followed by the UTF-8 JSON. A
            // 1000-byte JSON gives 00 00 03 E8 and then the text.
            byte[] raw = array.toString().getBytes("utf-8");
            dos.writeInt(raw.length);
            dos.write(raw);

            byte[] buf = new byte[10240];
            // Each entry in paths is appended as four parts: its path length, the path bytes in
            // the platform charset, a 4-byte file length cast to int, and the file contents copied
            // in 10240-byte chunks.
            for (String path: paths) {
                dos.writeInt(path.getBytes().length);
                dos.write(path.getBytes());
                File file = new File(path);
                dos.writeInt((int) file.length());
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    int c = 0;
                    while ((c = inputStream.read(buf)) != -1) {
                        dos.write(buf,0, c);
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // An IO or JSON error sets f to null; the USB copy below runs in either case.
            f = null;
        } catch (JSONException e) {
            e.printStackTrace();
            f = null;
        } finally {
            // Closing in finally releases the file even after a failure. An error while closing is
            // only printed.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Takes the first device returned by requestPermissions, so at least one must be present.
        UsbMassStorageDevice session = exporter.requestPermissions()[0];
        boolean success = false;
        try {
            session.init();
            FileSystem channel = session.getPartitions().get(0).getFileSystem();
            UsbFile settings = channel.getRootDirectory();
            // The file system's chunk size is passed to copyFileInto, whose Boolean result becomes
            // the task result.
            int total = channel.getChunkSize();

            success = exporter.copyFileInto(total, f, settings, null);
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            // The device is closed in finally, also when init or the copy failed.
            session.close();
        }
        return success;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.showWaitingDialogWithFlag(context, "正在导出", false);
    }

    @Override
    public void onPostExecute(Object o) {
        // doInBackground returns a boolean, so the cast holds; the alert text is chosen by that
        // flag.
        Boolean success = (Boolean) o;
        super.onPostExecute(success);

        DialogHelper.dismissDialog(progressDialog);

        String str = success?"导出成功":"导出失败";

        DialogHelper.showAlertMessage(context, str);

    }
}
