/*
 * Sends component records with their ceiqu entries and photos to a server, fetches the curve list,
 * exports components to a local file and posts crash reports. For an upload, uploadZenlevia sends
 * up to three photos first. It then calls buildZenleviaJson to flatten the record and add a CRC-16
 * of key fields, and posts the result; a server code of 0 means success. Export turns each
 * component into JSON, passes it through HexUtils.encode and writes it under external storage with
 * a completion flag. report turns a throwable into text and hands it to upload, which posts it
 * without waiting.
 */
package app.zenlevia;

import android.os.Environment;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import app.error.ApiException;
import app.bluetooth.ApiService;
import app.bluetooth.CrashReporter;
import q5.HexUtils;
import app.hty.dao.ZenleviaDao;
import app.session.AppApplication;
import app.session.UserSession;
import app.util.DateUtil;
import app.util.HttpClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构件上传接口类
 */
public class ZenleviaUploader extends ApiService implements CrashReporter {

    /**
     * Renders the full stack trace into a string and posts it through upload; the PrintWriter is
     * closed in finally before sw is read, which flushes everything into sw.
     */
    @Override
    public void report(Throwable ex) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            //将出错的栈信息输出到printWriter中
            ex.printStackTrace(pw);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
        upload(sw.toString());
    }

    /**
     * Builds the form body czy=<account>&nr=<text>&version=<app version> and posts it to the
     * log-collect endpoint; a missing user gives an empty czy. Only nr is URL-encoded, so a text
     * such as a&b=c is sent as a%26b%3Dc. A new OkHttpClient with 60-second connect and read
     * timeouts is built on every call.
     */
    @Override
    public void upload(String nr) {
        // 日志内容需按表单格式编码，避免其中的 & = % 等字符破坏参数
        String encodedNr;
        try {
            encodedNr = URLEncoder.encode(String.valueOf(nr), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 were unavailable the raw text is sent as is; in both branches
            // String.valueOf turns a null argument into the text null.
            encodedNr = String.valueOf(nr);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("czy=");
        sb.append(UserSession.getUser() != null ? UserSession.getUser().getUserAccount() : "");
        sb.append("&");
        sb.append("nr=");
        sb.append(encodedNr);
        sb.append("&");
        sb.append("version=");
        sb.append(AppApplication.getVersionName());
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), sb.toString());
        Request request = new Request.Builder()
                .url(HttpClient.baseUrl + "api/public/phone/logcollect")
                .post(body)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Call call = okHttpClient.newCall(request);
        // Nothing reaches the caller: a network failure is only printed, and a successful body is
        // read fully and discarded.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    response.body().string();
                }
                // Closing in every case releases the connection, whatever the status.
                response.close();
            }
        });
    }


    /**
     * 查询测强曲线列表
     *
     * @return 查询结果，成功时data为曲线列表
     */
    public ApiResult queryQuxianList() {
        // Fetches the curve list with an empty body; a transport ApiException becomes a failed
        // result carrying its message.
        String json;
        try {
            json = HttpClient.request(10, HttpClient.BASE_URL, "", "api/hty/gj/cqqxQuery");
        } catch (ApiException e) {
            return ApiResult.failedResult(e.getMessage());
        }
        ApiResult result = new ApiResult();
        try {
            JSONObject object = new JSONObject(json);
            // optInt reads a missing code as 0, so only a present non-zero code counts as failure;
            // on failure the server msg is returned and data stays unset.
            result.setSuccessful(object.optInt("code") == 0);
            result.setMsg(object.optString("msg"));
            if (!result.isSuccessful()) {
                return result;
            }
            JSONArray array = object.optJSONArray("data");
            List<QuxianObject> list = new ArrayList<>(array.length());
            // Each entry is mapped field by field; opt readers fill absent keys with defaults (0,
            // empty string, or NaN for optDouble), so a partial entry still produces an object.
            for (int n = 0; n < array.length(); n++) {
                JSONObject json1 = array.getJSONObject(n);
                QuxianObject quxian = new QuxianObject();
                quxian.setJcbz(json1.optLong("bzid"));
                quxian.setBzmc(json1.optString("bzmc"));
                quxian.setQuxiangmingcheng(json1.optString("qxName"));
                quxian.setCode(json1.optString("qxbh"));
                quxian.setId(json1.optLong("id"));
                quxian.setBzbh(json1.optString("bzbh"));
                // Only bsfs equal to 1 sets the flag; 0, 2 or a missing key leave it false.
                quxian.setBensong(json1.optInt("bsfs") == 1);
                // 回归方程
                quxian.setHuiguifangcheng(json1.optInt("hgfc"));

                quxian.setTanhuaxiuzheng(json1.optInt("thxz"));
                quxian.setA(json1.optDouble("csa"));
                quxian.setB(json1.optDouble("csb"));
                quxian.setC(json1.optDouble("csc"));
                quxian.setK(json1.optDouble("csk"));
                quxian.setFcuUP(json1.optDouble("fcuMax"));
                quxian.setFcuDown(json1.optDouble("fcuMin"));
                quxian.setDmUP(json1.optInt("dmMax"));
                quxian.setDmDown(json1.optInt("dmMin"));
                list.add(quxian);
            }
            result.setData(list);
            return result;
        } catch (JSONException e) {
            // Unparseable JSON, or an array item that is not an object, gives a fixed failure
            // message instead of the exception text.
            return ApiResult.failedResult("\u67e5\u8be2\u5931\u8d25\uff0c\u53ef\u80fd\u662f\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
        }
    }

    /**
     * Builds the upload JSON from header fields, optional params and a cequs array, then adds a
     * checksum and the fixed format version V1_001. Throws JSONException when custModelValue is
     * not valid JSON.
     */
    public JSONObject buildZenleviaJson(ZenleviaObject zenlevia) throws JSONException {

        JSONObject json = new JSONObject();
        json.put("gcid", zenlevia.getGcid()); // 工程id
        json.put("gcmc", zenlevia.getGongchengmingcheng()); // 工程名称
        json.put("syid", zenlevia.getSyid());
        json.put("sybh", zenlevia.getSybh());
        json.put("gjmc", zenlevia.getMingcheng());// 构件名称
        json.put("wtbh", zenlevia.getWeituobianhao());// 委托编号
        json.put("gjbh", zenlevia.getBianhao()); // 构件编号
        json.put("cmzt", zenlevia.getCeimianzhuangtai1());
        json.put("csjd", zenlevia.getCeishijiaodu()); // 测试角度
        json.put("htybh", zenlevia.getHtyBianhao());//测试仪编号
        json.put("htymac", zenlevia.getHtyMac()); // 测试仪mac
        json.put("htyxh", zenlevia.getHtyXinghao());// 测试仪型号
        json.put("jcrq", zenlevia.getJianceishijian());// 检测日期
        json.put("jzrq", zenlevia.getJiaozhuriqi()); // 浇筑日期

        json.put("tdz", zenlevia.getTuidingzhi()); // 推定值
        json.put("zxz", zenlevia.getZuixiaozhi()); // 最小值
        json.put("bzc", zenlevia.getBiaozhuncha()); // 标准差
        json.put("pjz", zenlevia.getPingjunzhi()); // 平均值
        json.put("jd", zenlevia.getJd()); // 经度
        json.put("wd", zenlevia.getWd()); // 纬度
        json.put("jd", zenlevia.getJd());
        json.put("deptId", zenlevia.getCustomId());
        json.put("userId", zenlevia.getUserId());
        json.put("sjdj", zenlevia.getTongshejidengji());
        json.put("sfbs", zenlevia.getShifobensong());
        json.put("qxid", zenlevia.getCeiqiangquxianid());
        json.put("qdjl", zenlevia.getQiangdujielun());
        json.put("ldjl", zenlevia.getLdjl());
        json.put("ldzq", zenlevia.getLdz());
        json.put("gjbw", zenlevia.getJianceibuwei());
        json.put("appversion", zenlevia.getAppversion());
        // Only the value 1 maps to the first fixed label; every other value, including 0, maps to
        // the second, and cmzt3 follows the same rule.
        json.put("cmzt2", zenlevia.getCeimianzhuangtai2() == 1 ? "\u6f6e\u6e7f" : "\u5e72\u71e5");
        json.put("cmzt3", zenlevia.getCeimianzhuangtai3() == 1 ? "\u7c97\u7cd9" : "\u5149\u6ed1");
        // custModelValue holds JSON text and is embedded under params as a nested object, not as a
        // string.
        if (DateUtil.isNotEmpty(zenlevia.getCustModelValue())) {
            JSONObject paramsJson = new JSONObject(zenlevia.getCustModelValue());
            json.put("params", paramsJson);
        }


        // cequs is left out entirely for a null or empty list, rather than sent as an empty array.
        if (zenlevia.getCeiquObjects() != null && !zenlevia.getCeiquObjects().isEmpty()) {
            JSONArray array = new JSONArray();
            StringBuffer sb = new StringBuffer();
            for (int n = 0; n < zenlevia.getCeiquObjects().size(); n++) {
                CeiquObject ceiqu = zenlevia.getCeiquObjects().get(n);
                JSONObject cequJson = new JSONObject();
                // 将数组形式的htz拼成逗号分隔的字符串
                sb.setLength(0);
                // The shared buffer is cleared above for each ceiqu. Null slots are skipped and a
                // zero value is written as -, so values {35, 0, null, 40} give 35,-,40 once the
                // trailing comma is removed below.
                Number[] numbers = ceiqu.getValue();
                for (int i = 0; i < numbers.length; i++) {
                    if (numbers[i] != null) {
                        sb.append(numbers[i].intValue() == 0 ? "-" : numbers[i].toString());
                        sb.append(",");
                    }
                }
                // The length check keeps an all-null array from failing in deleteCharAt; such an
                // array yields an empty htz.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                cequJson.put("htz", sb.toString());
                cequJson.put("htpjz", ceiqu.getPingjunzhi()); // 平均
                cequJson.put("jdxzz", ceiqu.getJiaoduxiuzhengzhi()); // 角度修正值
                cequJson.put("jdxzh", ceiqu.getJiaoduxiuzhenghou()); // 角度修正后
                cequJson.put("jzmxzh", ceiqu.getJiaoduxiuzhenghou()); // 角度修正后
                cequJson.put("jzmxzz", ceiqu.getJiaoduxiuzhengzhi()); // 角度修正值

                cequJson.put("htzzx", ceiqu.getMinValue());

                cequJson.put("thz1", ceiqu.getTanhuashendu1());
                cequJson.put("thz2", ceiqu.getTanhuashendu2());
                cequJson.put("thz3", ceiqu.getTanhuashendu3());
                cequJson.put("thpj", ceiqu.getPingjuntanhuashendu1());
                cequJson.put("thjs", ceiqu.getPingjuntanhuashendu2());

                cequJson.put("zdqdz", ceiqu.getBiduixiuzhenghou());
                // xh numbers the entries from 1 in list order.
                cequJson.put("xh", n + 1); // 序号
                array.put(cequJson);
            }
            json.put("cequs", array);
        }
        // The checksum input joins ten fields in this exact order; StringBuffer.append writes null
        // fields as the text null, so reordering, adding or changing any field changes the CRC.
        StringBuffer sb = new StringBuffer();
        sb.append(zenlevia.getGcid()).append(zenlevia.getBianhao());
        sb.append(zenlevia.getMingcheng()).append(zenlevia.getTuidingzhi());
        sb.append(zenlevia.getZuixiaozhi()).append(zenlevia.getBiaozhuncha());
        sb.append(zenlevia.getPingjunzhi());
        sb.append(zenlevia.getHtyBianhao()).append(zenlevia.getHtyMac());
        sb.append(zenlevia.getCeiqiangquxianid());
        // UTF-8 is used, so non-ASCII names feed multibyte sequences into the CRC.
        byte[] buf = sb.toString().getBytes(StandardCharsets.UTF_8);
        // CRC16校验，结果高低字节互换
        int crc = 0xAF5F;
        // Reflected CRC-16 with polynomial 0xA002 and start value 0xAF5F: each byte is XORed into
        // the low 8 bits, then eight times the register shifts right and is XORed with 0xA002 if
        // the bit shifted out was 1; a register of 0x0001 becomes 0xA002 after one step.
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending into the high bits.
            crc = crc ^ (buf[i] & 0xFF);
            for (int j = 0; j < 8; j++) {
                int temp = crc & 0X01;
                crc = crc >> 1;
                if (temp == 1) {
                    crc = crc ^ 0xA002;
                }
            }
        }
        // Swaps the two bytes, so 0x12AB becomes 0xAB12; the register never exceeds 16 bits, so no
        // bits are lost.
        crc = ((crc & 0x00FF) << 8) | ((crc & 0XFF00) >> 8);
        // toHexString gives lowercase hex without leading zeros, so 0x0A12 is sent as a12.
        json.put("crc", Integer.toHexString(crc));
        json.put("version", "V1_001");
        return json;
    }

    /**
     * 上传一个构件到服务器
     *
     * @param zenlevia 构件
     * @return 返回上传结果
     */
    public synchronized ApiResult uploadZenlevia(ZenleviaObject zenlevia) {
        // Refuses with a fixed message when the stored fsbz for this id is 1; synchronized stops
        // two calls on this instance from both passing this check at once. This method reads the
        // flag but does not set it.
        if (ZenleviaDao.getInstance().getFsbzById(zenlevia.getId()) == 1) {
            return ApiResult.failedResult("\u4e0a\u4f20\u5931\u8d25\uff0c\u6784\u4ef6\u5df2\u4e0a\u4f20\uff0c\u8bf7\u52ff\u91cd\u590d\u4e0a\u4f20");
        }
        String resp;
        try {
            JSONObject json;
            JSONArray photos = new JSONArray();
            // Photos are uploaded before the record; the first failed photo upload is returned as
            // is, and photos already sent are not undone. A photo is listed, as fjid with its
            // remark, only when its returned id text is non-empty.
            if (DateUtil.isNotEmpty(zenlevia.getPhotoPath1())) {
                ApiResult apiResult = uploadFile(zenlevia.getPhotoPath1());
                if (!apiResult.isSuccessful()) {
                    return apiResult;
                }
                if (DateUtil.isNotEmpty(apiResult.getData().toString())) {
                    json = new JSONObject();
                    json.put("fjid", apiResult.getData().toString());
                    json.put("remark", zenlevia.getPhotoRemark1());
                    photos.put(json);
                }
            }
            if (DateUtil.isNotEmpty(zenlevia.getPhotoPath2())) {
                ApiResult apiResult = uploadFile(zenlevia.getPhotoPath2());
                if (!apiResult.isSuccessful()) {
                    return apiResult;
                }
                if (DateUtil.isNotEmpty(apiResult.getData().toString())) {
                    json = new JSONObject();
                    json.put("fjid", apiResult.getData().toString());
                    json.put("remark", zenlevia.getPhotoRemark2());
                    photos.put(json);
                }
            }
            if (DateUtil.isNotEmpty(zenlevia.getPhotoPath3())) {
                ApiResult apiResult = uploadFile(zenlevia.getPhotoPath3());
                if (!apiResult.isSuccessful()) {
                    return apiResult;
                }
                if (DateUtil.isNotEmpty(apiResult.getData().toString())) {
                    json = new JSONObject();
                    json.put("fjid", apiResult.getData().toString());
                    json.put("remark", zenlevia.getPhotoRemark3());
                    photos.put(json);
                }
            }
            // photos is attached after buildZenleviaJson, so the key is always present, possibly
            // as an empty array.
            JSONObject json1 = buildZenleviaJson(zenlevia);
            json1.put("photos", photos);

            // The record goes to API_URL, while the curve query uses BASE_URL.
            resp = HttpClient.request(60, HttpClient.API_URL,
                    json1.toString(),
                    "api/hty/gj/upload");

        } catch (ApiException | JSONException e) {
            // Transport errors and JSON build errors, such as an invalid custModelValue, return
            // their own message.
            return ApiResult.failedResult(e.getMessage());
        }
        ApiResult result = new ApiResult();
        try {
            JSONObject object = new JSONObject(resp);
            // As in the query, a code of 0 or a missing code counts as success, and on success the
            // server message is replaced with a fixed one.
            result.setSuccessful(object.optInt("code") == 0);
            result.setMsg(object.optString("msg"));
            if (result.isSuccessful()) {
                result.setMsg("\u4e0a\u4f20\u6210\u529f");
            }
        } catch (JSONException e) {
            // A response body that is not JSON gives a fixed failure message.
            return ApiResult.failedResult("\u4e0a\u4f20\u5931\u8d25\uff0c\u53ef\u80fd\u662f\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
        }
        return result;
    }

    /**
     * 导出构件
     */
    public ApiResult exportGoujians(List<ZenleviaObject> goujians) {
        // Builds one JSON object per component in list order; an empty list still writes a file
        // that holds an empty array.
        JSONArray array = new JSONArray();
        FileOutputStream fos = null;
        try {
            for (ZenleviaObject zenlevia : goujians) {
                JSONObject json = new JSONObject();
                json.put("id", zenlevia.getId());
                json.put("wtbh", zenlevia.getWeituobianhao());
                json.put("gjbh", zenlevia.getBianhao());
                // Newlines are stripped from the name, and a null name becomes an empty string.
                json.put("gjmc", zenlevia.getMingcheng() == null ? "" : zenlevia.getMingcheng().replaceAll("\n", ""));
                json.put("cqgs", zenlevia.getCeiqushu());
                json.put("jcm", zenlevia.getCeimianzhuangtai1());
                json.put("jcjd", zenlevia.getCeishijiaodu());
                json.put("bsfs", zenlevia.getShifobensong());
                json.put("tjfs", zenlevia.getTjfs());
                json.put("jchj2", zenlevia.getCeimianzhuangtai3());
                json.put("jchj1", zenlevia.getCeimianzhuangtai2());
                json.put("thsd", zenlevia.getTanhuashengdu());
                json.put("gcmc", zenlevia.getGongchengmingcheng());
                json.put("gcid", zenlevia.getGcid());
                // gclsh carries the same gcid value as gcid.
                json.put("gclsh", zenlevia.getGcid());
                json.put("gjbw", zenlevia.getJianceibuwei());
                json.put("sjqd", zenlevia.getTongshejidengji());
                json.put("jcmc", zenlevia.getQuxianmc());
                json.put("qxbh", zenlevia.getCeiqiangquxianbianhao());
                json.put("qxid", zenlevia.getCeiqiangquxianid());
                json.put("jd", zenlevia.getJd());
                json.put("wd", zenlevia.getWd());
                json.put("customId", zenlevia.getCustomId());
                json.put("picUrl", zenlevia.getPicUrl());
                json.put("userId", zenlevia.getUserId());
                // userName comes from the logged-in user, or else from the stored PM_LOGIN_NAME
                // setting, which defaults to empty.
                json.put("userName", UserSession.getUser() != null ? UserSession.getUser().getUserName() : AppApplication.getStringSetting("PM_LOGIN_NAME", ""));
                // scsjStr is the export time in the device's default time zone, not a stored
                // value.
                json.put("scsjStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                //浇筑日期
                json.put("jiaozhuriqi", zenlevia.getJiaozhuriqi());
                //检测日期
                json.put("jianceishijian", zenlevia.getJianceishijian());
                json.put("ldjl", zenlevia.getLdjl());
                json.put("ldz", zenlevia.getLdz());
                //强度最小值
                json.put("qdzx", zenlevia.getZuixiaozhi());
                //强度平均值
                json.put("qdpj", zenlevia.getPingjunzhi());
                //强度标准差
                json.put("qdjfc", zenlevia.getBiaozhuncha());
                //强度推定值
                json.put("qdtdz", zenlevia.getTuidingzhi());
                //强度结论
                json.put("qdjl", zenlevia.getQiangdujielun());
                //强度结论
                json.put("conclusion", zenlevia.getQiangdujielun());
                //测试仪编号
                json.put("htyBianhao", zenlevia.getHtyBianhao());
                json.put("htyMac", zenlevia.getHtyMac());
                json.put("htyXinghao", zenlevia.getHtyXinghao());

                json.put("photoPath1", zenlevia.getPhotoPath1());
                json.put("photoPath2", zenlevia.getPhotoPath2());
                json.put("photoPath3", zenlevia.getPhotoPath3());
                json.put("photoRemark1", zenlevia.getPhotoRemark1());
                json.put("photoRemark2", zenlevia.getPhotoRemark2());
                json.put("photoRemark3", zenlevia.getPhotoRemark3());

                JSONArray array1 = new JSONArray();
                // cqList is added only when the ceiqu list is non-null; an empty list gives an
                // empty array.
                if (zenlevia.getCeiquObjects() != null) {
                    for (int j = 0; j < zenlevia.getCeiquObjects().size(); j++) {
                        CeiquObject ceiqu = zenlevia.getCeiquObjects().get(j);
                        JSONObject json1 = new JSONObject();
                        // The value array must hold at least 16 slots, since htz1 to htz16 read
                        // indexes 0 through 15; a shorter array throws
                        // ArrayIndexOutOfBoundsException, which is not among the caught
                        // exceptions.
                        Number[] arry = ceiqu.getValue();
                        json1.put("zenleviaId", ceiqu.getZenleviaId());
                        json1.put("htz1", arry[0]);
                        json1.put("htz2", arry[1]);
                        json1.put("htz3", arry[2]);
                        json1.put("htz4", arry[3]);
                        json1.put("htz5", arry[4]);
                        json1.put("htz6", arry[5]);
                        json1.put("htz7", arry[6]);
                        json1.put("htz8", arry[7]);
                        json1.put("htz9", arry[8]);
                        json1.put("htz10", arry[9]);
                        json1.put("htz11", arry[10]);
                        json1.put("htz12", arry[11]);
                        json1.put("htz13", arry[12]);
                        json1.put("htz14", arry[13]);
                        json1.put("htz15", arry[14]);
                        json1.put("htz16", arry[15]);
                        json1.put("thz1", ceiqu.getTanhuashendu1());
                        json1.put("thz2", ceiqu.getTanhuashendu2());
                        json1.put("thz3", ceiqu.getTanhuashendu3());
                        json1.put("thzpj", ceiqu.getPingjuntanhuashendu1());
                        json1.put("thzjs", ceiqu.getPingjuntanhuashendu2());
                        //测区最小值
                        json1.put("htzzx", ceiqu.getMinValue());
                        //测区平均值
                        json1.put("htzpj", ceiqu.getPingjunzhi());
                        //强度值
                        json1.put("tdz", ceiqu.getQiangduzhi());
                        // cequbh numbers the entries from 1.
                        json1.put("cequbh", j + 1);
                        array1.put(json1);
                    }
                    json.put("cqList", array1);
                }
                array.put(json);
            }
            // Export fails with a fixed message unless external storage is mounted read-write;
            // this check runs only after all JSON is built.
            if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                return ApiResult.failedResult("\u5bfc\u51fa\u5931\u8d25\uff0c\u624b\u673a\u6ca1\u6709sd\u5361");
            }
            File sd = Environment.getExternalStorageDirectory();
            File f = new File(sd.toString() + "/hty/export", "export.xhty");
            File folder = f.getParentFile();
            // The export folder is created when missing; if it cannot be created, a fixed message
            // is returned.
            if (!folder.exists() && !folder.mkdirs()) {
                return ApiResult.failedResult("\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\u65e0\u6cd5\u8bbf\u95ee");
            }
            // finish.flag is deleted before the data file is rewritten and created again only
            // after the stream is closed, so its presence marks a completed write.
            new File(sd.toString() + "/hty/export", "finish.flag").delete();
            if (f.exists()) {
                f.delete();
            }
            fos = new FileOutputStream(f);
            // The file holds the ASCII header HTYFORMATE, followed by the UTF-8 JSON array passed
            // through HexUtils.encode.
            fos.write("HTYFORMATE".getBytes());
            byte[] buf = array.toString().getBytes(StandardCharsets.UTF_8);
            byte[] dest = HexUtils.encode(buf);
            fos.write(dest);
            fos.flush();
            fos.close();
            // Setting fos to null after close keeps the finally block from closing it a second
            // time.
            fos = null;
            //创建标记文件
            new File(sd.toString() + "/hty/export", "finish.flag").createNewFile();
            // The written File is returned as the success data.
            return ApiResult.successResult(f);
        } catch (JSONException | IOException e) {
            // JSON and I/O errors are also posted through report before the method returns a
            // failure with the exception message.
            report(e);
            return ApiResult.failedResult("\u5bfc\u51fa\u5931\u8d25:" + e.getMessage());
        } finally {
            // fos is still open here only when a write failed partway, so this close runs only on
            // that path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
