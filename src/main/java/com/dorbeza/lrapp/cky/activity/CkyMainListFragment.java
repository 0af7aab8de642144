/*
 * Lists the strings from DataManager.queryWtbhList in a ListView with alternating row backgrounds
 * and reports selections to the hosting activity through OnSelectionListener. onAttach requires
 * the activity to implement that listener, and onDetach swaps in a no-op listener. run performs
 * the query under the same class lock as CkyMainDetailFragment and posts the result to handler.
 * The handler refills items, then either shows the fragment, checks row 0 and reports the first
 * item, or hides the fragment and reports null when nothing came back. A click on a row reports
 * that row's string.
 */
package com.dorbeza.lrapp.cky.activity;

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

import androidx.fragment.app.Fragment;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;

import java.util.ArrayList;
import java.util.List;

import data.DataManager;

public class CkyMainListFragment extends Fragment implements Runnable {

    public ListView listView = null;
    public List<String> items = null;
    public ArrayAdapter<String> adapter = null;
    /**
     * Shared no-op listener used before attach and after detach, so calls made through listener
     * never hit null.
     */
    public static OnSelectionListener DEFAULT_LISTENER = new OnSelectionListener() {

        @Override
        public void onItemSelected(String id) {
            // DO NOTHING
        }
    };

    public OnSelectionListener listener = DEFAULT_LISTENER;

    /**
     * Holds the checked row so onSaveInstanceState can persist it; INVALID_POSITION means no row
     * is checked.
     */
    public int activatedPosition = ListView.INVALID_POSITION;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activity must implement fragment's callbacks.
        if (!(activity instanceof OnSelectionListener)) {
            // Thrown while attaching, so hosting this fragment in an activity that does not
            // implement the callback fails at once rather than at the first selection.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        listener = (OnSelectionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the default callback
        // interface.
        listener = DEFAULT_LISTENER;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<String>();
        // Built in onCreate over items, which is after onAttach, so getActivity supplies a context
        // here and later handler refills reach this adapter.
        adapter = new ColorStripedAdapter(getActivity(), R.layout.cky_wtbh_list,
                R.id.cky_wtbh_list_item, items);

    }

    /*
     * (non-Javadoc)
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.cky_gj_view, container, false);
        listView = root.findViewById(R.id.cky_zenlevia_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return listView;
    }

    /*
     * (non-Javadoc)
     * @see Fragment#onSaveInstanceState(Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a real position is saved, and onViewCreated restores it only when the key is
        // present.
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt("activated_position", activatedPosition);
        }
    }

    /*
     * (non-Javadoc)
     * @see Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
            // Restored in onViewCreated because setActivatedPosition needs listView, which
            // onCreateView has set by then.
            setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }
    }

    public final void setActivatedPosition(int position) {
        // INVALID_POSITION unchecks the row stored in activatedPosition; any other value checks
        // that row, and the new value is stored either way.
        if (position == ListView.INVALID_POSITION) {
            listView.setItemChecked(activatedPosition, false);
        } else {
            listView.setItemChecked(position, true);
        }

        activatedPosition = position;
    }

    @Override
    public void run() {
        // Deliberately the same lock as the detail fragment, so the list query waits for any
        // running detail query.
        synchronized (CkyMainDetailFragment.class) {
            ApiResult execResult = ApiResult.successResult(DataManager.getInstance().queryWtbhList());

            // send execResult
            Message message = handler.obtainMessage();
            // what is left at its default; the handler here ignores it and reads only obj.
            message.obj = execResult;
            handler.sendMessage(message);
        }
    }

    /**
     * A list striped adapter.
     */
    public class ColorStripedAdapter extends ArrayAdapter<String> {
        public int[] colors = null;

        public ColorStripedAdapter(Context context, int layoutId, int textId, List<String> list) {
            super(context, layoutId, textId, list);

            // Two backgrounds alternate by row position, index 0 for even rows and index 1 for odd
            // rows.
            colors = new int[]{
                    R.drawable.list_item_color_odd,
                    R.drawable.list_item_color_even
            };
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View result = super.getView(position, convertView, parent);
            // For example, positions 0, 1, 2 and 5 give indexes 0, 1, 0 and 1, so the stripes stay
            // in order however the views are recycled.
            int index = position % colors.length;
            result.setBackground(getContext().getDrawable(colors[index]));

            return result;
        }

    }

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface OnSelectionListener {
        /**
         * Callback for when an item has been selected.
         *
         * @param id the selected item, or null when the list is empty.
         */
        void onItemSelected(String id);
    }

    // define message handler
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            // result of the background query
            ApiResult execResult = (ApiResult) message.obj;

            // run always wraps the query in successResult, so this branch is the one taken for
            // data from run; the failure branch shows the result's message.
            if (execResult.isSuccessful()) {

                // reset list view data
                List<String> data = (List<String>) execResult.getData();
                items.clear();
                items.addAll(data);
                adapter.notifyDataSetChanged();

                // update this fragment in a transaction
                androidx.fragment.app.FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                // A non-empty result shows the fragment and selects the first entry, so the host
                // gets a selection after every refresh; an empty one hides the fragment and passes
                // null, as the callback's documentation allows.
                if (items.size() > 0) {
                    ft.show(CkyMainListFragment.this);
                    setActivatedPosition(0);
                    listener.onItemSelected(items.get(0));
                } else {
                    ft.hide(CkyMainListFragment.this);
                    listener.onItemSelected(null);
                }
                // The show or hide takes effect when this transaction is committed.
                ft.commit();

            } else {
                Toast.makeText(getActivity(), execResult.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    };

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, final long id) {

            // get selected item
            ListView listView = (ListView) l;
            // position indexes items directly, since the adapter is built over that same list.
            String item = items.get(position);
            listener.onItemSelected(item);

        }
    };

}
