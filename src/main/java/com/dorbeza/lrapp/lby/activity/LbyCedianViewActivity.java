/*
 * Shows one component read-only: its header fields, up to three photos and a table of measurement
 * points. onCreate reads the component id from the intent, fetches the component from DataManager,
 * fills the text views, loads each photo that has a path and builds the table rows. Clicking a
 * photo runs imageView, which collects only the photos that have paths and opens
 * ImagePagerActivity at the page matching the clicked slot. The component and the inflater are set
 * in onCreate, and every later step, including imageView, depends on them.
 */
package com.dorbeza.lrapp.lby.activity;

import app.format.DataManager;
import app.format.OssRetryHelper;

import app.base.BaseActivity;
import app.shape.QuxianRepository;
import app.util.DateUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.ImagePagerActivity;
import com.dorbeza.lrapp.lby.object.LbyCeDianObject;
import com.dorbeza.lrapp.lby.object.LbyZenleviaObject;

import java.util.ArrayList;
import java.util.List;

public class LbyCedianViewActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    public Long gjId;
    public LbyZenleviaObject component;
    public LayoutInflater inflater;

    @BindView(R.id.dyh)
    public TextView dyh;
    @BindView(R.id.lh)
    public TextView lh;
    @BindView(R.id.lc)
    public TextView lc;
    @BindView(R.id.zxbw)
    public TextView zxbw;
    @BindView(R.id.gjmc)
    public TextView gjmc;
    @BindView(R.id.gjbh)
    public TextView gjbh;
    @BindView(R.id.cq_table)
    public TableLayout cqTable;
    @BindView(R.id.lby_gjview_image_layout)
    public LinearLayout imageLayout;
    @BindView(R.id.lby_gjview_image1)
    public ImageView image1;
    @BindView(R.id.lby_gjview_image2)
    public ImageView image2;
    @BindView(R.id.lby_gjview_image3)
    public ImageView image3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "gjid" extra yields 0; the lookup result is used below without a null check,
        // so the id must name a component that exists.
        gjId = getIntent().getLongExtra("gjid", 0L);
        component = DataManager.getInstance().getZenleviaById(gjId);
        // Kept so the table loop below can inflate one row view per measurement point.
        this.inflater = LayoutInflater.from(this);

        this.setContentView(R.layout.lby_cedian_view);
        // Each image carries its fixed slot number, 0 to 2. imageView maps this to the
        // starting page.
        image1.setTag(R.id.lby_gjview_photo_index, 0);
        // The tags must stay 0, 1 and 2 in that order, because imageView compares them with its
        // slot tests.
        image2.setTag(R.id.lby_gjview_photo_index, 1);
        image3.setTag(R.id.lby_gjview_photo_index, 2);
        gjbh.setText(component.getGjbh());
        gjmc.setText(OssRetryHelper.newBuilder("构件名称：")
                .append(component.getGjmc()).toString());
        zxbw.setText(component.getZxbw());
        lh.setText(component.getLh());
        dyh.setText(component.getDyh());
        lc.setText(component.getLc());
        // Cleared first so a slot without a path shows no picture.
        image1.setImageBitmap(null);
        image2.setImageBitmap(null);
        image3.setImageBitmap(null);
        // The image strip becomes visible when any of the three photos has a path.
        imageLayout.setVisibility(View.GONE);
        if (DateUtil.isNotEmpty(component.getPhotoPath1())) {
            imageLayout.setVisibility(View.VISIBLE);
            QuxianRepository.loadImage(this, image1, component.getPhotoPath1());
        }
        if (DateUtil.isNotEmpty(component.getPhotoPath2())) {
            imageLayout.setVisibility(View.VISIBLE);
            QuxianRepository.loadImage(this, image2, component.getPhotoPath2());
        }
        if (DateUtil.isNotEmpty(component.getPhotoPath3())) {
            imageLayout.setVisibility(View.VISIBLE);
            QuxianRepository.loadImage(this, image3, component.getPhotoPath3());
        }

        // Emptied before any rows are added; when the point list is null or empty, the table stays
        // empty and no header appears.
        cqTable.removeAllViews();
        if (component.getCd() != null && component.getCd().size() > 0) {
            // The header reuses the row layout, so its columns line up with the data rows.
            View headerRow = inflater.inflate
                    (R.layout.lby_cedian_view_row, cqTable, false);
            TextView headerXh = headerRow.findViewById(R.id.lby_goujianview_detail_child_row_xh);
            TextView headerHd = headerRow.findViewById(R.id.lby_goujianview_detail_child_row_hd);
            TextView headerPc = headerRow.findViewById(R.id.lby_goujianview_detail_child_row_pc);
            TextView headerXdpc = headerRow.findViewById(R.id.lby_goujianview_detail_child_row_xdpc);
            TextView headerHg = headerRow.findViewById(R.id.lby_goujianview_detail_child_row_hg);
            headerXh.setText("序号");
            headerHd.setText("厚度(mm)");
            headerPc.setText("偏差(mm)");
            headerXdpc.setText("相对偏差(%)");
            headerHg.setText("合格");
            cqTable.addView(headerRow);
            for (int i = 0; i < component.getCd().size(); i++) {
                LbyCeDianObject ceDianObject = component.getCd().get(i);
                View row = inflater.inflate
                        (R.layout.lby_cedian_view_row, cqTable, false);
                TextView xh = row.findViewById(R.id.lby_goujianview_detail_child_row_xh);
                TextView hd = row.findViewById(R.id.lby_goujianview_detail_child_row_hd);
                TextView pc = row.findViewById(R.id.lby_goujianview_detail_child_row_pc);
                TextView xdpc = row.findViewById(R.id.lby_goujianview_detail_child_row_xdpc);
                TextView hg = row.findViewById(R.id.lby_goujianview_detail_child_row_hg);
                // Numbering starts at 1 for display, although the list index starts at 0.
                xh.setText(String.valueOf(i + 1));
                hd.setText(String.valueOf(ceDianObject.getHd()));
                pc.setText(String.valueOf(ceDianObject.getPc()));
                // Two decimals in the default locale, so 12.345 shows as "12.35" and some locales
                // use a comma as the separator.
                xdpc.setText(String.format("%.2f", ceDianObject.getXdpc()));
                // Only 0 shows as a pass mark; any other value shows as a cross.
                hg.setText(ceDianObject.getHg() == 0 ? "√" : "×");
                cqTable.addView(row);
            }
        }
    }

    /**
     * Click handler for the three images. The tag counts fixed slots and is shifted past empty
     * slots to index the lists below, which hold only non-empty paths in slot order.
     */
    public void imageView(View view) {
        int slot = (int) view.getTag(R.id.lby_gjview_photo_index);
        // Example: path1 empty, path2 and path3 set, and image3 clicked (slot 2). The first test
        // removes one from index, leaving 1, and path2 is present. The lists become [path2,
        // path3], and index 1 opens path3.
        int index = slot;
        List<String> imageUrl = new ArrayList<>();
        List<String> imageRemark = new ArrayList<>();
        if (DateUtil.isNotEmpty(component.getPhotoPath1())) {
            imageUrl.add(component.getPhotoPath1());
            imageRemark.add(component.getPhotoRemark1());
        } else if (slot > 0) {
            index--;
        }
        if (DateUtil.isNotEmpty(component.getPhotoPath2())) {
            imageUrl.add(component.getPhotoPath2());
            imageRemark.add(component.getPhotoRemark2());
        } else if (slot > 1) {
            index--;
        }
        // No further step subtracts for the third photo, since no slot comes after it.
        if (DateUtil.isNotEmpty(component.getPhotoPath3())) {
            imageUrl.add(component.getPhotoPath3());
            imageRemark.add(component.getPhotoRemark3());
        }
        // The arrays are sized to match the lists; URLs and remarks are added in pairs, so both
        // arrays line up entry by entry.
        String[] urls = new String[imageUrl.size()];
        String[] remarks = new String[imageUrl.size()];
        urls = imageUrl.toArray(urls);
        remarks = imageRemark.toArray(remarks);
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_remark", remarks);
        intent.putExtra("image_index", index);
        this.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true consumes the home event, so the base class does not handle it again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
