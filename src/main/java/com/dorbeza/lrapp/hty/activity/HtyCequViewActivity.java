/*
 * Looks up one hty_zenlevia row by the id passed in the intent, attaches its measurement areas
 * through ApiService, and lists them through the inner CeiquAdapter. onCreate does all loading on
 * the calling thread before the adapter is set. When no row matches, the activity finishes and no
 * list is built. Each list row shows the sixteen readings of one area on two lines, the average,
 * the carbonation depths and a strength text, with row backgrounds alternating between two colors.
 * The adapter reads getCeiqiangquxianbianhao and getCeiqiangquxianid from the outer
 * zenleviaObject, so it must only be created after that field is set.
 */
package com.dorbeza.lrapp.hty.activity;

import app.action.CeWeiListLayoutAction;
import app.base.BaseActivity;
import app.format.ApiService;
import app.hty.dao.DatabaseHelper;
import app.hty.dao.ZenleviaDao;
import app.shape.QuxianRepository;
import app.calc.StrengthCalculator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.CeiquObject;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.List;
import java.util.Locale;

/**
 * Shows every measurement area of one component, read from the local database by the "zenleviaId"
 * extra.
 */
public class HtyCequViewActivity extends BaseActivity {
	public ListView listView;
	/**
	 * Defaults to -1 when the intent has no "zenleviaId" extra, and the lookup then runs with that
	 * id.
	 */
	public long zenleviaId;

	public List<CeiquObject> ceiquObjects;
	public ZenleviaObject zenleviaObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.zenleviaId = getIntent().getLongExtra("zenleviaId", -1l);
		setContentView(R.layout.hty_cq_view);// 设置加载的布局

		listView = (ListView) findViewById(R.id.hty_cq_view_list);// 表格

		ZenleviaObject entity = null;
		ZenleviaDao zenleviaDao = ZenleviaDao.getInstance();
		SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
		// CeWeiListLayoutAction.concatLong builds the selection string from the id; the rows are
		// ordered by id and only the first one is read below.
		Cursor cursor = db.query("hty_zenlevia", null, CeWeiListLayoutAction.concatLong(" id = ", zenleviaId), null, null, null, "id asc", null);
		if (cursor.moveToNext()) {// 获取集合的第一个游标
			entity = zenleviaDao.fromCursor(cursor);
			entity.setCeiquObjects(ApiService.getInstance().queryCeiquObjects(db, entity.getId()));
		}
		// The cursor is closed whether or not a row was found, and before the early finish.
		if (!cursor.isClosed()) {
			cursor.close();
		}
		zenleviaObject = entity;
		// Returning here keeps getCeiquObjects from being called on a null record.
		if (zenleviaObject == null) {
			finish();
			return;
		}
		ceiquObjects = zenleviaObject.getCeiquObjects();

