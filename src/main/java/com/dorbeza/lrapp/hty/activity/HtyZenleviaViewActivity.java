/*
 * Fills a detail screen from one member object and turns coded integers into display labels:
 * upload status, test angle, surface position, moisture, roughness, pumping and test method. The
 * rebound value and device rows depend on other fields, and the detection basis comes from a curve
 * looked up by id. Uploading sends only this member, and onResult updates the status label.
 */
package com.dorbeza.lrapp.hty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import app.cky.wxcw.ResultCallback;
import dao.UploadGoujianTask;

import app.session.AppApplication;

import app.shape.QuxianRepository;

import app.base.BaseActivity;

import app.format.TextFormatHelper;

/**
 * Read-only detail of one member, passed as the serialized extra "zenlevia". From here the member's
 * zones can be opened or the member uploaded.
 */
public class HtyZenleviaViewActivity extends BaseActivity implements ResultCallback {

    /**
     * Deserialized in onCreate; view and upload both rely on it being set.
     */
    public ZenleviaObject zenlevia;

    public TextView numberView;
    public TextView jzrqView;
    public TextView gjmcView;
    public TextView gcmcView;
    public TextView cqgsView;
    public TextView sjqdView;

    public TextView jcjdView;
    public TextView jcmView;
    public TextView jcyjView;

    public TextView qdzxzView;
    public TextView qdpjzView;
    public TextView qdbzcView;
    public TextView qdtdzView;
    public TextView qdjlView;

    public TextView thsdView;
    public TextView ldjlView;

    public TextView gjbwView;
    public TextView bsfsView;
    public TextView jdView;
    public TextView wdView;
    public TextView deviceView;
    public TextView uploadView;
    public TextView tjfsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent getIntent = getIntent();
        // Must be a ZenleviaObject under "zenlevia", the key that the pager activity's onItemClick
        // uses.
        zenlevia = (ZenleviaObject) getIntent.getSerializableExtra("zenlevia");

        setContentView(R.layout.hty_zenlevia_view);

        this.numberView = (TextView) findViewById(R.id.hty_gj_detail_gjbh);
        this.jzrqView = (TextView) findViewById(R.id.hty_gj_detail_jzrq);
        this.gjmcView = (TextView) findViewById(R.id.hty_gj_detail_gjmc);
        this.gcmcView = (TextView) findViewById(R.id.hty_gj_detail_gcmc);
        this.cqgsView = (TextView) findViewById(R.id.hty_gj_detail_cqgs);
        this.sjqdView = (TextView) findViewById(R.id.hty_gj_detail_sjqd);
        this.jcjdView = (TextView) findViewById(R.id.hty_gj_detail_jcjd);
        this.jcmView = (TextView) findViewById(R.id.hty_gj_detail_jcm);
        this.qdzxzView = (TextView) findViewById(R.id.hty_gj_detail_qdzxz);
        this.qdpjzView = (TextView) findViewById(R.id.hty_gj_detail_qdpjz);
        this.qdbzcView = (TextView) findViewById(R.id.hty_gj_detail_qdbzc);
        this.qdtdzView = (TextView) findViewById(R.id.hty_gj_detail_qdtdz);
        this.qdjlView = (TextView) findViewById(R.id.hty_gj_detail_qdjl);
        this.thsdView = (TextView) findViewById(R.id.hty_gj_detail_thsd);
        this.deviceView = (TextView) findViewById(R.id.hty_gj_detail_device);
        this.ldjlView = (TextView) findViewById(R.id.hty_gj_detail_ldjl);
        this.gjbwView = (TextView) findViewById(R.id.hty_gj_detail_gjbw);
        this.jcyjView = (TextView) findViewById(R.id.hty_gj_detail_jcyj);
        this.bsfsView = (TextView) findViewById(R.id.hty_gj_detail_bsfs);
        this.tjfsView = (TextView) findViewById(R.id.hty_gj_detail_tjfs);
        this.jdView = (TextView) findViewById(R.id.hty_gj_detail_jd);
        this.wdView = (TextView) findViewById(R.id.hty_gj_detail_wd);
        this.uploadView = (TextView) findViewById(R.id.hty_gj_detail_upload);

        this.numberView.setText(this.zenlevia.getBianhao());
        this.jzrqView.setText(this.zenlevia.getJiaozhuriqi());
        this.gjmcView.setText(this.zenlevia.getMingcheng());
        this.gcmcView.setText(this.zenlevia.getGongchengmingcheng());
        // fsbz 1 means uploaded and 2 means not finished; every other value shows not uploaded.
        if (1 == this.zenlevia.getFsbz()) {
            this.uploadView.setText("(已上传)");
        } else if (2 == this.zenlevia.getFsbz()) {
            this.uploadView.setText("(未结束)");
        } else {
            this.uploadView.setText("(未上传)");
        }
        this.gjbwView.setText(this.zenlevia.getJianceibuwei());
        this.cqgsView.setText(String.valueOf(this.zenlevia.getCeiqushu()));
        this.sjqdView.setText(this.zenlevia.getTongshejidengji());

