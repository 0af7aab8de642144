/*
 * Feeds an expandable list in which each group row shows one CsyZenleviaObject summary and its
 * single child row shows that record's cracks and, for the first crack, its measuring points.
 * getGroupView binds the summary fields and a checkbox whose state is kept in selectedItems
 * through onCheckedChanged. getChildView reads the record again from the csy_zenlevia table by id
 * before it fills two tables and an image strip. Group positions serve as ids and as checkbox
 * tags, so items must keep its order while views are shown.
 */
package com.dorbeza.lrapp.csy.activity;

import app.format.ApiService;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.dorbeza.lrapp.csy.object.CedianObject;
import com.dorbeza.lrapp.csy.object.CrackObject;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import app.session.AppApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import csy.DatabaseHelper;

public class CrackListAdapter extends BaseExpandableListAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set as the tag of every crack data row, so the CrackObject behind a row can be read back
     * from its view.
     */
    public static class CrackHolder {
        public CrackObject crack;
    }
    /**
     * One holder type serves both layouts: child views fill the table, image and title fields,
     * group views fill the text, checkbox and icon fields, and the other fields stay null.
     */
    public static class ViewHolder {
        public LinearLayout imageLayout;
        public TableLayout pointTable;
        public TableLayout crackTable;

        public TextView pointTitle;
        public TextView crackTitle;

        public TextView projectNameText;
        public TextView pipeNumberText;
        public TextView pipeNameText;
        public TextView statusText;
        public TextView sampleNoText;
        public TextView itemText;
        public TextView dateText;
        public TextView positionText;
        public TextView avgDepthText;
        public TextView maxDepthText;
        public TextView lfsText;

        public CheckBox checkBox;
        public ImageView expandIcon;
    }

    /**
     * Backing list of groups; when it is null the adapter reports no groups and returns null for
     * group and child objects.
     */
    public List<CsyZenleviaObject> items;
    /**
     * Replaced on each getChildView call by the record read from the database, so it reflects the
     * child bound last, not any selection.
     */
    public CsyZenleviaObject currentItem;
    public LayoutInflater inflater;
    /**
     * Records whose checkbox is checked, in the order they were checked, kept without duplicates.
     */
    public List<CsyZenleviaObject> selectedItems;
    public Context context;
    /**
     * Two row backgrounds chosen by the parity of the group position in getGroupView.
     */
    public int[] rowColors;

    public CrackListAdapter(List<CsyZenleviaObject> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.selectedItems = new ArrayList<>();
        this.rowColors = new int[]{R.drawable.list_item_color_odd, R.drawable.list_item_color_even};
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (this.items == null) {
            return null;
        } else {
            return items.get(groupPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // In practice this is 0, because getChildrenCount returns 1.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.v("MyListViewBase", "getView " + groupPosition + " " + convertView);
        ViewHolder holder;
        // The child layout is inflated only when no recycled view is given, and its lookups are
        // cached in a ViewHolder tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.csy_main_item_detail_child, null);
            holder = new ViewHolder();
            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.cky_detail_img);
            holder.crackTable = (TableLayout) convertView.findViewById(R.id.cky_detail_lf_tb);
            holder.pointTable = (TableLayout) convertView.findViewById(R.id.cky_detail_cd_tb);
            holder.pointTitle = (TextView) convertView.findViewById(R.id.cky_detail_cd_title);
            holder.crackTitle = (TextView) convertView.findViewById(R.id.cky_detail_lf_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view still holds the rows of the group it showed before, so both tables are
        // emptied before new rows are added.
        holder.crackTable.removeAllViews();
        holder.pointTable.removeAllViews();

        currentItem = items.get(groupPosition);
        ApiService as = ApiService.getInstance();
        //重新取得裂缝、测点数量
        CsyZenleviaObject task = null;
        // The record is read again from csy_zenlevia by id, so the crack and point counts come from
        // the database. The list entry itself is not replaced.
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase()
                .query("csy_zenlevia", null, "id=?", new String[]{currentItem.getId().toString()}, null, null, null);
        // Only the first matching row is read, and the cursor is closed before the record is used.
        if (cursor.moveToFirst()) {
            task = as.fromCursor(cursor);
        }
        cursor.close();
        currentItem = task;

        // The title uses the stored crack count, while the rows below are built from the cracks
        // list.
        holder.crackTitle.setText(String.format("裂缝数量，共%d条", task.getCrackCount()));
        //填充裂缝表格
        if(currentItem.getCracks() != null && currentItem.getCracks().size() > 0) {
            // The header row is inflated from the same layout as the data rows so its columns line
            // up, and it is added only when there is at least one crack.
            View row = inflater.inflate(R.layout.csy_main_item_detail_row_lf, holder.crackTable, false);
            ((TextView)row.findViewById(R.id.csy_detail_row_lfh)).setText("裂缝编号");
            ((TextView)row.findViewById(R.id.csy_detail_row_cds)).setText("测点数");
            ((TextView)row.findViewById(R.id.csy_detail_row_pjsd)).setText("平均缝深(mm)");
            ((TextView)row.findViewById(R.id.csy_detail_row_zdsd)).setText("最大缝深(mm)");
            holder.crackTable.addView(row);
            for (int i = 0; i < currentItem.getCracks().size(); i++) {
                final CrackObject crack = currentItem.getCracks().get(i);
                // Crack numbers shown are 1-based list positions, so the third crack in the list
                // reads 3 whatever its own code is.
                row = inflater.inflate(R.layout.csy_main_item_detail_row_lf, holder.crackTable, false);
                ((TextView)row.findViewById(R.id.csy_detail_row_lfh)).setText(String.valueOf(i+1));
                ((TextView)row.findViewById(R.id.csy_detail_row_cds)).setText(String.valueOf(crack.getCds()));
                ((TextView)row.findViewById(R.id.csy_detail_row_pjsd)).setText(String.valueOf(crack.getPjsd()));
                ((TextView)row.findViewById(R.id.csy_detail_row_zdsd)).setText(String.valueOf(crack.getZdsd()));
                CrackHolder crackHolder = new CrackHolder();
                crackHolder.crack = crack;
                row.setTag(crackHolder);
                holder.crackTable.addView(row);
            }
            holder.crackTable.setVisibility(View.VISIBLE);
        } else {
            // With no cracks the whole crack table is hidden rather than left showing an empty
            // header.
            holder.crackTable.setVisibility(View.GONE);
        }

        //填充测点表格
        if(currentItem.getCracks() != null && currentItem.getCracks().size() > 0) {
            // The point table uses the same non-empty check, so it appears only when the crack
            // table does.
            View row = inflater.inflate(R.layout.csy_main_item_detail_row_cd, holder.pointTable, false);
            ((TextView) row.findViewById(R.id.csy_detail_row_cdh)).setText("测点编号");
            ((TextView) row.findViewById(R.id.csy_detail_row_lfsd)).setText("缝深(mm)");
            holder.pointTable.addView(row);
            //取得第一条裂缝，直接展开
            final CrackObject crack = currentItem.getCracks().get(0);
            // Only the first crack's points are listed; for a record with three cracks the point
            // table and images still cover crack one alone. Locale.CHINA fixes how the count is
            // formatted.
            holder.pointTitle.setText(String.format(Locale.CHINA,"裂缝编号:%s，测点数量，共%d个", crack.getBh(), crack.getCedianCount()));
            for (int i = 0; i < crack.getCedianList().size(); i++) {
                CedianObject cedian = crack.getCedianList().get(i);
                row = inflater.inflate(R.layout.csy_main_item_detail_row_cd, holder.pointTable, false);
                ((TextView) row.findViewById(R.id.csy_detail_row_cdh)).setText(String.valueOf(i + 1));
                ((TextView) row.findViewById(R.id.csy_detail_row_lfsd)).setText(cedian.getLfsd().toString());
                holder.pointTable.addView(row);
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 3;
            ImageView imgView;
            LinearLayout.LayoutParams layoutParams;
            // Image views from the previous bind are dropped first, then one clickable view is
            // added per measuring point of the first crack, and every one opens the same crack.
            holder.imageLayout.removeAllViews();
            for (int i = 0; i < crack.getCedianList().size(); i++) {
                imgView = new ImageView(context);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = 10;
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBigImage(crack);
                    }
                });
                holder.imageLayout.addView(imgView);
            }
        } else {
            // Without cracks the image strip and the point title are cleared, so a recycled view
            // shows nothing from its previous group.
            holder.imageLayout.removeAllViews();
            holder.pointTitle.setText("");
        }
        return convertView;
    }

    /**
     * Starts ImagePagerActivity with the contents of urls as the image_urls extra and 0 as
     * image_index, so the pager opens at the first entry.
     */
    private void showBigImage(CrackObject crack) {
        ArrayList<String> urls = new ArrayList<>();
        for(CedianObject co :crack.getCedianList()) {
        }
        String[] images = urls.toArray(new String[urls.size()]);
        Intent intent = new Intent(this.context, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", 0);
        context.startActivity(intent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child row, the detail panel, even when the record has no cracks.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (this.items == null) {
            return null;
        } else {
            return items.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        // A null list counts as empty, and isEmpty relies on this.
        if (this.items == null) {
            return 0;
        } else {
            return items.size();
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; because hasStableIds returns true, these ids match their
        // records only while the order of items does not change.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Log.v("MyListViewBase", "getView " + groupPosition + " " + convertView);
        ViewHolder holder;
        // Group views are inflated only when none is recycled, and their lookups are cached in the
        // same holder type as the child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.csy_main_item_detail_parent, null);
            holder = new ViewHolder();
            holder.projectNameText = convertView.findViewById(R.id.cky_detail_gcmc);
            holder.pipeNumberText = (TextView) convertView.findViewById(R.id.cky_detail_gjbh);
            holder.pipeNameText = (TextView) convertView.findViewById(R.id.cky_detail_gjmc);
            holder.statusText = (TextView) convertView.findViewById(R.id.cky_detail_sczt);
            holder.sampleNoText = (TextView) convertView.findViewById(R.id.cky_detail_sybh);
            holder.itemText = (TextView) convertView.findViewById(R.id.cky_detail_jcxm);
            holder.dateText = (TextView) convertView.findViewById(R.id.cky_detail_csrq);
            holder.positionText = (TextView) convertView.findViewById(R.id.cky_detail_gjbw);
            holder.avgDepthText = (TextView) convertView.findViewById(R.id.cky_detail_pjkd);
            holder.maxDepthText = (TextView) convertView.findViewById(R.id.cky_detail_zdkd);
            holder.lfsText = (TextView) convertView.findViewById(R.id.cky_detail_lfs);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cky_main_detail_checkbox_id);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.cky_detail_up_down_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The summary comes from the in-memory list entry, unlike the child panel, which reads the
        // database.
        final CsyZenleviaObject task = items.get(groupPosition);

        // An fsbz of 1 shows the uploaded label and any other value shows the not-uploaded one; in
        // mode 2 the label is hidden.
        holder.statusText.setText(task.getFsbz() == 1? "已上传云端": "未上传云端");
        if (AppApplication.mode == 2) {
            holder.statusText.setVisibility(View.GONE);
        }

        // The tag is set before setChecked because a recycled checkbox may still have this adapter
        // as its listener, and onCheckedChanged reads the tag to find the record. The checked
        // state mirrors selectedItems, so such a callback leaves the selection as it was.
        holder.checkBox.setTag(groupPosition);
        holder.checkBox.setChecked(selectedItems.contains(task));
        holder.checkBox.setOnCheckedChangeListener(this);

        holder.projectNameText.setText(task.getGcmc());
        holder.pipeNumberText.setText(task.getGjbh());
        holder.pipeNameText.setText(task.getGjmc());
        // A missing date shows as empty text.
        holder.dateText.setText((task.getCjsj() == null) ? "" : task.getCjsj());
        holder.sampleNoText.setText(task.getSybh());
        holder.itemText.setText(task.getJcxm());
        holder.positionText.setText(task.getGjbw());
        // Depths get an mm suffix, so a depth of 1.5 reads 1.5mm.
        holder.avgDepthText.setText(String.format("%smm", task.getPjsd().toString()));
        holder.maxDepthText.setText(String.format("%smm", task.getZdsd().toString()));
        holder.lfsText.setText(String.valueOf(task.getLfs()));

        // The arrow shows up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            holder.expandIcon.setBackgroundResource(R.drawable.up);
        } else {
            holder.expandIcon.setBackgroundResource(R.drawable.down);
        }
        // Even positions get rowColors[0] and odd ones rowColors[1]; position 3 gives 3 % 2 = 1,
        // the drawable named even.
        convertView.setBackground(context.getDrawable(rowColors[groupPosition % 2]));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; selection goes through the group checkboxes.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getGroupCount() == 0;
    }

    /**
     * Keeps selectedItems free of duplicates. contains and remove rely on the equality of
     * CsyZenleviaObject.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The tag is the group position stored in getGroupView, and the record is looked up in
        // items at that position.
        Integer pos = (Integer) buttonView.getTag();
        CsyZenleviaObject item = items.get(pos);
        if (isChecked) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.remove(item);
        }
    }
}
