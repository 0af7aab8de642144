/*
 * Lists ZenleviaObject rows. Each row shows its 1-based position, code, name and upload status, is
 * striped in one of two colours, and has a checkbox. Checked rows are kept in checkedItems:
 * getView reads it to restore each box, and onCheckedChanged updates it through the row position
 * stored in the box's tag. Rows are recycled through a ViewHolder kept in the row view's tag.
 */
package app.hty.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.session.AppApplication;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.ArrayList;
import java.util.List;

public class ZenleviaListAdapter extends ArrayAdapter<ZenleviaObject> implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * getCount and getView read this list directly.
	 */
	public List<ZenleviaObject> items;

	public LayoutInflater inflater;

	/**
	 * The selection survives scrolling because recycled rows are re-checked from it. Entries are
	 * matched by ZenleviaObject equality.
	 */
	public List<ZenleviaObject> checkedItems;

	public int[] rowColors;

	public ZenleviaListAdapter(List<ZenleviaObject> items) {
		super(AppApplication.getInstance(), R.layout.common_gc_list_item,
				items);
		this.inflater = LayoutInflater.from(AppApplication.getInstance());
		this.items = items;
		this.checkedItems = new ArrayList<ZenleviaObject>();
		this.rowColors = new int[] {
				AppApplication.getInstance().getColor(
						R.color.line_color_odd),
				AppApplication.getInstance().getColor(
						R.color.line_color_even) };
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.hty_gj_list_item, null);
			holder.indexView = (TextView) view
					.findViewById(R.id.hty_gj_list_item_index);
			holder.nameView = (TextView) view
					.findViewById(R.id.hty_gj_list_item_gjmc);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.hty_gj_list_item_checkbox);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Rows are numbered from 1, so position 0 shows "1".
		holder.indexView.setText(String.valueOf(position + 1));

		ZenleviaObject item = items.get(position);
		StringBuffer sb = new StringBuffer();
		sb.append("编号：").append(item.getBianhao()).append(" 名称：")
				.append(item.getMingcheng());
		if (item.getFsbz() == 1) {
			sb.append("(已上传)");
		} else if (2 == item.getFsbz()) {
			sb.append("(未结束)");
		} else {
			sb.append("(未上传)");
		}
		holder.nameView.setText(sb.toString());

		// Position 0, shown as row 1, gets line_color_odd, and position 1 gets line_color_even;
		// the pattern then repeats.
		view.setBackgroundColor(rowColors[position % 2]);
		// The tag must be set before setChecked. A recycled box still has this adapter as its
		// listener, so setChecked fires onCheckedChanged, which reads the new position and only
		// re-applies that row's current state.
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(checkedItems.contains(item));
		holder.checkBox.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		// The tag is the row position, so index maps straight back into items.
		Integer index = (Integer) cb.getTag();
		ZenleviaObject shiyan = items.get(index);
		if (checked) {
			// The contains check prevents duplicates. Both contains and remove match entries
			// through ZenleviaObject equality.
			if (!checkedItems.contains(shiyan)) {
				checkedItems.add(items.get(index));
			}
		} else {
			checkedItems.remove(items.get(index));
		}
	}

	public final class ViewHolder {

		public TextView nameView;

		public TextView indexView;

		public CheckBox checkBox;
	}
}
