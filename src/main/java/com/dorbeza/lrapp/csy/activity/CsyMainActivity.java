/*
 * Main menu: fills a grid with two icon-and-title cells sized from the screen's pixel dimensions,
 * opens one of two screens depending on which cell is tapped, and starts an update check each time
 * it is created.
 */
package com.dorbeza.lrapp.csy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.base.BaseActivity;
import app.cytarex.GridAdapter;
import app.update.XUpdateController;

import butterknife.BindView;

import com.langrui.pms.R;

/**
 * 主界面菜单
 */
public class CsyMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.csy_main_grid_view)
    public GridView gridView;

    /**
     * Parallel to MENU_TITLES: index i of both arrays gives cell i's icon and title, and
     * onItemClick maps positions 0 and 1 to screens, so reordering or adding an entry needs a
     * matching case there.
     */
    public static final Integer[] MENU_ICONS = {
            R.drawable.csy_main_logo_selector_fsgc,
            R.drawable.csy_main_logo_selector_sjgl
    };

    public static final String[] MENU_TITLES = {
            "缝深测试",
            "数据管理"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csy_activity_main);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width and height are taken in pixels from the default display; the adapter receives
        // height before width.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        GridAdapter adapter = new GridAdapter(this, MENU_ICONS, MENU_TITLES, screenHeight, screenWidth);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        XUpdateController controller = new XUpdateController(getApplication());
        controller.checkUpdate();
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int i, long l) {
        // Any position other than 0 or 1 falls through and does nothing.
        switch (i) {
            case 0:
                Intent intent = new Intent(this, CsyCaiyangActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, CsyZenleviaViewMainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