        String ceishijiaodu = null;
        // Codes 0 to 3 are upward angles from 90° down to 30°, 4 is horizontal, and 5 to 8 are
        // downward angles from 30° to 90°. Any other code leaves the label null.
        switch (this.zenlevia.getCeishijiaodu()) {
            case 3:
                ceishijiaodu = "向上30°";
                break;
            case 2:
                ceishijiaodu = "向上45°";
                break;
            case 1:
                ceishijiaodu = "向上60°";
                break;
            case 0:
                ceishijiaodu = "向上90°";
                break;
            case 4:
                ceishijiaodu = "水平0°";
                break;
            case 5:
                ceishijiaodu = "向下30°";
                break;
            case 6:
                ceishijiaodu = "向下45°";
                break;
            case 7:
                ceishijiaodu = "向下60°";
                break;
            case 8:
                ceishijiaodu = "向下90°";
                break;
        }
        this.jcjdView.setText(ceishijiaodu);

        String ceimianzhuangtai1 = null;
        // 0, 1 and 2 select the surface position; other codes leave this part null.
        switch (this.zenlevia.getCeimianzhuangtai1()) {
            case 0:
                ceimianzhuangtai1 = "表面";
                break;
            case 1:
                ceimianzhuangtai1 = "侧面";
                break;
            case 2:
                ceimianzhuangtai1 = "底面";
                break;
        }
        String ceimianzhuangtai2 = null;
        // Only 1 counts as wet; any other value shows dry. Roughness below follows the same rule
        // with 1 for rough.
        if (this.zenlevia.getCeimianzhuangtai2() == 1) {
            ceimianzhuangtai2 = "潮湿";
        } else {
            ceimianzhuangtai2 = "干燥";
        }

        String ceimianzhuangtai3 = null;
        if (this.zenlevia.getCeimianzhuangtai3() == 1) {
            ceimianzhuangtai3 = "粗糙";
        } else {
            ceimianzhuangtai3 = "光滑";
        }

        String ceimianzhuangtai = null;
        // concatThree is applied twice: first to the position and moisture parts, then to that
        // result and the roughness part, each time with "/" between them.
        ceimianzhuangtai = TextFormatHelper.concatThree(ceimianzhuangtai1, "/", ceimianzhuangtai2);
        ceimianzhuangtai = TextFormatHelper.concatThree(ceimianzhuangtai, "/", ceimianzhuangtai3);

        this.jcmView.setText(ceimianzhuangtai);

        this.qdzxzView.setText(this.zenlevia.getZuixiaozhi());
        this.qdpjzView.setText(this.zenlevia.getPingjunzhi());
        this.qdbzcView.setText(this.zenlevia.getBiaozhuncha());
        this.qdtdzView.setText(this.zenlevia.getTuidingzhi());
        this.qdjlView.setText(this.zenlevia.getQiangdujielun());

        // A positive ldz shows "ldz,ldjl", for example 35 followed by a comma and ldjl; zero or
        // negative shows "/".
        if (zenlevia.getLdz().intValue() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.zenlevia.getLdz())
                    .append(',')
                    .append(this.zenlevia.getLdjl());
            String ldjl = sb.toString();
            this.ldjlView.setText(ldjl);
        } else {
            this.ldjlView.setText("/");
        }

        // When sdsr is "1" the device row is hidden. Otherwise it shows the model (empty when
        // null), a space and the device number.
        if ("1".equals(this.zenlevia.getSdsr())) {
            this.deviceView.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(this.zenlevia.getHtyXinghao() == null ? "" : this.zenlevia.getHtyXinghao())
                    .append(" ")
                    .append(this.zenlevia.getHtyBianhao());
            String dev = sb.toString();
            this.deviceView.setText(dev);
        }
        this.thsdView.setText(this.zenlevia.getTanhuashengdu().toString());

        this.jdView.setText(String.valueOf(this.zenlevia.getJd()));
        this.wdView.setText(String.valueOf(this.zenlevia.getWd()));

        // The curve is found by its id; when no curve matches, the basis is left empty.
        QuxianObject quxian = QuxianRepository.getInstance().findById(this.zenlevia.getCeiqiangquxianid());
        if (quxian != null)
            this.jcyjView.setText(quxian.getQuxiangmingcheng());
        else
            this.jcyjView.setText("");
        this.bsfsView.setText(this.zenlevia.isBensong() ? "泵送" : "非泵送");
        // tjfs 0 shows the standard method; any other value shows the ultrasonic opposite-side
        // method.
        this.tjfsView.setText(this.zenlevia.getTjfs() == 0 ? "标准" : "超声对测");
    }

    /**
     * Opens the zone list with the same "zenleviaId" extra that the pager activity's view method
     * uses.
     */
    public void view(View view) {
        Intent intent = new Intent(this, HtyCequViewActivity.class);
        intent.putExtra("zenleviaId", this.zenlevia.getId());
        this.startActivity(intent);
    }

    public void upload(View view) {
        // Uploads only this member; the outcome arrives in onResult.
        new UploadGoujianTask(this, this).execute(zenlevia);
    }

    @Override
    public void onResult(ApiResult result) {
        // Success changes the label to uploaded without reloading the member; failure toasts the
        // returned message.
        if (result.isSuccessful()) {
            this.uploadView.setText("(已上传)");
        } else {
            AppApplication.showToast(result.getMsg());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
