/*
 * Builds the side-drawer form for a sample. onCreateView inflates the drawer, restores the fixed
 * selectors and inputs from stored settings, and adds extra fields described by a cached JSON
 * model, keeping each in dynamicViews under its field name. selectSample takes a Shiyan from
 * project, loads the QuxianObject list behind basisLayout and keeps the previous basis choice
 * where it can. Changes to the basis or to the ldz input both run updateQualifiedResult, which
 * writes a pass or fail text from the selected curve's code and the ldz number. buildFormJson
 * reads the model fields back out, and onClick serves every date field.
 */
package com.dorbeza.lrapp.hty.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.hty.ui.ApiResultCallback;

import app.session.ActivityUtils;
import app.session.AppApplication;
import app.shape.QuxianRepository;
import app.util.DateUtil;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.common.XlLayout;
import com.dorbeza.lrapp.common.object.Gongcheng;
import com.dorbeza.lrapp.common.object.Shiyan;
import com.dorbeza.lrapp.hty.object.ModelObject;
import com.dorbeza.lrapp.hty.object.QuxianObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtyCaiyangNavigationFragment extends Fragment implements View.OnClickListener {

    /**
     * Position chosen when no list entry matches, both in selectSample and in selectQuxianByCode.
     */
    public static final int DEFAULT_INDEX = 0;
    public LinearLayout drawerView;
    /**
     * Model field name to its input view; it is created only when a non-empty cached model is
     * parsed, so it stays null otherwise.
     */
    public Map<String, View> dynamicViews;

    public View drawerPanel;
    public DrawerLayout drawerLayout;

    public EditText entrustNoInput;//委托编号
    public EditText projectNameInput;//工程名称
    public TextView conclusionView;//结论
    public EditText ldzInput;
    public TextView buildDateView;//见证日期
    public XlLayout basisLayout;//检测依据
    public LinearLayout sampleLayout;

    public XlLayout inspectionItemLayout;//检测项目
    public XlLayout componentPartLayout;//构件部位
    public XlLayout impactMethodLayout;//弹击方式
    public XlLayout designStrengthLayout;//设计强度
    public XlLayout testEnvLayout;//检测环境
    public XlLayout testEnvLayoutSecond;//第二次检测环境

    /**
     * Backing list for basisLayout: the selector's index is used directly as a position in this
     * list, so the two must be rebuilt together.
     */
    public List<QuxianObject> quxianList;
    public Gongcheng project;
    public Shiyan sample;

    public HtyCaiyangNavigationFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment is not offered menu items, and the home handling below would
        // never run.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item only closes the drawer and is reported as handled; any other item returns
        // false so other handlers still get it.
        if (id == android.R.id.home) {
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerPanel);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Shared by buildDateView and every type 3 model field, so the clicked view is always cast
        // to TextView.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        TextView textView = (TextView) v;
        String dateStr = textView.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // Text already in the field is parsed as yyyy-MM-dd to preset the picker; empty or
        // unparsable text leaves the current date.
        if (DateUtil.isNotEmpty(dateStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar.setTime(sdf.parse(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // 弹出日期选择框
        Context context = getContext();
        q1.a_2 options = new q1.a_2(2);
        options.h = context;
        // The picked date is written back as yyyy-MM-dd.
        options.b = (date, view) -> textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        options.e = calendar;
        new t1.e(options).h();
    }

    /**
     * project must be set before this runs, since it is dereferenced without a check. An index
     * past the end or a null shiyans list leaves sample unchanged, but the basis selector is still
     * rebuilt from the current list.
     */
    public final void selectSample(int i) {
        QuxianObject previousQuxian = getSelectedQuxian();
        if (!(project.getShiyans() == null || i >= project.getShiyans().size())) {
            sample = project.getShiyans().get(i);
            ActivityUtils.onShiyanSelected(getContext(), sample);
            if (DateUtil.isNotEmpty(sample.getSjdj())) {
                designStrengthLayout.setXlValue(sample.getSjdj());
            }
            if (DateUtil.isNotEmpty(sample.getJzrq())) {
                buildDateView.setText(sample.getJzrq());
            }
            if (sample.getJcbz() != null) {
                // The list is filtered by the sample's jcbz only when one is present; otherwise
                // the list from an earlier call stays in place.
                quxianList = QuxianRepository.getInstance().queryQuxian("jcbz=?", new String[]{sample.getJcbz().toString()});
            }
        }

        if (quxianList == null) {
            quxianList = QuxianRepository.getInstance().getAllQuxian();
        }
        // Names are built in the same order as quxianList, so a selector index maps straight back
        // to a list entry.
        String[] arrJcyj = new String[quxianList.size()];
        for (int j = 0; j < quxianList.size(); j++) {
            QuxianObject o = quxianList.get(j);
            arrJcyj[j] = o.getQuxiangmingcheng();
        }

        Long defId;
        // The selection is read before quxianList is replaced, so it refers to the previous list.
        // With no selection, the cached id is used, or 0 when none is cached.
        if (previousQuxian == null) {
            defId = AppApplication.getPrefs().getLong("hty_cache_key_jcyj", 0L);
        } else {
            defId = previousQuxian.getId();
        }
        // Matching is by id. For example, a previous choice with id 7 that sits at position 3 of
        // the new list gives defIndex 3; an id missing from the new list falls back to position 0.
        int defIndex = DEFAULT_INDEX;
        for (int j = 0; j < quxianList.size(); j++) {
            QuxianObject o = quxianList.get(j);
            if (o.getId().longValue() == defId.longValue()) {
                defIndex = j;
                break;
            }
        }
        basisLayout.setup(arrJcyj, defIndex, "检测依据");
        // Hooking this watcher makes a change of basis recompute the conclusion.
        basisLayout.setOnTextChange(new QualifiedTextWatcher());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerView = (LinearLayout) inflater.inflate(R.layout.hty_caiyang_navigation_drawer, container, false);
        entrustNoInput = (EditText) drawerView.findViewById(R.id.hty_caiyang_wtbh);
        projectNameInput = (EditText) drawerView.findViewById(R.id.hty_caiyang_gcmc);
        conclusionView = (TextView) drawerView.findViewById(R.id.hty_caiyang_jielun);
        ldzInput = (EditText) drawerView.findViewById(R.id.hty_caiyang_ldjl);
        buildDateView = (TextView) drawerView.findViewById(R.id.hty_caiyang_jzrq);

        AppApplication.getStringSetting("hty_cache_key_jzrq", "");
        buildDateView.setText(AppApplication.getStringSetting("hty_cache_key_jzrq", ""));
        buildDateView.setOnClickListener(this);

        basisLayout = (XlLayout) drawerView.findViewById(R.id.hty_caiyang_jcyj_layout);
        sampleLayout = (LinearLayout) drawerView.findViewById(R.id.hty_caiyang_shiyan_layout);
        inspectionItemLayout = (XlLayout) drawerView.findViewById(R.id.hty_caiyang_jcxm_layout);
        componentPartLayout = (XlLayout) drawerView.findViewById(R.id.hty_caiyang_gjbw_layout);
        // Each selector below is restored from a stored index, with 0 when nothing was saved.
        int gjbwValue = AppApplication.getIntSetting("hty_cache_key_wjbw", 0);
        componentPartLayout.setup(getResources().getStringArray(R.array.gjbw), gjbwValue, "构件部位");
        impactMethodLayout = (XlLayout) drawerView.findViewById(R.id.hty_caiyang_tjfs_layout);
        int tjfsValue = AppApplication.getIntSetting("hty_cache_key_tjfs", 0);
        impactMethodLayout.setup(getResources().getStringArray(R.array.tjfs), tjfsValue, "弹击方式");
        designStrengthLayout = (XlLayout) drawerView.findViewById(R.id.hty_caiyang_sjqd_layout);
        String sjqd = AppApplication.getStringSetting("hty_cache_key_sjqd", "");
        String[] arrSjqd = getResources().getStringArray(R.array.sjqd);
        // Design strength starts at index 0 and is then moved to the stored value text when one
        // exists.
        designStrengthLayout.setup(arrSjqd, 0, "设计强度");
        if (DateUtil.isNotEmpty(sjqd)) {
            designStrengthLayout.setXlValue(sjqd);
        }
        testEnvLayout = (XlLayout) drawerView.findViewById(R.id.hty_caiyang_jchj1_layout);
        int jchjValue = AppApplication.getIntSetting("hty_cache_key_csd", 0);
        testEnvLayout.setup(getResources().getStringArray(R.array.csd), jchjValue, "检测环境");

        testEnvLayoutSecond = (XlLayout) drawerView.findViewById(R.id.hty_caiyang_jchj2_layout);
        int jchjValueSecond = AppApplication.getIntSetting("hty_cache_key_ccd", 0);
        testEnvLayoutSecond.setup(getResources().getStringArray(R.array.ccd), jchjValueSecond, "检测环境");

        String ldzString = AppApplication.getStringSetting("hty_cache_key_ldz", "");
        // The watcher is attached before the stored text is set, so restoring it runs
        // updateQualifiedResult at once; unless quxianList was assigned earlier, no curve is
        // selected yet and the conclusion is set empty.
        ldzInput.addTextChangedListener(new LdzTextWatcher());
        ldzInput.setText(ldzString);


        // Each entry's type picks the view: 1 is a text input, 2 a selector built from
        // comma-separated options, 3 a date text opened through onClick. Any other type, including
        // a missing one read as 0, is skipped.
        String modelJson = AppApplication.getStringSetting("cache_key_model_4", "");

        if (DateUtil.isNotEmpty(modelJson)) {
            try {
                dynamicViews = new HashMap<>();
                JSONArray modelArray = new JSONArray(modelJson);
                for (int i = 0; i < modelArray.length(); i++) {
                    JSONObject json1 = modelArray.getJSONObject(i);
                    String field = json1.optString("field");
                    String name = json1.optString("name");
                    String optionvalue = json1.optString("optionvalue");
                    String defaultvalue = json1.optString("defaultvalue");
                    int datatype = json1.optInt("datatype", 0);
                    String tswz = json1.optString("tswz");
                    int isbtx = json1.optInt("isbtx");
                    int type = json1.optInt("type");
                    long max = json1.optLong("max");

                    ModelObject obj = new ModelObject(field, name, optionvalue, defaultvalue, datatype, tswz, isbtx, type, max);
                    if (type == 1) {
                        View viewItem = inflater.inflate(R.layout.hty_caiyang_navigation_drawer_item_edittext, container, false);
                        TextView textView = (TextView) viewItem.findViewById(R.id.hty_caiyang_navigation_title);
                        textView.setText(name);
                        EditText editText = (EditText) viewItem.findViewById(R.id.hty_caiyang_navigation_content);
                        // The literal text null is treated as absent, because optString turns a
                        // JSON null into that text.
                        if (DateUtil.isNotEmpty(defaultvalue) && !"null".equals(defaultvalue)) {
                            editText.setText(defaultvalue);
                        }
                        if (DateUtil.isNotEmpty(tswz) && !"null".equals(tswz)) {
                            editText.setHint(tswz);
                        }
                        // Datatype 2 allows whole numbers and 3 allows decimals; any other value
                        // keeps the layout's own input type.
                        if (datatype == 2) {//数字
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else if (datatype == 3) {//数字
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        }
                        drawerView.addView(viewItem);
                        editText.setTag(obj);
                        // If two entries share a field name, both rows are shown, but the map
                        // keeps only the later view, so buildFormJson reads just that one.
                        dynamicViews.put(field, editText);
                    } else if (type == 2) {
                        View viewItem = inflater.inflate(R.layout.hty_caiyang_navigation_drawer_item_select, container, false);
                        TextView textView = (TextView) viewItem.findViewById(R.id.hty_caiyang_navigation_title);
                        textView.setText(name);
                        XlLayout layout = (XlLayout) viewItem.findViewById(R.id.hty_caiyang_navigation_content);
                        if (DateUtil.isNotEmpty(optionvalue)) {
                            // For example, options A,B,C give three choices with A selected; empty
                            // options leave the selector without any setup.
                            String[] arrays = optionvalue.split(",");
                            layout.setup(arrays, 0, name);
                        }
                        layout.setTag(obj);
                        dynamicViews.put(field, layout);
                        drawerView.addView(viewItem);
                    } else if (type == 3) {
                        View viewItem = inflater.inflate(R.layout.hty_caiyang_navigation_drawer_item_date, container, false);
                        TextView textView = (TextView) viewItem.findViewById(R.id.hty_caiyang_navigation_title);
                        textView.setText(name);
                        TextView dateTextView = (TextView) viewItem.findViewById(R.id.hty_caiyang_navigation_content);
                        dateTextView.setOnClickListener(this);
                        if (DateUtil.isNotEmpty(defaultvalue) && !"null".equals(defaultvalue)) {
                            dateTextView.setText(defaultvalue);
                        }
                        if (DateUtil.isNotEmpty(tswz) && !"null".equals(tswz)) {
                            dateTextView.setHint(tswz);
                        }
                        drawerView.addView(viewItem);
                        dateTextView.setTag(obj);
                        dynamicViews.put(field, dateTextView);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return drawerView;
    }

    /**
     * Re-runs selectSample with the selector's current index as the sample position whenever its
     * text changes.
     */
    public class InspectionItemWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectSample(inspectionItemLayout.getXLValue());
        }
    }

    public class QualifiedTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateQualifiedResult(HtyCaiyangNavigationFragment.this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Gives null when there is no selected index, no list yet, or the index is beyond the list.
     */
    public QuxianObject getSelectedQuxian() {
        QuxianObject qo = null;
        Integer jcyjValue = basisLayout.getXLValue();
        if (jcyjValue != null && quxianList != null && quxianList.size() > jcyjValue) {
            qo = quxianList.get(jcyjValue);
        }
        return qo;
    }

    public class LdzTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateQualifiedResult(HtyCaiyangNavigationFragment.this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * An empty conclusion results when no curve is selected, when ldz is blank, or when it is not
     * an integer. Otherwise the curve code's prefix picks the passing range: 20,0 gives 72 to 76,
     * 550, gives 82 to 84, 450, gives 86 to 90, and any other code 78 to 82. For example, code
     * 550,... with ldz 83 gives 合格, and with 85 gives 不合格. A blank code always fails.
     */
    public static void updateQualifiedResult(HtyCaiyangNavigationFragment fragment) {
        QuxianObject qo = fragment.getSelectedQuxian();
        String conclusion = "";
        if (qo != null) {
            String ldzString = fragment.ldzInput.getText().toString();
            if (!DateUtil.isBlank(ldzString)) {
                int ldzInt;
                try {
                    ldzInt = Integer.parseInt(ldzString);
                } catch (NumberFormatException e) {
                    fragment.conclusionView.setText(conclusion);
                    return;
                }
                if (ldzInt > 99) {
                    // Rewriting the input triggers LdzTextWatcher and a nested run with 99. This
                    // outer run then continues with the original number, which lies above every
                    // range, so both runs write 不合格.
                    fragment.ldzInput.setText("99");
                }
                String bzjbqx = qo.getCode();
                if (DateUtil.isBlank(bzjbqx)) {
                    conclusion = "不合格";
                } else if (bzjbqx.startsWith("20,0")) {
                    if (ldzInt >= 72 && ldzInt <= 76) {
                        conclusion = "合格";
                    } else {
                        conclusion = "不合格";
                    }
                } else if (bzjbqx.startsWith("550,")) {
                    if (ldzInt >= 82 && ldzInt <= 84) {
                        conclusion = "合格";
                    } else {
                        conclusion = "不合格";
                    }
                } else if (bzjbqx.startsWith("450,")) {
                    if (ldzInt >= 86 && ldzInt <= 90) {
                        conclusion = "合格";
                    } else {
                        conclusion = "不合格";
                    }
                } else {
                    if (ldzInt >= 78 && ldzInt <= 82) {
                        conclusion = "合格";
                    } else {
                        conclusion = "不合格";
                    }
                }
            }
        }
        fragment.conclusionView.setText(conclusion);
    }

    /**
     * Returns an empty object when no model fields exist. EditText is tested before TextView
     * because it is a subclass, so text inputs and date fields both store their displayed text,
     * while selectors store their selected name. Key order follows the HashMap and is not fixed.
     */
    public JSONObject buildFormJson() {
        JSONObject json = new JSONObject();
        if (dynamicViews == null || dynamicViews.isEmpty()) {
            return json;
        }
        for (Map.Entry<String, View> me : dynamicViews.entrySet()) {
            View view = me.getValue();
            String key = me.getKey();
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                try {
                    json.put(key, editText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                try {
                    json.put(key, textView.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (view instanceof XlLayout) {
                XlLayout layout = (XlLayout) view;
                try {
                    json.put(key, layout.getXLName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Reports the impact method selector's current index, which onCreateView restored from the
     * stored setting.
     */
    public int getImpactMethodIndex() {
        return impactMethodLayout.getXLValue();
    }


    /**
     * 根据编码，设置检测依据
     */
    public void selectQuxianByCode(String bzjbqx) {
        // Does nothing before a list has been loaded. The code must be non-null because equals is
        // called on it, and a code found nowhere in the list selects position 0.
        if (quxianList == null) {
            return;
        }
        int selectIdx = DEFAULT_INDEX;
        for (int i = 0; i < quxianList.size(); i++) {
            if (bzjbqx.equals(quxianList.get(i).getCode())) {
                selectIdx = i;
                break;
            }
        }
        basisLayout.setXLValue(selectIdx);
    }
}
