/*
 * Lists the items of one category, taken from the "jclb" intent extra, and lets the user add or
 * clear their cache. GcCacheQueryTask runs the search using the wtbh and gcmc texts and the
 * cacheBox state. It hands its rows to onDataLoaded, which refills gongchengList, the same list
 * object the adapter displays. The adapter's checked map holds the selection: addCache passes it
 * to CacheAddTask, and removeCache clears either those items or the whole category. A query runs
 * on every onStart, on the query button and on each cacheBox toggle.
 */
package com.dorbeza.lrapp.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.Gongcheng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.session.AppApplication;
import app.base.BaseActivity;
import task.CacheAddTask;
import db.DatabaseHelper;
import app.update.DialogHelper;
import app.bluetooth.ApiService;

/**
 * 构件数据缓存；主要是实验数据的缓存
 */
public class GongchengCacheManageActivity extends BaseActivity implements GcCacheQueryTask.ResultListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * These view fields are assigned by GongchengCacheManageActivity_ViewBinding from the layout
	 * root, and onCreate uses them right after setContentView.
	 */
	@BindView(R.id.gc_cache_manage_listview)
	public ListView listView;
	@BindView(R.id.gc_cache_manage_button_query)
	public Button queryButton;
	@BindView(R.id.gc_cache_manage_gcmc)
	public EditText gcmc;
	@BindView(R.id.gc_cache_manage_wtbh)
	public EditText wtbh;
	@BindView(R.id.gc_cache_manage_cache)
	public CheckBox cacheBox;

	/**
	 * The adapter holds this same list object, so it is only cleared and refilled, never
	 * reassigned after onCreate.
	 */
	public List<Gongcheng> gongchengList;
	public String category;

	public GcCacheManageAdapter adapter = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_gc_cache_manage);
		category = getIntent().getStringExtra("jclb");
		gongchengList = new ArrayList<>();
		// The adapter starts on an empty list; its rows come from the query that onStart runs
		// after onCreate.
		adapter = new GcCacheManageAdapter(this,gongchengList, category);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
		queryButton.setOnClickListener(this);
		cacheBox.setOnCheckedChangeListener(this);
	}
	
	
	/**
	 * 将选中的构件设置缓存
	 */
	public void addCache(View v) {
		// An empty selection stops here with a prompt, so CacheAddTask always receives at least
		// one item.
		Map<String,Gongcheng> selected = adapter.checked;
		if(selected.size() == 0){
			DialogHelper.showAlertMessage(this, "请选中需要缓存的构件");
			return;
		}
		new CacheAddTask(this, adapter, category, selected).execute();
	}
	
	
	/**
	 * 清空选中的构件缓存
	 */
	public void removeCache(View v) {
		final Map<String,Gongcheng> selected = adapter.checked;
		// A non-empty selection clears only those items; with nothing selected, the dialog offers
		// to clear every cache of the category.
		if(selected.size() != 0){
			//只清空选中的构件缓存
			AlertDialog.Builder ad = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("确定要清空选中的缓存？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				ad.setPositiveButton("清空", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each selected item is deleted through ApiService and marked "N" locally,
						// so the list redraws without a new query.
						for(Map.Entry<String, Gongcheng> it : selected.entrySet()){
							Gongcheng gc = it.getValue();
							ApiService.getInstance().deleteCache(gc.getId(), category);
							gc.setCacheFlag("N");
						}
						adapter.clearSelection();
						adapter.notifyDataSetChanged();
						DialogHelper.showAlertMessage(GongchengCacheManageActivity.this, "选中的缓存清空成功");
					}
			}).show();
		}else{
			AlertDialog.Builder ad = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("确定要清空所有缓存？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			ad.setPositiveButton("清空", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// requireNonNull throws NullPointerException if ApiService has no instance,
					// before any row is deleted.
					Objects.requireNonNull(ApiService.getInstance());
					ApiService.cachedIds = null;
					SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
					// The transaction wraps the deletes below, and endTransaction commits only
					// because setTransactionSuccessful ran first.
					db.beginTransaction();
					db.delete("CACHE_GC", "jclb=?", new String[]{category});
					Objects.requireNonNull(DatabaseHelper.getInstance());
					DatabaseHelper.getInstance().getWritableDatabase().delete("CACHE_SHIYAN", "JCLB=?", new String[]{category});
					db.setTransactionSuccessful();
					db.endTransaction();
					// Every loaded item is marked "N" locally to match the emptied tables, without
					// running another query.
					for(Gongcheng gc : gongchengList){
						gc.setCacheFlag("N");
					}
					adapter.clearSelection();
					adapter.notifyDataSetChanged();
					DialogHelper.showAlertMessage(GongchengCacheManageActivity.this, "所有缓存清空成功");
				}
			}).show();
		}
	}
	
	/**
	 * 查询构件
	 */
	public final void queryGongcheng(){
		// Both texts are passed as typed, empty strings included; the task receives wtbh first and
		// gcmc second.
		String gcmcWzf = gcmc.getText().toString();
		String wtbhWzf = wtbh.getText().toString();
		new GcCacheQueryTask(this, cacheBox.isChecked(),category, this).execute(wtbhWzf, gcmcWzf);
	}
	
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		queryGongcheng();
	}
	
	@Override
	public void onClick(View v) {
		queryGongcheng();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		//重新加载缓存状态
		String gcmcWzf = gcmc.getText().toString();
		String wtbhWzf = wtbh.getText().toString();
		new GcCacheQueryTask(this, cacheBox.isChecked(),category, this).execute(wtbhWzf, gcmcWzf);
	}
	
	@Override
	public void onDataLoaded(List<Gongcheng> result) {
		// Clearing first means a null or empty result leaves an empty list and a toast rather than
		// the old rows.
		gongchengList.clear();
		if(result == null || result.isEmpty()){
			AppApplication.showToast("未查询到符合条件的数据");
		}else{
			gongchengList.addAll(result);
		}
		// The selection is dropped because its entries may not belong to the new rows.
		adapter.clearSelection();
		adapter.notifyDataSetChanged();
	}


	public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home finishes the activity and still passes the item on to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
        // The row's tag must be the adapter's ViewHolder; toggling its checkbox makes a tap
        // anywhere on the row act like a tap on the box.
        CheckBox checkBox = ((GcCacheManageAdapter.ViewHolder) view.getTag()).checkBox;
        checkBox.toggle();
	}
}
