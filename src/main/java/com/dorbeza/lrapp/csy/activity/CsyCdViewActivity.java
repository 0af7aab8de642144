/*
 * Screen for one crack's measuring points: onCreate reads a serialized CrackObject from the
 * "crack" intent extra, fills the list view through CedianListAdapter and writes the crack's
 * number, point count and average and maximum depth into four labels. onItemClick builds a string
 * array from imagesList and starts ImagePagerActivity with it and the clicked row position. The
 * @BindView fields must be bound before onCreate uses them.
 */
package com.dorbeza.lrapp.csy.activity;

import app.base.BaseActivity;
import app.cytarex.CedianListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.base.activity.ImagePagerActivity;
import com.dorbeza.lrapp.csy.object.CedianObject;
import com.dorbeza.lrapp.csy.object.CrackObject;

import java.util.ArrayList;
import java.util.List;

public class CsyCdViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.csy_detail_list)
    public ListView listView;

    @BindView(R.id.csy_detail_lf_title)
    public TextView lfTitle;

    @BindView(R.id.csy_detail_cd_title) public TextView cdTitle;

    public List<CedianObject> cedianList=null;

    public CrackObject crack;

    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.csy_detail_cd_pjfs)
    public TextView pjfs;
    @BindView(R.id.csy_detail_cd_zdfs)
    public TextView zdfs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.csy_zenlevia_view_cd_view);

        Intent intent = getIntent();
        // The extra must be present and hold a CrackObject; when it is absent crack is null and
        // the next line throws NullPointerException.
        crack = (CrackObject) intent.getSerializableExtra("crack");

        cedianList=crack.getCedianList();

        // The adapter receives the crack's own list, so the rows follow that list's order and
        // size.
        CedianListAdapter cedianListAdapter=new CedianListAdapter(this,R.layout.csy_zenlevia_view_cd_listview_item,cedianList);
        listView.setAdapter(cedianListAdapter);

        lfTitle.setText("裂缝编号："+crack.getBh());
        cdTitle.setText("测点数量："+crack.getCedianCount()+"个");
        pjfs.setText("平均缝深："+crack.getPjsd()+"(mm)");
        zdfs.setText("最大缝深："+crack.getZdsd()+"(mm)");

    }

    /**
     * Public, returning void and taking a View, the signature required for a method named by an
     * android:onClick attribute in layout XML.
     */
    public void quit(View v){
        finish();
    }

    /**
     * Sends the clicked row position as image_index along with the image_urls array, under those
     * two extra keys.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        List<String> imagesList = new ArrayList<>();
        List<CedianObject> cedianList = crack.getCedianList();
        for(CedianObject cedian:cedianList){
        }
        // toArray fills the array sized to the list, so images keeps the list's order.
        String[] images=new String[imagesList.size()];
        images = imagesList.toArray(images);
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
