/*
 * Lists the members of one entrust number, taken from the "wtbh" extra, and switches between a
 * one-member-per-page pager and a checkable list according to the stored "hty_gj_view_viewtype"
 * setting. onCreate creates the shared zenleviaList before updateViewMode wraps it in an adapter,
 * then hands the entrust number to ZenleviaQueryTask. In pager mode the shown member is tracked in
 * currentPosition; in list mode the list adapter's checked members are used instead. upload and
 * view take whichever member set the visible mode supplies, while pl and export work only on
 * checked list members. Upload results come back through onResult, which refreshes whichever
 * adapters exist.
 */
package com.dorbeza.lrapp.hty.activity;

import com.dorbeza.lrapp.base.activity.HackyViewPager;

import app.format.OssRetryHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.hty.ui.ZenleviaDetailFragment;
import app.hty.ui.ZenleviaListAdapter;
import app.hty.ui.ZenleviaQueryTask;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;
import com.dorbeza.lrapp.hty.object.MinZenlevia;
import com.dorbeza.lrapp.hty.object.PiliangObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import dao.ExportGoujianTask;
import app.cky.wxcw.ResultCallback;
import dao.UploadGoujianTask;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.session.AppApplication;

import app.shape.QuxianRepository;

import app.base.BaseActivity;

import app.update.DialogHelper;

import app.util.DateUtil;

import app.format.DataManager;

public class HtyZenleviaPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, ResultCallback {

    /**
     * Page chosen each time the pager adapter is rebuilt.
     */
    public static final int INITIAL_POSITION = 0;

    @BindView(R.id.hty_gj_pager)
    public HackyViewPager mPager;
    @BindView(R.id.hty_gj_listview)
    public ListView mListView;
    @BindView(R.id.indicator)
    public TextView indicator;
    @BindView(R.id.hty_gj_pager_wtbh)
    public TextView wtbhView;

    @BindView(R.id.hty_gj_button_ck)
    public Button chakanButton;
    @BindView(R.id.hty_gj_button_pl)
    public Button plButton;
    @BindView(R.id.hty_gj_button_export)
    public Button exportButton;

