/*
 * Fragment that shows the GjyZenleviaObject rows for one wtbh, lets rows be checked for printing
 * or upload, and opens GjyCedianViewActivity for a tapped row. The host sets wtbh and runs this
 * fragment as a Runnable on a new thread. run queries DataManager under a class-wide lock and
 * posts the result to handler, which refills objects and clears the checks on the main thread.
 * objects is the adapter's own list, so it is modified in place and each change is followed by
 * notifyDataSetChanged.
 */
package com.dorbeza.lrapp.gjy.activity;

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

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import data.DataManager;
import app.gjy.ui.ZenleviaDetailAdapter;
import app.update.DialogHelper;
import app.util.DateUtil;

public class GjyZenleviaViewDetailFragment extends Fragment implements Runnable {
    //ListView
    public ListView listView = null;
    /**
     * 适配器
     */
    public ZenleviaDetailAdapter adapter;
    public List<GjyZenleviaObject> objects;
    public Dialog loadingDialog = null;
    public String wtbh;

    public GjyZenleviaViewDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the view so the adapter and the host share one list instance; the load
        // handler fills it in place rather than replacing it.
        objects =new ArrayList<GjyZenleviaObject>();

        // A wtbh passed in the arguments makes onCreateView start a load as soon as the view is
        // built.
        if(getArguments() != null && getArguments().containsKey(ARG_WTBH)) {
            wtbh = getArguments()
                    .getString(ARG_WTBH);
        }

        setHasOptionsMenu(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.gjy_goujianview_detail_list, container, false);

        listView = (ListView) rootView.findViewById(R.id.lby_zenlevia_detail_parent_listview);
        adapter = new ZenleviaDetailAdapter(getContext(), objects);

        // Set up the ListView , and ppen ChildActivity when some item selected.
        listView.setAdapter(adapter);
        // Set OnItemClickListener so we can be notified on group clicks
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Context context = getContext();
                // The tapped row's id is passed as "gjid" to GjyCedianViewActivity.
                Long mId = objects.get(position).getId();
                Intent intent = new Intent(context, GjyCedianViewActivity.class);
                intent.putExtra(("gjid"), mId);
                context.startActivity(intent);
            }

        });


        // Returning true consumes the long press, so it does not also trigger the click handler.
        listView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                return true;
            }
        });

        listView.setAdapter(adapter);

        // A load runs only when a wtbh is already known; otherwise the list stays empty until
        // onWtbhSelected starts the thread.
        if(DateUtil.isNotEmpty(wtbh)) {
            //显示加载动画
            loadingDialog = DialogHelper.showLoadingDialog(getActivity());
            new Thread(this).start();
        }

        return rootView;

    }


    public static final String ARG_WTBH = "item_wtbh";

    /**
     * Returns null, not an empty array, when nothing is checked; otherwise rows follow
     * checkedPositions iteration order, so positions 2 then 0 give objects[2] then objects[0].
     */
    public GjyZenleviaObject[] getSelectedObjects() {
        if (adapter.checkedPositions.isEmpty()) {
            return null;
        }

        GjyZenleviaObject[] mObject = new GjyZenleviaObject[adapter.checkedPositions.size()];
        int idx = 0;
        for (Iterator<Integer> it = adapter.checkedPositions.iterator();
             it.hasNext(); ) {
            mObject[idx++] = objects.get(it.next());
        }

        return mObject;
    }


    @Override
    public void run() {
        // The class lock makes overlapping loads run one after another instead of querying
        // DataManager at the same time.
        synchronized (GjyZenleviaViewDetailFragment.class) {

            ApiResult result = null;
            // The host must be GjyZenleviaViewActivity when the thread runs, because its
            // localDataMode picks the source.
            if(((GjyZenleviaViewActivity)getActivity()).localDataMode) {
                List<GjyZenleviaObject> data = DataManager.getInstance().getZenleviaList(wtbh);
                result = ApiResult.successResult(data);
            }

            // The result goes back through handler because the adapter and list may only be
            // touched on the main thread.
            Message msg = handler.obtainMessage();
            msg.what = 1000;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The dialog is dismissed first so it closes whether the load succeeded or
                    // failed.
                    DialogHelper.dismissDialog(loadingDialog);
                    ApiResult result = (ApiResult) msg.obj;
                    if(result.isSuccessful()) {
                        objects.clear();
                        objects.addAll((List<GjyZenleviaObject>)result.getData());
                        // Old checks are cleared because their positions referred to the previous
                        // rows.
                        adapter.checkedPositions.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
                    }
                default:
                    break;
            }
        }
    };

}
