/*
 * Right-hand pane listing the components of one number, entrustNo, in an expandable list.
 * entrustNo comes from the item_wtbh argument or from the host activity, which then shows a
 * loading dialog and runs this fragment on a background thread; run posts its result to handler,
 * which on the main thread refills components, clears the selection and refreshes the list. run
 * casts its host to CsyZenleviaViewMainActivity, so no other host works.
 */
package com.dorbeza.lrapp.csy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.format.ApiService;
import app.update.DialogHelper;
import app.util.DateUtil;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import java.util.ArrayList;
import java.util.List;

public class CsyMainDetailFragment extends Fragment implements Runnable {

    public CrackListAdapter adapter;
    public ExpandableListView listView = null;
    public String entrustNo;
    public List<CsyZenleviaObject> components;
    // 加载框
    public Dialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.components = new ArrayList<>();
        if (null != getArguments() && getArguments().containsKey("item_wtbh")) {
            this.entrustNo = getArguments().getString("item_wtbh");
        }
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.csy_gj_detail_parent_view, container, false);
        listView = rootView.findViewById(R.id.cky_zenlevia_detail_parent_listview);
        listView.setGroupIndicator(null);
        // components is passed to the adapter here and later refilled in place by handler with
        // clear and addAll before the adapter is notified.
        this.adapter = new CrackListAdapter(this.components, this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // 关闭其他的
                int count = CsyMainDetailFragment.this.listView.getCount();
                // Collapses every index from 0 to getCount() - 1 except the one just expanded, so
                // at most one group stays open.
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        CsyMainDetailFragment.this.listView.collapseGroup(i);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setAdapter(this.adapter);
        // No load starts when entrustNo is empty, so a fragment without a number shows an empty
        // list and no dialog.
        if (DateUtil.isNotEmpty(this.entrustNo)) {
            loadingDialog = DialogHelper.showLoadingDialog(CsyMainDetailFragment.this.getActivity());
            new Thread(CsyMainDetailFragment.this).start();
        }
        return rootView;
    }

    @Override
    public void run() {
        // Locks the class object, the same lock CsyMainListFragment.run holds, so the two
        // fragments' queries never overlap.
        synchronized (CsyMainDetailFragment.class) {
            ApiResult result = null;
            // 只查询本地数据
            if (((CsyZenleviaViewMainActivity) getActivity()).showingLocalData) {
                result = ApiResult.successResult(
                        ApiService.getInstance()
                                .queryComponents(this.entrustNo));
            }
            // 底层线程完成了任务
            Message m = this.handler.obtainMessage();
            m.what = 1000;
            m.obj = result;
            this.handler.sendMessage(m);
        }
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                DialogHelper.dismissDialog(loadingDialog);
                ApiResult result = (ApiResult) msg.obj;
                if (result == null) {
                    return;
                }
                if (result.isSuccessful()) {
                    components.clear();
                    components.addAll((List<CsyZenleviaObject>) result.getData());
                    // Selections are dropped on every reload, so later actions never see
                    // components from a previous number.
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                } else
                    Toast.makeText(CsyMainDetailFragment.this.getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    };

}
