/*
 * Fragment that lists the wtbh strings available in the current data source and reports the chosen
 * one to its host. After the activity is created, and whenever the host starts it again, run loads
 * the list on a worker thread under a class lock and posts it to handler. handler copies the
 * strings into wtbhList; if the list is non-empty it shows the fragment, checks the first row and
 * passes that row to the listener, and if empty it hides the fragment and passes null. Tapping any
 * row passes that row's string to the listener.
 */
package com.dorbeza.lrapp.gjy.activity;

import android.app.Activity;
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
import androidx.fragment.app.FragmentTransaction;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;

import java.util.ArrayList;
import java.util.List;

import data.DataManager;

/**
 * 构件编号列表
 */
public class GjyZenleviaViewWtbhListFragment extends Fragment implements Runnable {

    /**
     * Holds a do-nothing listener whenever the fragment is not attached, so callbacks from handler
     * or clicks after detach have no real target.
     */
    public WtbhSelectionListener listener = EMPTY_LISTENER;
    /**
     * Kept for onSaveInstanceState; INVALID_POSITION means no row is checked.
     */
    public int activatedPosition = ListView.INVALID_POSITION;
    public ListView listView = null;
    public List<String> wtbhList = null;
    public ArrayAdapter<String> adapter = null;

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            ApiResult result = (ApiResult) msg.obj;
            // A null result (no query was made) or a failed result leaves the current list
            // unchanged; only a failure shows its message in a toast.
            if(result == null || !result.isSuccessful()) {
                if (result != null) {
                    Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG).show();
                }
                return;
            }

            // wtbhList is the adapter's backing list, so it is refilled in place rather than
            // replaced.
            List<String> data = (List<String>) result.getData();
            wtbhList.clear();
            wtbhList.addAll(data);
            adapter.notifyDataSetChanged();

            FragmentTransaction ft = getParentFragmentManager()
                    .beginTransaction();
            // With data of ["A","B"], row 0 is checked and "A" is passed on, so the detail pane
            // loads A's rows without a tap.
            if(wtbhList.size() > 0) {
                ft.show(GjyZenleviaViewWtbhListFragment.this);
                //初始化第一项
                setActivatedPosition(0);
                // Notify listener first item is activated
                listener.onWtbhSelected(wtbhList.get(0));
            } else {
                ft.hide(GjyZenleviaViewWtbhListFragment.this);
                // Notify listener none data
                listener.onWtbhSelected(null);
            }
            ft.commit();

        }
    };

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final ListView listView = (ListView) parent;
            String wtbh = wtbhList.get(position);
            listener.onWtbhSelected(wtbh);
        }
    };

    public interface WtbhSelectionListener {
        public void onWtbhSelected(String wtbh);
    }

    /**
     * Mandatory empty constructor
     */
    public GjyZenleviaViewWtbhListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because run casts getActivity() and reads
        // the host's localDataMode.
        new Thread(this).start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement WtbhSelectionListener makes attaching fail at once.
        if (!(activity instanceof WtbhSelectionListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        listener = (WtbhSelectionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset so that late callbacks from a detached fragment go to the empty listener instead
        // of the old activity.
        listener = EMPTY_LISTENER;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wtbhList = new ArrayList<String>();
        // The adapter wraps wtbhList directly, so any later change to that list must be followed
        // by notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.gjy_goujianview_wtbh_list_item,
                R.id.lby_wtbh_list_item, wtbhList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.gjy_goujianview_wtbh_list,
                container,
                false);

        listView = (ListView) rootView.findViewById(R.id.lby_zenlevia_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Returns the ListView found in the inflated layout instead of the layout's root view.
        return listView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The position is saved only when a row is checked; onViewCreated restores it.
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }
    }


    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    public static WtbhSelectionListener EMPTY_LISTENER = new WtbhSelectionListener() {
        @Override
        public void onWtbhSelected(String id) {

        }
    };

    /**
     * INVALID_POSITION unchecks the previously activated row; any other position checks that row,
     * and the single choice mode set by the host clears the others.
     */
    public final void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            listView.setItemChecked(activatedPosition, false);
        } else {
            listView.setItemChecked(position, true);
        }

        activatedPosition = position;
    }

    @Override
    public void run() {
        // Class-wide lock, so two loads started close together run in turn.
        synchronized (GjyZenleviaViewWtbhListFragment.class) {

            ApiResult result = null;
            // The host must be GjyZenleviaViewActivity, whose localDataMode decides whether
            // anything is loaded.
            if(((GjyZenleviaViewActivity)getActivity()).localDataMode) {
                List<String> data = DataManager.getInstance().getWtbhList();
                result = ApiResult.successResult(data);
            }

            Message msg = handler.obtainMessage();
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
}
