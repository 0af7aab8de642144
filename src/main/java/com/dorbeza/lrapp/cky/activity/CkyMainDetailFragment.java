/*
 * Shows, in an expandable list, the records that DataManager returns for the work-order number
 * passed in the "item_wtbh" argument. onCreate reads the number, and onCreateView builds the list
 * with an adapter over the shared items list. When the number is non-empty, onCreateView also
 * shows a loading dialog and starts a thread that runs run(). run queries local data only when the
 * hosting CkyZenleviaViewMainActivity has viewingLocal set, then posts the result to handler with
 * what 1000. The handler dismisses the dialog and, on success, replaces items and refreshes the
 * adapter.
 */
package com.dorbeza.lrapp.cky.activity;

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

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.common.object.ApiResult;

import java.util.ArrayList;
import java.util.List;

import data.DataManager;
import app.update.DialogHelper;
import app.util.DateUtil;

/**
 * Fragment showing the component list of the selected item.
 */
public class CkyMainDetailFragment extends Fragment implements Runnable {

    public ExpandableListView listView = null;
    public CkyZenleviaAdapter adapter;
    /**
     * Created in onCreate and handed to the adapter by reference, so the handler's clear and
     * addAll change what the list shows without building a new adapter.
     */
    public List<CkyZenleviaObject> items;
    /**
     * Stays null when the arguments lack "item_wtbh"; onCreateView then starts no query and the
     * list stays empty.
     */
    public String workOrderNo;
    public Dialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<>();

        // Get the selected item number from the arguments
        Bundle arguments = this.getArguments();
        if (arguments != null && arguments.containsKey("item_wtbh")) {
            workOrderNo = this.getArguments().getString("item_wtbh");
        }

        setHasOptionsMenu(false);
    }

    @Override
    public void run() {
        // Locks the same class object that CkyMainListFragment.run locks, so the background
        // queries of the two fragments run one at a time.
        synchronized (CkyMainDetailFragment.class) {
            ApiResult execResult = null;

            CkyZenleviaViewMainActivity activity = (CkyZenleviaViewMainActivity) getActivity();
            // When viewingLocal is false, execResult stays null; the handler then only dismisses
            // the dialog and leaves the list as it was.
            if (activity.viewingLocal)
                execResult = ApiResult.successResult(DataManager.getInstance().queryZenleviaList(workOrderNo));

            // send back the message
            Message message = handler.obtainMessage();
            // 1000 is the only what value the handler acts on; any other value only closes the
            // dialog.
            message.what = 1000;
            message.obj = execResult;

            handler.sendMessage(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create root view for this fragment
        View rootView = inflater.inflate(R.layout.cky_gj_detail_parent_view, container, false);

        // Get item list view
        listView = rootView.findViewById(R.id.cky_zenlevia_detail_parent_listview);

        // Set indicator
        listView.setGroupIndicator(null);

        // Set item list adapter
        adapter = new CkyZenleviaAdapter(items, getActivity());
        listView.setAdapter(adapter);

        // Keep only one group expanded at a time
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int p = groupPosition;
                // getCount counts visible rows, expanded children included, so every other group
                // index below that bound is collapsed; for example, expanding group 2 collapses 0,
                // 1 and every later index.
                int groupCount = listView.getCount();
                for (int i = 0; i < groupCount; i++) {
                    if (p != i) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });

        // Set item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Set adapter for list view
        listView.setAdapter(adapter);

        // The loading dialog and the worker thread are started together, so the dialog is closed
        // only by the handler message that run always posts.
        if (DateUtil.isNotEmpty(workOrderNo)) {
            loadingDialog = DialogHelper.showLoadingDialog(getActivity());
            (new Thread(this)).start();
        }

        return rootView;
    }

    // define message handler
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // dismiss progress dialog
            DialogHelper.dismissDialog(loadingDialog);

            // result of the background query
            ApiResult execResult = (ApiResult) msg.obj;

            // handle different tasks
            switch (msg.what) {

                case 1000: {
                    // A null result, from the non-local case in run, ends here with the dialog
                    // already dismissed.
                    if (execResult == null) {
                        break;
                    }
                    if (execResult.isSuccessful()) {
                        items.clear();
                        items.addAll((List<CkyZenleviaObject>) execResult.getData());
                        // checkedObjects is emptied together with items, before the refresh, so
                        // the adapter redraws with both reset.
                        adapter.checkedObjects.clear();
                        adapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(getActivity(), execResult.getMsg(), Toast.LENGTH_LONG).show();
                }
                break;

                default:
                    break;
            }
        }

    };
}
