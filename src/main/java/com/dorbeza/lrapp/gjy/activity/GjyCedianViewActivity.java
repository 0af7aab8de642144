/*
 * Read-only detail screen for one record that DataManager loads by the id passed in the intent.
 * onCreate fills two tables of measurement points, built from the xcequs and ycequs lists, each
 * with a header row and one inflated row per point, and then loads up to three photos. The smlx
 * value decides how point labels are formed and how many extra value columns the first table
 * shows; setValueText fills those columns. Tapping a photo calls imageView, which passes the photo
 * paths, remarks and start position to ImagePagerActivity. The home menu item closes the screen.
 */
package com.dorbeza.lrapp.gjy.activity;

import app.format.OssRetryHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import data.DataManager;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.ImagePagerActivity;
import com.dorbeza.lrapp.gjy.object.GjyCeDianObject;
import com.dorbeza.lrapp.gjy.object.GjyZenleviaObject;

import app.base.BaseActivity;

import java.util.ArrayList;

import app.shape.QuxianRepository;

import app.util.DateUtil;

public class GjyCedianViewActivity extends BaseActivity {
   public static final int START_INDEX = 0;
   public TableLayout xcequsTable;
   public TableLayout ycequsTable;
   public TextView ycequsTitle;
   /**
    * Set once in onCreate from the intent. gjObject is the record this id resolves to, and
    * imageView reads it again later.
    */
   public Long gjId;
   public GjyZenleviaObject gjObject;
   public LinearLayout imageLayout;
   public ImageView photoView1;
   public ImageView photoView2;
   public ImageView photoView3;
   public LayoutInflater inflater;

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The extra defaults to 0 when absent; everything below requires getZenlevia to return an
      // object for that id.
      this.gjId = this.getIntent().getLongExtra("gjid", 0L);
      this.gjObject = DataManager.getInstance().getZenlevia(this.gjId);
      this.inflater = LayoutInflater.from(this);
      this.setContentView(R.layout.gjy_cedian_view);
      this.xcequsTable = (TableLayout)this.findViewById(R.id.gjy_detail_cq_tb);
      this.ycequsTable = (TableLayout)this.findViewById(R.id.gjy_detail_cq_y_tb);
      this.ycequsTitle = (TextView)this.findViewById(R.id.gjy_detail_cq_y_title);
      this.imageLayout = (LinearLayout)this.findViewById(R.id.gjy_detail_img);
      this.photoView1 = (ImageView)this.findViewById(R.id.gjy_detail_img1);
      this.photoView2 = (ImageView)this.findViewById(R.id.gjy_detail_img2);
      this.photoView3 = (ImageView)this.findViewById(R.id.gjy_detail_img3);
      // The tags record each view's slot (0, 1 or 2), so imageView, which all three views share,
      // can tell which photo was tapped.
      this.photoView1.setTag(R.id.gjy_gjview_photo_index, 0);
      this.photoView2.setTag(R.id.gjy_gjview_photo_index, 1);
      this.photoView3.setTag(R.id.gjy_gjview_photo_index, 2);
      // Both tables are cleared first, so the rows below start from an empty table instead of
      // being appended to rows that were already in the layout.
      this.xcequsTable.removeAllViews();
      this.ycequsTable.removeAllViews();
      // rowIndex numbers the points within a group. It restarts at 1 after each point whose isHh
      // is true and otherwise increments. Only the smlx 4 labels use it.
      int rowIndex;
      // The first table, header included, is built only when the list is non-null and non-empty;
      // otherwise the table stays empty.
      if (this.gjObject.getXcequs() != null && this.gjObject.getXcequs().size() > 0) {
         TableRow headerRow = (TableRow)this.inflater.inflate(R.layout.gjy_cedian_view_row, this.xcequsTable, false);
         TextView textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_xh);
         textView.setText("序号");
         textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_wy);
         textView.setText("位移(mm)");
         textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_hd);
         textView.setText("厚度(mm)");
         textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_zj);
         textView.setText("直径(mm)");
         textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_hg);
         textView.setText("合格");
         // Which extra value columns appear depends on smlx: 6 and 10 show two (1_1 and 1_2), 7
         // and 8 show three with the third headed "3-1", and 5 and 9 show all six. Any other smlx
         // shows only the five base columns. The per-row code below must show the same columns so
         // that the rows line up with this header.
         if (this.gjObject.getSmlx() == 6 || this.gjObject.getSmlx() == 10) {
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_1_1);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_1_2);
            textView.setVisibility(View.VISIBLE);
         }

         if (this.gjObject.getSmlx() == 7 || this.gjObject.getSmlx() == 8) {
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_1_1);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_1_2);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_2_1);
            textView.setText("3-1");
            textView.setVisibility(View.VISIBLE);
         }

         if (this.gjObject.getSmlx() == 5 || this.gjObject.getSmlx() == 9) {
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_1_1);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_1_2);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_2_1);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_2_2);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_3_1);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView)headerRow.findViewById(R.id.gjy_detail_row_3_2);
            textView.setVisibility(View.VISIBLE);
         }

         this.xcequsTable.addView(headerRow);
         rowIndex = 1;

         for(int i = 0; i < this.gjObject.getXcequs().size(); ++i) {
            GjyCeDianObject ceDian = (GjyCeDianObject)this.gjObject.getXcequs().get(i);
            TableRow row = (TableRow)this.inflater.inflate(R.layout.gjy_cedian_view_row, this.xcequsTable, false);
            String label = "";
            // For smlx 4, a point with getRow() 0 at rowIndex 2 gets the label X1-2. Every other
            // smlx labels rows by list position, so the third point is labelled 3.
            if (this.gjObject.getSmlx() == 4) {
               label = OssRetryHelper.newBuilder("X").append(ceDian.getRow() + 1).append("-").append(rowIndex).toString();
            } else {
               label = String.valueOf(i + 1);
            }

            textView = (TextView)row.findViewById(R.id.gjy_detail_row_xh);
            textView.setText(label);
            textView = (TextView)row.findViewById(R.id.gjy_detail_row_wy);
            // A displacement of zero is shown as a dash instead of 0.
            textView.setText(ceDian.getWy() == 0 ? "-" : String.valueOf(ceDian.getWy()));
            textView = (TextView)row.findViewById(R.id.gjy_detail_row_hd);
            textView.setText(String.valueOf(ceDian.getHd()));
            textView = (TextView)row.findViewById(R.id.gjy_detail_row_zj);
            // The diameter column repeats the record-level getXzjzj value on every row; the value
            // does not come from the point.
            textView.setText(String.valueOf(this.gjObject.getXzjzj()));
            textView = (TextView)row.findViewById(R.id.gjy_detail_row_hg);
            textView.setText(ceDian.isHg() ? "√" : "×");
            if (this.gjObject.getSmlx() == 6 || this.gjObject.getSmlx() == 10) {
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_1_1);
               textView.setVisibility(View.VISIBLE);
               // Column slots map to array indexes in reading order: 1_1 is 0, 1_2 is 1, 2_1 is 2,
               // 2_2 is 3, 3_1 is 4 and 3_2 is 5. This mapping holds in every smlx branch.
               this.setValueText(textView, ceDian.getValue(), 0);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_1_2);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 1);
            }

            if (this.gjObject.getSmlx() == 7 || this.gjObject.getSmlx() == 8) {
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_1_1);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 0);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_1_2);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 1);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_2_1);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 2);
            }

            if (this.gjObject.getSmlx() == 5 || this.gjObject.getSmlx() == 9) {
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_1_1);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 0);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_1_2);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 1);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_2_1);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 2);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_2_2);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 3);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_3_1);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 4);
               textView = (TextView)row.findViewById(R.id.gjy_detail_row_3_2);
               textView.setVisibility(View.VISIBLE);
               this.setValueText(textView, ceDian.getValue(), 5);
            }

            this.xcequsTable.addView(row);
            // The reset happens after the row is labelled. A point with isHh true therefore closes
            // its group, and the next point starts again at 1. For example, isHh values false,
            // true, false give rowIndex 1, 2, then 1.
            if (ceDian.isHh()) {
               rowIndex = 1;
            } else {
               ++rowIndex;
            }
         }
      }

      // The second table has only the five base columns whatever smlx is. This table and its title
      // are hidden when there are no points, while the first table's visibility is never changed.
      if (this.gjObject.getYcequs() != null && this.gjObject.getYcequs().size() > 0) {
         View headerView = this.inflater.inflate(R.layout.gjy_cedian_view_row, this.ycequsTable, false);
         TextView textView = (TextView)headerView.findViewById(R.id.gjy_detail_row_xh);
         textView.setText("序号");
         textView = (TextView)headerView.findViewById(R.id.gjy_detail_row_wy);
         textView.setText("位移(mm)");
         textView = (TextView)headerView.findViewById(R.id.gjy_detail_row_hd);
         textView.setText("厚度(mm)");
         textView = (TextView)headerView.findViewById(R.id.gjy_detail_row_zj);
         textView.setText("直径(mm)");
         textView = (TextView)headerView.findViewById(R.id.gjy_detail_row_hg);
         textView.setText("合格");
         this.ycequsTable.addView(headerView);
         rowIndex = 1;

         for(int i = 0; i < this.gjObject.getYcequs().size(); ++i) {
            GjyCeDianObject ceDian = (GjyCeDianObject)this.gjObject.getYcequs().get(i);
            View rowView = this.inflater.inflate(R.layout.gjy_cedian_view_row, this.xcequsTable, false);
            String label = "";
            if (this.gjObject.getSmlx() == 4) {
               // The labelling rule is the same as in the first table but with the prefix Y, and
               // the diameter column below uses getYzjzj instead.
               label = OssRetryHelper.newBuilder("Y").append(ceDian.getRow() + 1).append("-").append(rowIndex).toString();
            } else {
               label = String.valueOf(i + 1);
            }

            textView = (TextView)rowView.findViewById(R.id.gjy_detail_row_xh);
            textView.setText(label);
            textView = (TextView)rowView.findViewById(R.id.gjy_detail_row_wy);
            textView.setText(ceDian.getWy() == 0 ? "-" : String.valueOf(ceDian.getWy()));
            textView = (TextView)rowView.findViewById(R.id.gjy_detail_row_hd);
            textView.setText(String.valueOf(ceDian.getHd()));
            textView = (TextView)rowView.findViewById(R.id.gjy_detail_row_zj);
            textView.setText(String.valueOf(this.gjObject.getYzjzj()));
            textView = (TextView)rowView.findViewById(R.id.gjy_detail_row_hg);
            textView.setText(ceDian.isHg() ? "√" : "×");
            this.ycequsTable.addView(rowView);
            if (!ceDian.isHh()) {
               ++rowIndex;
            } else {
               rowIndex = 1;
            }
         }

         this.ycequsTable.setVisibility(View.VISIBLE);
         this.ycequsTitle.setVisibility(View.VISIBLE);
      } else {
         this.ycequsTable.setVisibility(View.GONE);
         this.ycequsTitle.setVisibility(View.GONE);
      }

      // Bitmaps are cleared and the image area is hidden before loading, so a photo view with no
      // path shows nothing.
      this.photoView1.setImageBitmap(null);
      this.photoView2.setImageBitmap(null);
      this.photoView3.setImageBitmap(null);
      this.imageLayout.setVisibility(View.GONE);
      // Only the first photo path controls whether the image area is visible. The second and third
      // photos load into their views but do not make the area visible on their own.
      if (DateUtil.isNotEmpty(this.gjObject.getPhotoPath1())) {
         this.imageLayout.setVisibility(View.VISIBLE);
         QuxianRepository.loadImage(this, this.photoView1, this.gjObject.getPhotoPath1());
      }

      if (DateUtil.isNotEmpty(this.gjObject.getPhotoPath2())) {
         QuxianRepository.loadImage(this, this.photoView2, this.gjObject.getPhotoPath2());
      }

      if (DateUtil.isNotEmpty(this.gjObject.getPhotoPath3())) {
         QuxianRepository.loadImage(this, this.photoView3, this.gjObject.getPhotoPath3());
      }

   }

   /**
    * Writes values[index] as text, or "--" when the array is null, shorter than index + 1, or
    * holds 0 at that index. For example, values {12, 0} gives "12" for index 0 and "--" for
    * indexes 1 and 2.
    */
   public final void setValueText(TextView view, int[] values, int index) {
      String text;
      if (values != null && values.length > index && values[index] != 0) {
         text = String.valueOf(values[index]);
      } else {
         text = "--";
      }

      view.setText(text);
   }

   /**
    * Click handler for the photo views. Opens the pager with the photos that have a path, in order
    * 1, 2, 3, starting at the tapped photo's position among them.
    */
   public void imageView(View view) {
      // The unboxing cast depends on the tag set in onCreate; a view without that tag throws
      // NullPointerException here.
      int slot = (Integer)view.getTag(R.id.gjy_gjview_photo_index);
      // index is set to paths.size() just before the tapped slot's path is added, which gives that
      // photo's position among the photos present. For example, with photo 1 empty and photos 2
      // and 3 set, tapping slot 2 gives index 1. If the tapped slot has no path, index stays 0.
      int index = 0;
      ArrayList paths = new ArrayList();
      ArrayList remarks = new ArrayList();
      if (DateUtil.isNotEmpty(this.gjObject.getPhotoPath1())) {
         if (slot == 0) index = paths.size();
         paths.add(this.gjObject.getPhotoPath1());
         remarks.add(this.gjObject.getPhotoRemark1());
      }

      if (DateUtil.isNotEmpty(this.gjObject.getPhotoPath2())) {
         if (slot == 1) index = paths.size();
         paths.add(this.gjObject.getPhotoPath2());
         remarks.add(this.gjObject.getPhotoRemark2());
      }

      if (DateUtil.isNotEmpty(this.gjObject.getPhotoPath3())) {
         if (slot == 2) index = paths.size();
         paths.add(this.gjObject.getPhotoPath3());
         remarks.add(this.gjObject.getPhotoRemark3());
      }

      // Paths and remarks are added in pairs, so both arrays have the same length. toArray fills
      // the passed array because it is already exactly the right size.
      String[] pathArray = new String[paths.size()];
      String[] remarkArray = new String[paths.size()];
      pathArray = (String[])paths.toArray(pathArray);
      remarkArray = (String[])remarks.toArray(remarkArray);
      Intent intent = new Intent(this, ImagePagerActivity.class);
      intent.putExtra("image_urls", pathArray);
      intent.putExtra("image_remark", remarkArray);
      intent.putExtra("image_index", index);
      this.startActivity(intent);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      boolean handled;
      // The action-bar home button closes this screen; any other item is passed to the superclass.
      if (itemId == android.R.id.home) {
         this.finish();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

}
