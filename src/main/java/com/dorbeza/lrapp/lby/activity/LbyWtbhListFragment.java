package com.dorbeza.lrapp.lby.activity;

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
import androidx.fragment.app.FragmentManager;

import app.format.DataManager;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.ApiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment representing a list of Items. List items are given an
 * 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the {@link WtbhSelectionListener}
 * interface.
 */
public class LbyWtbhListFragment extends Fragment implements Runnable {

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	public WtbhSelectionListener listener = defaultListener;

	/**
	 * A dummy implementation of the {@link WtbhSelectionListener} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	public static WtbhSelectionListener defaultListener = new WtbhSelectionListener() {
		@Override
		public void onItemSelected(String id) {
		}
	};

	/**
	 * The current activated item position.
	 */
	public int activatedPosition = ListView.INVALID_POSITION;

	public ListView listView = null;

	public List<String> items = null;

	public ArrayAdapter<String> adapter = null;

	/**
	 * This runs on the looper of the thread that built the fragment. A null result changes
	 * nothing, and a failed result only shows its message.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ApiResult result = (ApiResult) msg.obj;
			if (result != null && result.isSuccessful()) {
				// The contents are swapped in place because the adapter holds this same list
				// object.
				List<String> data = (List<String>) result.getData();
				items.clear();
				items.addAll(data);

				adapter.notifyDataSetChanged();

				FragmentManager fm = LbyWtbhListFragment.this.getParentFragmentManager();
				androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
				// A non-empty list activates and reports its first entry. An empty list reports
				// null to the listener.
				if (items.size() > 0) {
					ft.show(LbyWtbhListFragment.this);
					setActivatedPosition(0);
					listener.onItemSelected(items.get(0));
				} else {
					ft.hide(LbyWtbhListFragment.this);
					listener.onItemSelected(null);
				}
				ft.commit();

			} else if (result != null) {
				Toast toast = Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_LONG);
				toast.show();
			}
		}

	};

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public LbyWtbhListFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loading runs on a separate thread, and the result comes back through handler.
		new Thread(this).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		items = new ArrayList<String>();

		// The adapter wraps items directly, so later clear and addAll calls appear after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.lby_goujianview_wtbh_list_item, R.id.lby_wtbh_list_item,
				items);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.lby_goujianview_wtbh_list, container, false);

		this.listView = (ListView) view.findViewById(R.id.lby_zenlevia_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		return listView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// 在LbyWtbhListFragment的Activity中要实现WtbhSelectionListener接口
		if (!(activity instanceof WtbhSelectionListener)) {
			// The host is cast to WtbhSelectionListener below, so any other host is rejected here.
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		listener = (WtbhSelectionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		listener = defaultListener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved while no row is active, so the restore step then leaves the position
		// unset.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView list = (ListView) parent;
			// Notify the active callbacks interface (the activity, if the
			// fragment is attached to one) that an item has been selected.
			String item = items.get(position);
			// position indexes items, which the adapter shows one row per entry.
			listener.onItemSelected(item);
		}
	};

	/**
	 * Marks the item at the given position as checked, or unchecks the
	 * current one when the position is invalid.
	 */
	public final void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			// An invalid position unchecks the previously active row rather than a row at -1.
			listView.setItemChecked(activatedPosition, false);
		} else {
			listView.setItemChecked(position, true);
		}

		activatedPosition = position;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void run() {
		// Locking on the class serialises loads across all instances of this fragment.
		synchronized (LbyWtbhListFragment.class) {
			ApiResult result = null;
			// Only local mode produces data; otherwise a null result is posted. The cast throws
			// ClassCastException unless the returned object is an LbyZenleviaViewActivity.
			if (((LbyZenleviaViewActivity) getActivity()).localMode) {
				List<String> list = DataManager.getInstance().getWtbhList();
				result = ApiResult.successResult(list);
			}

			Message msg = handler.obtainMessage();
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	// The container Activity must implement this interface so the frag can
	// deliver messages
	public interface WtbhSelectionListener {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(String id);
	}
}
