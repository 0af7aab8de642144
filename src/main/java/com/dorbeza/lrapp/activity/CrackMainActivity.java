/*
 * Crack detection menu: a two-cell grid sized with the screen dimensions opens CkyMainActivity at
 * position 0 and CsyMainActivity at position 1. lfck and lfcs open the same two screens from a
 * View callback. Creating the screen also starts an update check.
 */
package com.dorbeza.lrapp.activity;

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
import com.dorbeza.lrapp.cky.activity.CkyMainActivity;
import com.dorbeza.lrapp.csy.activity.CsyMainActivity;

/**
 * 裂缝检测首页(合并了CKY/CSY)
 */
public class CrackMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Filled in by CrackMainActivity_ViewBinding, and must be set before onCreate attaches the
	 * adapter.
	 */
	@BindView(R.id.csy_main_grid_view)
	public GridView gridView;


	/**
	 * onItemClick treats position 0 as CkyMainActivity and position 1 as CsyMainActivity.
	 * Reordering these arrays without changing those branches would send taps to the wrong screen.
	 */
	public static final Integer[] menuIcons = new Integer[]{
			R.drawable.cky_main_logo_selector_fkgc,
			R.drawable.csy_main_logo_selector_fsgc
	};


	public static final String[] menuTitles = new String[]{
			"裂缝测宽",
			"裂缝测深"
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csy_activity_main);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		GridAdapter mAdapter = new GridAdapter(this, menuIcons,menuTitles, screenHeight, screenWidth);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);

		XUpdateController controller = new XUpdateController(getApplication());
		controller.checkUpdate();
		
	}
	
	public void lfck(View view) {
		String tag = CkyMainActivity.logTag;
		this.startActivity(new Intent(this, CkyMainActivity.class));
	}
	
	public void lfcs(View view) {
		Integer[] icons = CsyMainActivity.MENU_ICONS;
		this.startActivity(new Intent(this, CsyMainActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any position other than 0 or 1 does nothing.
		if(position==0) {
			String tag = CkyMainActivity.logTag;
			this.startActivity(new Intent(this, CkyMainActivity.class));
		}else if(position==1){
			Integer[] icons = CsyMainActivity.MENU_ICONS;
			this.startActivity(new Intent(this, CsyMainActivity.class));
		}

	}

}
