/*
 * Left-hand list of numbers drawn with alternating row backgrounds. The host starts run on a
 * background thread; it fetches the numbers through ApiService and posts them to handler, which
 * refills items, shows or hides this fragment and reports the first number, or null when there are
 * none, to the host through ItemSelectListener. Tapping a row reports that row's string the same
 * way. The checked position survives recreation through the saved instance state.
 */
package com.dorbeza.lrapp.csy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.format.ApiService;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边的控件列表。
 */
public class CsyMainListFragment extends Fragment implements Runnable {

    /**
     * Currently checked row, or INVALID_POSITION when none; only a real position is written in
     * onSaveInstanceState.
     */
    public int activatedPosition = ListView.INVALID_POSITION;
    /**
     * Starts as the no-op listener, so reports made before attach or after detach go nowhere.
     */
    public ItemSelectListener listener = EMPTY_LISTENER;
    public ListView listView = null;
    // 委托编号列表
    public List<String> items = null;
    public ArrayAdapter<String> adapter = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Attaching to a host that does not implement ItemSelectListener fails at once with
        // IllegalStateException, because handler and row clicks report through it.
        if (!(context instanceof ItemSelectListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        listener = (ItemSelectListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = EMPTY_LISTENER;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.items = new ArrayList<String>();
        // items and adapter exist from onCreate on, before any view, and handler later updates
        // them in place.
        this.adapter = new StripedListAdapter(getActivity(), R.layout.csy_wtbh_list, R.id.cky_wtbh_list_item, items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.csy_gj_view, container, false);
        listView = rootView.findViewById(R.id.cky_zenlevia_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return listView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (activatedPosition != ListView.INVALID_POSITION) {
            // 上次选中时，然后重建的时候自动选中---重启后自动选中的实现方式！
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null
                && savedInstanceState.containsKey("activated_position")) {
            selectPosition(savedInstanceState.getInt("activated_position"));
        }
    }

    /**
     * Needs listView from onCreateView. With INVALID_POSITION it unchecks the previously active
     * row; otherwise it checks the given row, which in single-choice mode clears the old check.
     * The position is recorded either way.
     */
    public final void selectPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            listView.setItemChecked(activatedPosition, false);
        } else {
            listView.setItemChecked(position, true);
        }
        this.activatedPosition = position;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is treated as a result whatever its what value; run always supplies a
            // non-null successful ApiResult.
            ApiResult result = (ApiResult) msg.obj;
            if (result.isSuccessful()) {
                List<String> list = (List<String>) result.getData();
                CsyMainListFragment.this.items.clear();
                CsyMainListFragment.this.items.addAll(list);
                CsyMainListFragment.this.adapter.notifyDataSetChanged();
                // items are refreshed even when the fragment is no longer added, but the
                // transaction and listener calls are skipped then.
                if (!CsyMainListFragment.this.isAdded()) {
                    return;
                }
                FragmentManager fragmentManager = CsyMainListFragment.this.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Example: a result of [A, B] shows the list, checks row 0 and reports A; an empty
                // result hides the list and reports null, which the host turns into a no-data
                // title.
                if (CsyMainListFragment.this.items.size() > 0) {
                    transaction.show(CsyMainListFragment.this);   // 显示列表并选中第一条
                    selectPosition(0);
                    listener.onItemSelected(items.get(0));
                } else {
                    transaction.hide(CsyMainListFragment.this);   // 没有数据时隐藏列表
                    listener.onItemSelected(null);
                }
                // Allows state loss because the message can arrive after the activity has saved
                // its state, when a plain commit would throw.
                transaction.commitAllowingStateLoss();
            } else {
                Toast.makeText(CsyMainListFragment.this.getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void run() {
        // Shares the lock with CsyMainDetailFragment.run so list and detail queries run one at a
        // time.
        synchronized (CsyMainDetailFragment.class) {
            ApiResult result;
            List<String> list = ApiService.getInstance().queryEntrustNos();
            result = ApiResult.successResult(list);
            Message m = CsyMainListFragment.this.handler.obtainMessage();
            m.obj = result;
            CsyMainListFragment.this.handler.sendMessage(m);
        }
    }

    /**
     * 左边列表被选中。
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> listView, View v, int position, long l) {
            // position indexes items directly because the adapter displays that same list.
            String current = items.get(position);
            listener.onItemSelected(current);
        }
    };

    /**
     * 左边的列表上的按钮被按下。
     */
    public interface ItemSelectListener {
        void onItemSelected(String id);
    }

    public static ItemSelectListener EMPTY_LISTENER = new ItemSelectListener() {
        @Override
        public void onItemSelected(String id) {
        }
    };

    /**
     * 斑马线条纹表。
     */
    public class StripedListAdapter extends ArrayAdapter<String> {

        public int[] colors = null;

        public StripedListAdapter(Context context, int resourceId,
                                  int textViewResourceId, List<String> objects) {
            super(context, resourceId, textViewResourceId, objects);
            colors = new int[]{R.drawable.list_item_color_odd, R.drawable.list_item_color_even};
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // The background is set on every call because rows are recycled; positions 0, 1, 2 get
            // the odd, even, odd drawables.
            v.setBackground(getContext().getDrawable(this.colors[position % 2]));
            return v;
        }
    }
}