		// Resource id 0 is passed because getView inflates its own row layout and never uses
		// ArrayAdapter's default text binding.
		CeiquAdapter ceiquAdapter = new CeiquAdapter(this, 0, ceiquObjects);
		listView.setAdapter(ceiquAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: // 点击返回按钮
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	public class CeiquAdapter extends ArrayAdapter<CeiquObject> {
		public List<CeiquObject> items = null;
		/**
		 * Two colors, picked by position parity in getView.
		 */
		public int[] stripeColors = null;

		public CeiquAdapter(Context context, int textViewResourceId, List<CeiquObject> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			stripeColors = new int[] { context.getColor(R.color.line_color_odd), context.getColor(R.color.line_color_even) };
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused as is; every text and the background are overwritten
			// below, so no stale content survives.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.hty_cq_view_item, null);
			}
			CeiquObject ceiquObject = items.get(position);

			// 测区编号
			((TextView) v.findViewById(R.id.ckcq_cqbh)).setText(String.valueOf(position + 1));

			TextView ckcqHtz1 = ((TextView) v.findViewById(R.id.ckcq_htz1));
			StringBuffer sb = new StringBuffer();

			// Indexes 0 to 7 fill the first line and 8 to 15 the second, separated by two spaces,
			// so the array must hold at least sixteen entries.
			Number[] values = ceiquObject.getValue();
			sb.append(formatValue(values[0]));
			sb.append("  ");
			sb.append(formatValue(values[1]));
			sb.append("  ");
			sb.append(formatValue(values[2]));
			sb.append("  ");
			sb.append(formatValue(values[3]));
			sb.append("  ");
			sb.append(formatValue(values[4]));
			sb.append("  ");
			sb.append(formatValue(values[5]) + "  ");
			sb.append(formatValue(values[6]));
			sb.append("  ");
			sb.append(formatValue(values[7]));
			ckcqHtz1.setText(sb.toString());

			TextView ckcqHtz2 = ((TextView) v.findViewById(R.id.ckcq_htz2));
			sb.setLength(0);
			sb.append(formatValue(values[8]));
			sb.append("  ");
			sb.append(formatValue(values[9]));
			sb.append("  ");
			sb.append(formatValue(values[10]));
			sb.append("  " + formatValue(values[11]) + "  " + formatValue(values[12]) + "  " + formatValue(values[13]));
			sb.append("  ");
			sb.append(formatValue(values[14]));
			sb.append("  ");
			sb.append(formatValue(values[15]));
			ckcqHtz2.setText(sb.toString());

			TextView ckcqHtpjz = ((TextView) v.findViewById(R.id.ckcq_htpjz));
			ckcqHtpjz.setText("平均值:" + ceiquObject.getPingjunzhi());

			TextView ckcqTHz = ((TextView) v.findViewById(R.id.ckcq_thz));
			// Shows "/" when there is no average depth.
			String pjtnhshd = ceiquObject.getPingjuntanhuashendu1() != null ? ceiquObject.getPingjuntanhuashendu1().toString() : "/";
			sb.setLength(0);
			sb.append("碳化:");

			Double tanhuashendu1 = ceiquObject.getTanhuashendu1();
			// Each depth prints with two decimals, so 1.5 becomes "1.50", and a missing one prints
			// "--".
			sb.append(tanhuashendu1 == null ? "--" : String.format(Locale.CHINA, "%.2f", ceiquObject.getTanhuashendu1()));
			sb.append("    ");
			Double tanhuashendu2 = ceiquObject.getTanhuashendu2();
			sb.append(tanhuashendu2 == null ? "--" : String.format(Locale.CHINA, "%.2f", ceiquObject.getTanhuashendu2()));
			sb.append("    ");
			Double tanhuashendu3 = ceiquObject.getTanhuashendu3();
			sb.append(tanhuashendu3 == null ? "--" : String.format(Locale.CHINA, "%.2f", ceiquObject.getTanhuashendu3()));
			// The fourth depth is shown only when StrengthCalculator.hasFourthCarbonationDepth
			// accepts the record's getCeiqiangquxianbianhao value, so a row has three or four
			// depth slots.
			if (StrengthCalculator.hasFourthCarbonationDepth(zenleviaObject.getCeiqiangquxianbianhao())) {
				sb.append("    ");
				Double tanhuashendu4 = ceiquObject.getTanhuashendu4();
				sb.append(tanhuashendu4 == null ? "--" : String.format(Locale.CHINA, "%.2f", ceiquObject.getTanhuashendu4()));
			}
			sb.append("    ");
			sb.append("平均碳化:");
			sb.append(pjtnhshd);
			ckcqTHz.setText(sb.toString());

			TextView ckcqQdz = ((TextView) v.findViewById(R.id.ckcq_qdz));
			// The strength text uses the QuxianRepository entry found by the record's
			// getCeiqiangquxianid. When the area has no strength value, "/" is shown and no lookup
			// happens.
			String quxianId = ceiquObject.getQiangduzhi() != null ? StrengthCalculator.describeStrength(QuxianRepository.getInstance().findById(zenleviaObject.getCeiqiangquxianid()), ceiquObject, ceiquObject.getQiangduzhi()) : "/";
			ckcqQdz.setText("强度值:" + quxianId);

			// Even positions get line_color_odd and odd positions get line_color_even; row 0, for
			// example, uses stripeColors[0].
			v.setBackgroundColor(stripeColors[position % stripeColors.length]);
			return v;
		}

		/**
		 * 格式化数字
		 * 
		 * @param number 需要格式化的数字
		 * @return 数字的字符串，为空或为0时返回-
		 */
		public final String formatValue(Number number) {
			// intValue truncates before the zero test, so 0.4 also shows "-", while a Double 12.0
			// shows "12.0".
			return number == null ? "-" : (number.intValue() == 0 ? "-" : number.toString());
		}
	}
}
