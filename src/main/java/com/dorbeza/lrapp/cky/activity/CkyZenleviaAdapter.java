/*
 * Binds CkyZenleviaObject records to an expandable list. Group rows show summary fields and a
 * selection checkbox. The single child row rebuilds crack and measurement-point tables plus photo
 * thumbnails from a record reloaded by id through BusinessFactory. Both row kinds recycle views
 * through ViewHolder tags. Selection is kept in checkedObjects rather than in the views, so
 * getGroupView re-derives each checkbox on every bind and onCheckedChanged keeps the list current.
 * Tapping a thumbnail opens ImagePagerActivity at that photo.
 */
package com.dorbeza.lrapp.cky.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.ImagePagerActivity;
import com.dorbeza.lrapp.cky.object.CedianObject;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;
import com.dorbeza.lrapp.cky.object.CrackObject;

import java.util.ArrayList;
import java.util.List;

import app.session.AppApplication;

import dao.BusinessFactory;

/**
 * Expandable list in which each group is one CkyZenleviaObject and every group has exactly one
 * child, the detail view with its crack and measurement-point tables. It also tracks which groups
 * are checked.
 */
public class CkyZenleviaAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Backing records indexed by group position. It may be null, in which case getGroupCount
	 * reports 0 and getGroup and getChild return null.
	 */
	public List<CkyZenleviaObject> objects = null;
	public LayoutInflater inflater = null;
	public Context context = null;
	/**
	 * Record loaded by the most recent getChildView call. It is overwritten on each child bind, so
	 * it reflects whichever child was drawn last.
	 */
	public CkyZenleviaObject currentObject;
	/**
	 * Two alternating row backgrounds, picked by group position modulo 2.
	 */
	public int[] rowBackgrounds = null;
	/**
	 * Filled only by onCheckedChanged. Membership uses contains/remove, so it depends on
	 * CkyZenleviaObject equality. An object is never added twice.
	 */
	public List<CkyZenleviaObject>  checkedObjects;

	/**
	 *子项数据初始化
	 */
	public CkyZenleviaAdapter(List<CkyZenleviaObject> objects,Context context){
		this.objects = objects;
		inflater = LayoutInflater.from(context);
		this.context = context;
		checkedObjects = new ArrayList<>();
		rowBackgrounds = new int[]{R.drawable.list_item_color_odd,R.drawable.list_item_color_even};
	}

	/**
	 * Caches looked-up views in the row's tag. Group rows fill only the summary fields and
	 * checkbox, while child rows fill only the tables, titles and photo layout, so each holder
	 * leaves the other half null.
	 */
	public static class ViewHolder{
		public TextView gcmcText;//工程名称
		public TextView gjbhText;//构件编号
		public TextView gjmcText;//构件名称
		public TextView sybhText;//受试标号
		public TextView jcxmText;//检查项目
		public TextView csrqText;//测试日期
		public TextView gjbwText;//构件部位
		public TextView lfsText;//裂缝数
		public TextView pjkdText;//平均裂缝宽度
		public TextView zdkdText;//最大裂缝宽度
		public TextView statusText;
		public ImageView arrowIcon;
		public TableLayout lfTable,cdTable;
		public TextView cdTitleText,lfTitleText;
		public LinearLayout photoLayout;
		public CheckBox checkBox;
	}

	/**
	 * Attached to each crack data row so the row can be mapped back to its CrackObject; header
	 * rows carry no tag.
	 */
	public static class CrackRowTag{
		public CrackObject crack;
	}

	/**
	 * Inflates a group row only when no recycled view is passed, otherwise reuses its holder, then
	 * rebinds the text, checkbox, arrow and background from objects.get(i).
	 */
	@Override
	public View getGroupView(
			int i,
			boolean isExpanded,
			View view,
			ViewGroup viewGroup) {
		Log.v("MyListViewBase", "getView " + i + " " + view);
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.cky_main_item_detail_parent, null);
			holder=new ViewHolder();
			holder.gcmcText = (TextView)view.findViewById(R.id.cky_detail_gcmc);
			holder.gjbhText = (TextView)view.findViewById(R.id.cky_detail_gjbh);
			holder.gjmcText = (TextView)view.findViewById(R.id.cky_detail_gjmc);
			holder.statusText = (TextView)view.findViewById(R.id.cky_detail_sczt);
			holder.sybhText = (TextView)view.findViewById(R.id.cky_detail_sybh);
			holder.jcxmText = (TextView)view.findViewById(R.id.cky_detail_jcxm);
			holder.csrqText = (TextView)view.findViewById(R.id.cky_detail_csrq);
			holder.gjbwText = (TextView)view.findViewById(R.id.cky_detail_gjbw);
			holder.pjkdText = (TextView)view.findViewById(R.id.cky_detail_pjkd);
			holder.zdkdText = (TextView)view.findViewById(R.id.cky_detail_zdkd);
			holder.lfsText  = (TextView)view.findViewById(R.id.cky_detail_lfs);
			holder.checkBox =(CheckBox) view.findViewById(R.id.cky_main_detail_checkbox_id);
			holder.arrowIcon = (ImageView)view.findViewById(R.id.cky_detail_up_down_icon);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		CkyZenleviaObject object = (CkyZenleviaObject)objects.get(i);
		// An fsbz of 1 shows the uploaded label; any other value shows the not-uploaded label.
		holder.statusText.setText(object.getFsbz() == 1 ? R.string.cky_common_upload_flag_yes : R.string.cky_common_upload_flag_no);
		if(AppApplication.mode == 2){
			holder.statusText.setVisibility(View.GONE);
		}
		// The tag must be set before setChecked. A recycled checkbox still has this adapter as its
		// listener, so setChecked may fire onCheckedChanged, which reads the tag to find the
		// record. With the new position already tagged, the callback sees the state checkedObjects
		// already holds and changes nothing.
		holder.checkBox.setTag(i);
		holder.checkBox.setChecked(checkedObjects.contains(object));
		holder.checkBox.setOnCheckedChangeListener(this);
		holder.gcmcText.setText(object.getGcmc());
		holder.gjbhText.setText(object.getGjbh());
		holder.gjmcText.setText(object.getGjmc());
		// A null collection time is shown as blank text.
		holder.csrqText.setText(object.getCjsj() == null ? "" : object.getCjsj());
		holder.sybhText.setText(object.getSybh());
		holder.jcxmText.setText(object.getJcxm());
		holder.gjbwText.setText(object.getGjbw());
		// Widths get an mm suffix; for example, a width whose toString gives 0.15 is shown as
		// 0.15mm.
		holder.pjkdText.setText(object.getPjkd().toString()+"mm");
		holder.zdkdText.setText(object.getZdkd().toString()+"mm");
		holder.lfsText.setText((String.valueOf(object.getCrackCount())));
		int id = R.drawable.down;//down
		// The arrow points up while the group is expanded and down while it is collapsed.
		if(isExpanded){
			id = R.drawable.up;//up
		}
		holder.arrowIcon.setBackgroundResource(id);
		// Even positions get the first background and odd positions the second; for example, group
		// 3 uses index 1.
		view.setBackground(context.getDrawable(rowBackgrounds[i % 2]));
		return view;
	}

	/**
	 * Clears and refills both tables and the photo strip on every bind, because a recycled child
	 * view still holds rows from its previous group. The record is fetched again by id instead of
	 * using the list entry, and its cracks drive all three sections.
	 */
	@Override
	public View getChildView(
			final int i,
			final int childPosition,
			boolean isLastChild,
			View view,
			ViewGroup viewGroup) {
		Log.v("MyListViewBase", "getView " + i + " " + view);
		ViewHolder holder = null;
		if(view==null){
			view = inflater.inflate(R.layout.cky_main_item_detail_child, null);
			holder=new ViewHolder();
			holder.photoLayout = (LinearLayout)view.findViewById(R.id.cky_detail_img);
			holder.lfTable = (TableLayout)view.findViewById(R.id.cky_detail_lf_tb);
			holder.cdTable = (TableLayout)view.findViewById(R.id.cky_detail_cd_tb);
			holder.cdTitleText = (TextView) view.findViewById(R.id.cky_detail_cd_title);
			holder.lfTitleText = (TextView) view.findViewById(R.id.cky_detail_lf_title);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		holder.lfTable.removeAllViews();
		holder.cdTable.removeAllViews();
		currentObject = (CkyZenleviaObject)objects.get(i);
		currentObject = BusinessFactory.getInstance().findById(currentObject.getId());
		// The title always shows the crack count, even when there are no cracks to list.
		holder.lfTitleText.setText(context.getResources().getString(R.string.cky_gj_view_cd_lfsl,currentObject.getCrackCount()));
		// The crack table is shown only when the record has at least one crack; a null or empty
		// list hides it.
		if(currentObject.getCracks() != null && currentObject.getCracks().size() > 0){
			View titleRow = inflater.inflate(R.layout.csy_main_item_detail_row_lf,holder.lfTable,false);
			((TextView)titleRow.findViewById(R.id.csy_detail_row_lfh)).setText(R.string.cky_gj_view_cd_label_lfbh);
			((TextView)titleRow.findViewById(R.id.csy_detail_row_cds)).setText(R.string.cky_gj_view_cd_label_cds);
			((TextView)titleRow.findViewById(R.id.csy_detail_row_pjsd)).setText(R.string.cky_gj_view_cd_label_pjfk);
			((TextView)titleRow.findViewById(R.id.csy_detail_row_zdsd)).setText(R.string.cky_gj_view_cd_label_zdfk);
			holder.lfTable.addView(titleRow);
			for(int j = 0; j < currentObject.getCracks().size();j++){
				CrackObject crack = currentObject.getCracks().get(j);
				// Rows are numbered from 1 by list position, not by the crack's own bh, and widths
				// use two decimals; for example, 0.1 is shown as 0.10.
				View row = inflater.inflate(R.layout.csy_main_item_detail_row_lf,holder.lfTable,false);
				((TextView)row.findViewById(R.id.csy_detail_row_lfh)).setText(String.valueOf(j+1));
				((TextView)row.findViewById(R.id.csy_detail_row_cds)).setText(String.valueOf(crack.getCds()));
				((TextView)row.findViewById(R.id.csy_detail_row_pjsd)).setText(String.format("%.2f",crack.getPjkd().doubleValue()));
				((TextView)row.findViewById(R.id.csy_detail_row_zdsd)).setText(String.format("%.2f",crack.getZdkd().doubleValue()));
				CrackRowTag rowTag = new CrackRowTag();
				rowTag.crack = crack;
				row.setTag(rowTag);
				holder.lfTable.addView(row);
			}
			holder.lfTable.setVisibility(View.VISIBLE);
		}else{
			holder.lfTable.setVisibility(View.GONE);
		}
		// The measurement-point table and the photos use only the first crack in the list, gated
		// by the same non-empty check as the crack table.
		if(currentObject.getCracks() != null && currentObject.getCracks().size() > 0){
			View titleRow = inflater.inflate(R.layout.csy_main_item_detail_row_cd,holder.cdTable,false);
			((TextView)titleRow.findViewById(R.id.csy_detail_row_cdh)).setText(R.string.cky_gj_view_cd_label_cdbh);
			((TextView)titleRow.findViewById(R.id.csy_detail_row_lfsd)).setText(R.string.cky_gj_view_cd_label_lfsd);
			holder.cdTable.addView(titleRow);
			// Declared final so the thumbnail click listeners below can read this crack's point
			// list when a thumbnail is tapped.
			final CrackObject crack = currentObject.getCracks().get(0);
			holder.cdTitleText.setText(context.getResources().getString(R.string.cky_gj_view_cd_lfbh_cds,crack.getBh(),crack.getCedianCount()));
			for(int h = 0; h < crack.getCedianList().size(); h ++){
				CedianObject cedian = crack.getCedianList().get(h);
				View row = inflater.inflate(R.layout.csy_main_item_detail_row_cd,holder.cdTable,false);
				((TextView)row.findViewById(R.id.csy_detail_row_cdh)).setText(String.valueOf(h+1));
				((TextView)row.findViewById(R.id.csy_detail_row_lfsd)).setText(cedian.getLfkd().toString());
				holder.cdTable.addView(row);
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Decodes photos at reduced size to limit the memory the thumbnails use.
			opts.inSampleSize = 3;
			holder.photoLayout.removeAllViews();
			// Photo index counter, separate from the table loop's h, which is already out of scope
			// here.
			int h = 0;
			for(CedianObject cedian : crack.getCedianList()){
				ImageView img = new ImageView(context);
				img.setImageBitmap(BitmapFactory.decodeFile(cedian.getPicturePath(),opts));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT
				);
				params.leftMargin = 10;
				// Each tap rebuilds the full list of this crack's picture paths and opens the
				// pager at the tapped index, so the user can swipe through every photo.
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = (int) view.getTag(R.id.cky_gjview_photo_index);
						//打开大图查看照片
						List<String> imageUrls = new ArrayList<String>();
						for(CedianObject cedian : crack.getCedianList()){
							imageUrls.add(cedian.getPicturePath());
						}
						String[] urls = imageUrls.toArray(new String[imageUrls.size()]);
						Intent intent = new Intent(context, ImagePagerActivity.class);
						intent.putExtra("image_urls", urls);
						intent.putExtra("image_index", position);
						context.startActivity(intent);
					}
				});
				// Stores the thumbnail's position in the point list for onClick to read; for
				// example, the third photo is tagged 2 and opens the pager at image 2.
				img.setTag(R.id.cky_gjview_photo_index,h++);
				holder.photoLayout.addView(img, params);
			}
		}else{
			// With no cracks, the title and photos are cleared; the cd table was already emptied
			// above.
			holder.cdTitleText.setText("");
			holder.photoLayout.removeAllViews();
		}
		return view;
	}
	
	@Override
	public boolean isChildSelectable(int i, int childPosition) {
		return false;
	}

	@Override
	public boolean isEmpty(){
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the group position set in getGroupView. The record it maps to is added when
		// checked and removed when unchecked.
		int position = (int) buttonView.getTag();
		CkyZenleviaObject object = objects.get(position);
		if(isChecked){
			// This guard stops duplicates when a rebind re-checks a box whose record is already in
			// the list.
			if(!checkedObjects.contains(object)){
				checkedObjects.add(object);
			}
		}else{
			checkedObjects.remove(object);
		}
	}

	/**
	 * Each group has one child, and that child is the group's own record, so childPosition is
	 * ignored.
	 */
	@Override
	public Object getChild(int i, int childPosition) {
		if(objects==null) {
			return null;
		}
		CkyZenleviaObject object = objects.get(i);
		return object;
	}

	@Override
	public long getChildId(int i, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int i) {
		return 1;
	}

	@Override
	public Object getGroup(int i) {
		if(objects==null) {
			return null;
		}
		CkyZenleviaObject object = objects.get(i);
		return object;
	}

	@Override
	public int getGroupCount() {
		if(objects==null) {
			return 0;
		}
		return objects.size();
	}

	/**
	 * Group ids are simply the group positions.
	 */
	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