    /**
     * Entrust number from the "wtbh" extra; it is shown in wtbhView and passed to the query task.
     */
    public String entrustNo;
    /**
     * The pager adapter keeps this same list reference, so members added to it later appear once
     * notifyDataSetChanged is called.
     */
    public List<ZenleviaObject> zenleviaList = null;
    public ZenleviaPagerAdapter pagerAdapter;
    public ZenleviaListAdapter listAdapter;
    /**
     * Index of the page shown in pager mode. onPageSelected updates it and each pager rebuild
     * resets it to 0; upload and view read it.
     */
    public int currentPosition;
    /**
     * 1 means pager mode and any other value means list mode; it mirrors the stored setting.
     */
    public int viewType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_gj_pager);
        // Must exist before updateViewMode runs, because that method passes this list to the new
        // adapter.
        this.zenleviaList = new ArrayList<>();
        this.currentPosition = INITIAL_POSITION;
        updateViewMode();

        Intent intent = getIntent();
        this.entrustNo = intent.getStringExtra("wtbh");
        this.mPager.setCurrentItem(currentPosition);
        this.wtbhView.setText(entrustNo);

        // The query starts only after the views and the adapter are ready.
        new ZenleviaQueryTask(this).execute(entrustNo);
    }

    /**
     * Reads the stored view type (default 1) and switches widgets. Type 1 shows the pager,
     * indicator and view button; any other value shows the list, batch and export buttons. Each
     * call builds a fresh adapter over zenleviaList.
     */
    public final void updateViewMode() {
        this.viewType = AppApplication.getIntSetting("hty_gj_view_viewtype", 1);
        if (this.viewType == 1) {
            this.mListView.setVisibility(View.GONE);
            this.chakanButton.setVisibility(View.VISIBLE);
            this.plButton.setVisibility(View.GONE);
            this.exportButton.setVisibility(View.GONE);
            this.indicator.setVisibility(View.VISIBLE);
            this.mPager.setVisibility(View.VISIBLE);
            this.indicator.setVisibility(View.VISIBLE);
            this.pagerAdapter = new ZenleviaPagerAdapter(getSupportFragmentManager(), zenleviaList);
            this.mPager.setAdapter(this.pagerAdapter);
            this.currentPosition = INITIAL_POSITION;
            // Clearing first stops repeated switches into pager mode from registering this
            // listener more than once.
            this.mPager.clearOnPageChangeListeners();
            this.mPager.addOnPageChangeListener(this);
            // Starts at "1/" plus the member count, matching the position + 1 shown by
            // onPageSelected.
            this.indicator.setText(OssRetryHelper.newBuilder("1/").append(zenleviaList.size()).toString());
        } else {
            this.mPager.setVisibility(View.GONE);
            this.chakanButton.setVisibility(View.GONE);
            this.plButton.setVisibility(View.VISIBLE);
            this.exportButton.setVisibility(View.VISIBLE);
            this.mListView.setVisibility(View.VISIBLE);
            this.indicator.setVisibility(View.INVISIBLE);
            // Rebuilt on every switch into list mode.
            this.listAdapter = new ZenleviaListAdapter(zenleviaList);
            this.mListView.setAdapter(this.listAdapter);
            this.mListView.setOnItemClickListener(this);
        }
    }


    /**
     * Upload callback. On success it only refreshes the adapters; the pager adapter's
     * POSITION_NONE makes every page fragment rebuild. On failure it toasts the result message.
     */
    @Override
    public void onResult(ApiResult result) {
        // 上传成功
        if (result.isSuccessful()) {
            AppApplication.showToast("上传成功");
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
        } else {
            AppApplication.showToast(result.getMsg());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the member from the list adapter's items at the tapped position, not from
        // zenleviaList.
        ZenleviaObject zenlevia = listAdapter.items.get(position);

        // Passes the whole member as a serialized extra under "zenlevia", the key
        // HtyZenleviaViewActivity reads.
        Intent intent = new Intent(this, HtyZenleviaViewActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("zenlevia", zenlevia);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: selecting the third page (position 2) of 5 sets currentPosition to 2 and shows
        // "3/5".
        this.currentPosition = position;
        this.indicator.setText((position + 1) + "/" + mPager.getAdapter().getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Exports only checked list members. The export button is visible only in list mode, where
     * updateViewMode has created listAdapter.
     */
    public void export(View view) {
        List<ZenleviaObject> zenleviaList = listAdapter.checkedItems;
        if (zenleviaList == null || zenleviaList.size() == 0) {
            DialogHelper.showAlertMessage(this, "请先选中要导出的构件");
        } else {
            new ExportGoujianTask(this, zenleviaList).execute();
        }
    }

    /***
     * 批量结论
     *
     * @param view
     */
    public void pl(View view) {
        // Same guard as export: when nothing is checked, an alert is shown and nothing is
        // computed.
        List<ZenleviaObject> zenleviaList = listAdapter.checkedItems;
        if (zenleviaList == null || zenleviaList.size() == 0) {
            DialogHelper.showAlertMessage(this, "请先选中需要做批量的构件");
        } else {
            // 批构件计算
            double tuiding = 0;
            String strength = "未计算";
            // The batch object collects the checked members. Its getters later supply the
            // correction settings, estimated value, design grade and smallest members used below.
            PiliangObject pl = new PiliangObject();
            pl.setZenlevia(zenleviaList);

            // Without a member iterator the whole computation is skipped, and the dialog shows
            // whatever pl already holds.
            Iterator<ZenleviaObject> iter = pl.getGoujingObjects();
            if (iter != null) {
                // Grows by one slot for each zone of each member, in member order; null strengths
                // are appended too.
                Double[] qiangdu = {};
                QuxianObject quxian = null;
                while (iter.hasNext()) {
                    ZenleviaObject gj = iter.next();
                    List<CeiquObject> ceiqulist = gj.getCeiquObjects();
                    for (CeiquObject c : ceiqulist) {
                        Double qiangduzhi = null;
                        qiangduzhi = c.getQiangduzhi();
                        // Correction applies only to non-null values. With an absolute amount of
                        // 2.0, 30.0 becomes 32.0; with a coefficient of 1.1, 30.0 becomes 33.0.
                        // Absolute mode wins when both flags are set.
                        if (pl.isXiuzheng() && qiangduzhi != null) {
                            if (pl.getXiuzhengByXiuzhengliang()) { // 按绝对值修正
                                qiangduzhi = qiangduzhi + pl.getXiuzhengliang();
                            } else if (pl.getXizhengByxiuzhengxishu()) { // 按系数修正
                                qiangduzhi = qiangduzhi * pl.getXiuzhengxishu();
                            }
                        }
                        // 将强度值追加到数组末尾
                        Class<?> clazz = qiangdu != null ? qiangdu.getClass() : qiangduzhi != null ? qiangduzhi.getClass() : Object.class;
                        // Builds a new array one element longer, copies the old values and writes
                        // the new value last; for example, {30.0, 32.5} plus 28.0 gives {30.0,
                        // 32.5, 28.0}.
                        Object oo = qiangdu != null ? Array.newInstance(qiangdu.getClass()
                                .getComponentType(), Array.getLength(qiangdu) + 1) : Array.newInstance(clazz, 1);
                        if (qiangdu != null) {
                            System.arraycopy(qiangdu, 0, oo, 0, Array.getLength(qiangdu));
                        }
                        Array.set(oo, Array.getLength(oo) - 1, qiangduzhi);
                        qiangdu = (Double[]) oo;
                    }
                    // The first member with a matching curve sets the curve for the whole batch;
                    // once a curve is found, later members are not looked up.
                    if (quxian == null)
                        quxian = QuxianRepository.getInstance().findMatchingQuxian(gj);
                }
                // 3.计算强度
                if (quxian != null) {

                    // Each argument is a separate copy, so the calculation works on its own arrays
                    // and qiangdu stays as built.
                    strength = DataManager.calculateStrength(pl, qiangdu.clone(), qiangdu.clone(),
                            quxian.getFcuDown(), quxian.getFcuUP());
                    //算推定值
                    if (pl.getTuidingzhi().startsWith("<")
                            || pl.getTuidingzhi().startsWith(">")) {
                        // A leading '<' or '>' is stripped before parsing, so "<25.3" gives 25.3.
                        // Any other text that cannot be parsed leaves tuiding at 0.
                        tuiding = Double.parseDouble(pl.getTuidingzhi().substring(1));
                    } else {
                        try {
                            tuiding = Double.parseDouble(pl.getTuidingzhi());
                        } catch (NumberFormatException ignored) {
                        }
                    }


                    // 算达到设计强度 如果通设计等级C30就是30
                    if (pl.getTongshejidengji() != null && pl.getTongshejidengji().startsWith("C")) {
                        // Example: tuiding 25.3 with grade "C30" gives 25.3 / 30 * 100 = 84.33...,
                        // which is stored as a percent string.
                        tuiding = tuiding / Double.parseDouble(pl.getTongshejidengji().substring(1));
                        tuiding *= 100;
                        pl.setDadaosheji(DateUtil.twoDecimalFormat.format(tuiding) + "%");
                    }
                    // The detection basis pairs the curve's standard name, in book-title marks,
                    // with its standard number.
                    pl.setJianceiyiju("《" + quxian.getBzmc() + "》 " + quxian.getBzbh());
                }
                // 强度结论
                pl.setQiangdujisuan(strength);

                // 批量结论
                // 3.判定1  规则
                List<ZenleviaObject> listCGJ = pl.getGoujingObjectList();
                // With no member list, the smallest-member data is cleared, so the check below
                // reports too few members.
                if (listCGJ == null || listCGJ.size() == 0) {
                    pl.setMinZenlevia(null);
                    pl.setMinZenleviaQdjz(null);
                }
                String piliangjilun = "未计算";
                // Needs at least three smallest members; with fewer, or none, the too-few-members
                // text is used.
                if (pl.getMinZenlevia() != null
                        && pl.getMinZenlevia().size() >= 3) {
                    // If any of the first three lacks a ddsj value, the conclusion stays "未计算".
                    if (((MinZenlevia) pl.getMinZenlevia().get(0)).getDdsj() != null
                            && ((MinZenlevia) pl.getMinZenlevia().get(1)).getDdsj() != null
                            && ((MinZenlevia) pl.getMinZenlevia().get(2)).getDdsj() != null) {
                        // Passes when the first entry's ddsj is at least 80 and the ddsj from
                        // getMinZenleviaQdjz is at least 88. For example, 82 and 90 pass, while 79
                        // and 95 fail.
                        if (((MinZenlevia) pl.getMinZenlevia().get(0)).getDdsj() >= 80
                                && pl.getMinZenleviaQdjz().getDdsj() >= 88) {
                            piliangjilun = "按国家标准：混凝土结构工程施工质量验收规范《GB 50204-2015》规定，批构件中最小3个测区芯样强度均值不小于砼设计等级88%且最小测区不小于80%，判断为合格";
                        } else {
                            piliangjilun = "按国家标准：混凝土结构工程施工质量验收规范《GB 50204-2015》规定，批构件中最小3个测区芯样强度均值小于砼设计等级88%或最小测区小于80%，判断为不合格";
                        }
                    }
                } else {
                    piliangjilun = "批量成员构件少于规程要求";
                }
                pl.setPiliangjielun(piliangjilun);

                // 设置算法版本
                pl.setAlgorithmVersion(3);
            }

            // The message shows pl's minimum, mean, standard deviation, estimated value and
            // strength conclusion. The batch conclusion and design percentage set above stay on pl
            // but are not shown.
            StringBuilder sb = OssRetryHelper.newBuilder("最小值：");
            sb.append(pl.getZuixiaozhi());
            sb.append("  平均值：" + pl.getPingjunzhi()).append("\n");
            sb.append("标准差：");
            sb.append(pl.getBiaozhuncha());
            sb.append("  推定值：").append(pl.getTuidingzhi()).append("\n");
            sb.append("强度结论：");
            sb.append(pl.getQiangdujisuan());
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("批量结论").setMessage(sb.toString());
            builder.setCancelable(false);

            // The OK button only closes the dialog; because setCancelable(false) is set, it is the
            // only way to dismiss it.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
        }
    }

    /***
     * 上传构件
     *
     * @param view
     */
    public void upload(View view) {
        // Pager mode uploads just the shown member; list mode uploads every checked member in one
        // array.
        ZenleviaObject[] zenleviaList = {};
        // pager视图
        if (this.mPager.getVisibility() == View.VISIBLE) {
            // Returns silently when the list is shorter than the position, for example when no
            // members are loaded yet and currentPosition is 0.
            if (this.currentPosition >= this.zenleviaList.size()) {
                return;
            }
            ZenleviaObject zenlevia = this.zenleviaList.get(this.currentPosition);
            zenleviaList = new ZenleviaObject[]{zenlevia};
        } else {
            List<ZenleviaObject> list = listAdapter.checkedItems;
            if (list == null || list.size() == 0) {
                DialogHelper.showAlertMessage(this, "请先选中构件");
                return;
            }
            zenleviaList = new ZenleviaObject[list.size()];
            list.toArray(zenleviaList);
        }
        // This activity, which implements ResultCallback, is passed twice.
        new UploadGoujianTask(this, this).execute(zenleviaList);
    }

    /***
     * 查看
     *
     * @param view
     */
    public void view(View view) {
        // pager视图
        ZenleviaObject zenlevia = null;
        // Opens the zone view for exactly one member: the shown page in pager mode, or a single
        // checked list member. Two or more checked members show an alert instead.
        if (this.mPager.getVisibility() == View.VISIBLE) {
            if (this.currentPosition >= this.zenleviaList.size()) {
                return;
            }
            zenlevia = this.zenleviaList.get(this.currentPosition);
        } else {
            List<ZenleviaObject> list = listAdapter.checkedItems;
            if (list == null || list.size() == 0) {
                DialogHelper.showAlertMessage(this, "请先选中构件");
                return;
            } else {
                if (list.size() > 1) {
                    DialogHelper.showAlertMessage(this, "一次只能查看一个构件");
                    return;
                } else {
                    zenlevia = list.get(0);
                }
            }
        }

        Intent intent = new Intent(this, HtyCequViewActivity.class);
        // Only the member's id is passed, under "zenleviaId", unlike onItemClick, which passes the
        // whole object.
        intent.putExtra("zenleviaId", zenlevia.getId());
        this.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.hty_gj_menu, menu);
        return true;
    }

    public void detail(MenuItem item) {
        // Stores the mode first, because updateViewMode reads the setting rather than taking a
        // parameter.
        AppApplication.putIntSetting("hty_gj_view_viewtype", 1);
        updateViewMode();
    }

    public void list(MenuItem item) {
        // 0 selects list mode, since updateViewMode treats every value other than 1 as list.
        AppApplication.putIntSetting("hty_gj_view_viewtype", 0);
        updateViewMode();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-reads the setting so the menu offers only the switch to the other mode.
        this.viewType = AppApplication.getIntSetting("hty_gj_view_viewtype", 1);
        if (this.viewType == 1) {
            menu.findItem(R.id.hty_gj_menu_detail).setVisible(false);
            menu.findItem(R.id.hty_gj_menu_list).setVisible(true);
        } else {
            menu.findItem(R.id.hty_gj_menu_detail).setVisible(true);
            menu.findItem(R.id.hty_gj_menu_list).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies one ZenleviaDetailFragment per member of the list handed to the constructor.
     */
    public class ZenleviaPagerAdapter extends FragmentStatePagerAdapter {

        public List<ZenleviaObject> zenleviaList;

        public ZenleviaPagerAdapter(FragmentManager fragmentManager, List<ZenleviaObject> zenleviaList) {
            super(fragmentManager);
            this.zenleviaList = zenleviaList;
        }

        @Override
        public Fragment getItem(int position) {
            ZenleviaObject zenlevia = this.zenleviaList.get(position);
            Fragment fragment = new ZenleviaDetailFragment();
            Bundle args = new Bundle();
            // The fragment receives the member under "gj".
            args.putSerializable("gj", zenlevia);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object item) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged recreates all
            // fragments and they show current member data.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // 0 when there is no list.
            return (this.zenleviaList == null) ? 0 : this.zenleviaList.size();
        }

    }
}
