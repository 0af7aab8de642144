/*
 * Reads a CrackObject from the "crack" intent extra and shows its measuring points in two views:
 * an image grid and a table of widths. Tapping a grid cell opens ImagePagerActivity on the picture
 * at that position. The extra and its point list must be non-null, or onCreate fails.
 */
package com.dorbeza.lrapp.cky.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.ImagePagerActivity;
import com.dorbeza.lrapp.cky.object.CedianObject;
import com.dorbeza.lrapp.cky.object.CrackObject;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.ixdatia.CedianGridAdapter;

/**
 * 裂缝采样查看界面
 */
public class CkyCdViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final int CODE_NONE = 0x00;
	/**
	 * Set once in onCreate from the intent and read again by onItemClick.
	 */
	public CrackObject crackObject;

	@BindView(R.id.cky_detail_cd_tb)
	public TableLayout tableLayout;
	@BindView(R.id.cky_detail_lf_title)
	public TextView lfTitle;
	@BindView(R.id.cky_detail_cd_title)
	public TextView cdTitle;
	@BindView(R.id.cky_detail_gridview)
	public GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cky_zenlevia_view_cd_view);

		Intent intent = getIntent();
		crackObject = (CrackObject) intent.getSerializableExtra("crack");

		// The grid adapter and the table below are built from the same point list, in the same
		// order.
		CedianGridAdapter adapter = new CedianGridAdapter(this, crackObject.getCedianList());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		lfTitle.setText(getResources().getString(R.string.cky_gj_view_cd_lfbh, crackObject.getBh()));
		cdTitle.setText(
				getResources().getString(R.string.cky_gj_view_cd_cds, crackObject.getCedianCount()));
		// The braced block adds one header row from string resources before the data rows.
		LayoutInflater inflater = LayoutInflater.from(this);
		{
			View detailRow = inflater.inflate(R.layout.csy_main_item_detail_row_cd, tableLayout, false);
			TextView cdhTextView = detailRow.findViewById(R.id.csy_detail_row_cdh);
			cdhTextView.setText(R.string.cky_gj_view_cd_cdbh);
			TextView fkTextView = detailRow.findViewById(R.id.csy_detail_row_lfsd);
			fkTextView.setText(R.string.cky_gj_view_cd_fk);
			tableLayout.addView(detailRow);
		}
		// Rows are numbered from 1, and widths use two decimals, so 0.156 shows as "0.16". format
		// uses the default locale, so the decimal mark follows the device.
		for (int i = 0; i < crackObject.getCedianList().size(); i++) {
			CedianObject cedianObject = crackObject.getCedianList().get(i);
			View detailRow = inflater.inflate(R.layout.csy_main_item_detail_row_cd, tableLayout, false);
			TextView cdhTextView = detailRow.findViewById(R.id.csy_detail_row_cdh);
			cdhTextView.setText(String.valueOf(i + 1));
			TextView fkTextView = detailRow.findViewById(R.id.csy_detail_row_lfsd);
			fkTextView.setText(String.format("%.2f", cedianObject.getLfkd().doubleValue()));
			tableLayout.addView(detailRow);
		}
	}

	/**
	 * Paths are collected from every point in list order, so the tapped grid position is also the
	 * right start index into the array.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<String> paths = new ArrayList<>();
		for (CedianObject cedianObject : crackObject.getCedianList()) {
			paths.add(cedianObject.getPicturePath());
		}
		String[] array = paths.toArray(new String[paths.size()]);
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", array);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity and consumes the event; other items go to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
