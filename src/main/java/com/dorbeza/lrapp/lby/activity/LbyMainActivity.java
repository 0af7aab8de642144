/*
 * Shows the thickness-gauge home screen as a three-cell icon grid and sends each tapped cell to
 * its own screen. onCreate inflates the layout, reads the display size and hands the icons, titles
 * and pixel dimensions to IconGridAdapter. The activity is also the grid's click listener, so
 * onItemClick maps the tapped position to a destination. The action bar's Up button closes this
 * screen.
 */
package com.dorbeza.lrapp.lby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import app.lby.ui.IconGridAdapter;
import app.base.BaseActivity;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.GongchengActivity;

/**
 * 楼板厚度检测仪主页面 .
 */
public class LbyMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Assigned by LbyMainActivity_ViewBinding, which looks the view up by this id in the inflated
     * layout.
     */
    @BindView(R.id.lby_main_grid_view)
    public GridView gridView;
    /**
     * Kept in the same order as TITLES and as the cases in onItemClick, so index 0 is thickness
     * testing, 1 data management and 2 parameter settings.
     */
    public final static Integer ICONS[] = {
            R.drawable.lby_main_logo_selector_hdjc,
            R.drawable.lby_main_logo_selector_sjgl,
            R.drawable.lby_main_logo_selector_cssz
    };

    public final static String TITLES[] = new String[] {"厚度检测", "数据管理", "参数设置"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lby_activity_main);

        // Sizes are read in raw pixels; note that the adapter constructor takes height before
        // width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //得到手机屏幕的宽高
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        //初始化adapter
        IconGridAdapter gridAdapter = new IconGridAdapter(this, ICONS, TITLES, screenHeight, screenWidth);
        gridView.setAdapter(gridAdapter);
        //条目的点击事件
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the order of ICONS and TITLES, and any other position does nothing.
        // Case 0 goes through GongchengActivity.start with the "lby" tag and two true flags, while
        // cases 1 and 2 start plain intents.
        switch (position) {
            //厚度检测
            case 0:
                GongchengActivity.start(this, LbyCaiyangActivity.class, "lby",  true, true);
                break;
            //数据管理
            case 1:
                startActivity(new Intent(this, LbyZenleviaViewActivity.class));
                break;
            //参数设置
            case 2:
                startActivity(new Intent(this, LbySettingActivity.class));
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home id is handled here; every other item falls through to the base class.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                this.finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
}
