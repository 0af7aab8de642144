/*
 * Lists the records of one entrust number and lets the user open, select, upload and reload them.
 * Loading runs on a worker thread through run(), which queries DataManager when the host activity
 * is in local mode and posts the result to the main-thread handler. The handler then replaces
 * items and clears the adapter's selection. The host activity sets entrustNo and starts the
 * thread, and upload reloads in the same way after UploadTask2 reports back.
 */
package com.dorbeza.lrapp.lby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.lby.ui.LbyZenleviaAdapter;
import app.format.DataManager;
import app.update.DialogHelper;
import app.ble.sync.UploadTask2;
import app.util.DateUtil;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 构件详情视图.
 */
public class LbyZenleviaViewDetailFragment extends Fragment implements Runnable {
	public ListView listView = null;//ListView控件
	public LbyZenleviaAdapter adapter;
	public Dialog loadingDialog = null;
	/**
	 * The adapter shares this list, so the list is changed in place and followed by
	 * notifyDataSetChanged instead of being replaced.
	 */
	public List<LbyZenleviaObject> items;//数据所在的集合
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new ArrayList<LbyZenleviaObject>();
		// entrustNo can come from the arguments under item_wtbh; otherwise the host sets it later
		// in onItemSelected.
		Bundle bun = this.getArguments();
		if(null != bun && bun.containsKey("item_wtbh")){
			this.entrustNo = bun.getString("item_wtbh");
		}
		setHasOptionsMenu(false);
	}

	/**
	 * Selected adapter positions are mapped back to items in the selection's iteration order. An
	 * empty selection gives null, not an empty array.
	 */
	public LbyZenleviaObject[] getSelectedObjects() {
		if(adapter.selectedPositions.isEmpty()){
			return null;
		}else{
			LbyZenleviaObject[] objs = new LbyZenleviaObject[adapter.selectedPositions.size()];
			int idx=0;
			for (Integer i: adapter.selectedPositions){
				objs[idx++] = items.get(i);
			}
			return objs;
		}
	}
	/**
	 * Runs on the main thread, where list and adapter changes are allowed. A null result, which
	 * run() produces outside local mode, only closes the loading dialog.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1000:
					DialogHelper.dismissDialog(loadingDialog);
					ApiResult result = (ApiResult) msg.obj;
					if(null == result){
						break;
					}
					if(result.isSuccessful()){
						items.clear();
						items.addAll((List<LbyZenleviaObject>) result.getData());
						//清空已经选中项目.
						adapter.selectedPositions.clear();
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};
	public String entrustNo;

	public void upload(){
		//判断当前数据是否为本地数据。
		if(! ((LbyZenleviaViewActivity)getActivity()).localMode){
			Toast.makeText( getActivity(), "当前查看的是服务器构件，无法上传！" , Toast.LENGTH_LONG).show();
			return;
		}
		if (adapter.selectedPositions.isEmpty()){
			Toast.makeText(getActivity(), "请先选中需要上传的构件", Toast.LENGTH_LONG).show();
			return ;
		}
		// Ids are collected in selection order. If any selected record has fsbz equal to 1, the
		// method returns before a task is created, so nothing is uploaded.
		Long[] objs = new Long[adapter.selectedPositions.size()];
		int idx=0;
		for (Integer i: adapter.selectedPositions){
			LbyZenleviaObject obj = items.get(i);
			objs[idx++] = obj.getId();
			if(1 == obj.getFsbz()){
				Toast.makeText(getActivity(), "选中的构件中，有已经上传的，请先取消", Toast.LENGTH_LONG).show();
				return ;
			}
		}
		//理所当前然决定上传：
		UploadTask2 task = new UploadTask2(getActivity()) {
			@Override
			public void onPostExecute(Object object) {
				ApiResult result = (ApiResult) object;
				super.handleResult(result);
				new Thread(LbyZenleviaViewDetailFragment.this).start();
			}
			@Override
			public void handleResult(final ApiResult result) {
				super.handleResult(result);
				new Thread(LbyZenleviaViewDetailFragment.this).start();
			}
		};
		task.execute(objs);
	}

	@Override
	public void run() {
		// Locking on the class object serialises loads across all instances, so threads started by
		// selection, upload and view creation post their results one after another.
		synchronized (LbyZenleviaViewDetailFragment.class) {
			ApiResult result = null;
			// Outside local mode the result stays null, and the handler only dismisses the dialog.
			if( ((LbyZenleviaViewActivity)getActivity()).localMode){
				//查询本地
				List<LbyZenleviaObject> objs = DataManager.getInstance().findZenleviaList(entrustNo);
				result = ApiResult.successResult(objs);
			}

			Message msg = handler.obtainMessage();
			msg.what = 1000;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lby_goujianview_detail_list, container, false);


		// 构建ListView对象
		listView = (ListView) view.findViewById(R.id.lby_zenlevia_detail_parent_listview); // 获取布局管理器中的ListView组件
		// 获得适配器对象
		adapter = new LbyZenleviaAdapter(getContext(), items);
		listView.setAdapter(adapter); // 为ListView设置适配器

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//item点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// Tapping a record opens LbyCedianViewActivity with the record's id under the key
				// gjid.
				LbyZenleviaObject obj = items.get(position);
				//构件点击
				Context context = getContext();
				Long gjid = obj.getId();
				Intent intent = new Intent(context, LbyCedianViewActivity.class);
				intent.putExtra("gjid", gjid);
				context.startActivity(intent);
			}
		});

		// listView长点击操作
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id){
				// Returning true consumes the long press, so it does nothing and never also fires
				// the click listener.
				return true;
			}
		});

		//设置listView控件适配器
		listView.setAdapter(adapter);

		// When entrustNo is already known from the arguments, loading starts as soon as the list
		// and adapter exist.
		if (DateUtil.isNotEmpty(entrustNo)) {
			loadingDialog = DialogHelper.showLoadingDialog( getActivity());
			new Thread(this).start();
		}
		return view;
	}
}
