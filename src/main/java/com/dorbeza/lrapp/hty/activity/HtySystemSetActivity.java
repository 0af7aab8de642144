/*
 * Shows a grid of system settings and reacts to taps on it. onCreate hands the icon arrays, keys
 * and labels to a SettingsAdapter and attaches itemClickListener, which branches on the tapped
 * position. Position 1 asks for confirmation and then deletes every row of two tables. Positions
 * 4, 5 and 6 open other activities. Positions 0 and 2 toggle an on/off flag kept in the private
 * "sysset" preferences and swap the tile icon to match.
 */
package com.dorbeza.lrapp.hty.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.base.BaseActivity;
import app.hty.dao.DatabaseHelper;
import app.hty.dao.ZenleviaDao;
import app.format.ApiService;
import app.hty.ui.IconTextHolder;
import app.hty.ui.SettingsAdapter;

import com.langrui.pms.R;

public class HtySystemSetActivity extends BaseActivity {
    public GridView gridView;
    /**
     * Normal-state icons; index i belongs to the grid tile at position i, the same index used for
     * icsSelect and sxs.
     */
    public Integer[] ics = new Integer[]{
            R.drawable.ckqdz_0,
            R.drawable.xgcs_0,
            R.drawable.scmwz_0,
            R.drawable.mrcs_0,
            R.drawable.sxx_0,
            R.drawable.cqqx_0,
            R.drawable.czlr_0,
    };
    /**
     * Selected-state icons, shown when the tile's flag in "sysset" is 1.
     */
    public Integer[] icsSelect = new Integer[]{
            R.drawable.ckqdz_1,
            R.drawable.xgcs_1,
            R.drawable.scmwz_1,
            R.drawable.mrcs_1,
            R.drawable.sxx_1,
            R.drawable.cqqx_1,
            R.drawable.czlr_0,
    };

    /**
     * Preference keys under which each tile's on/off flag is stored in "sysset", indexed by grid
     * position.
     */
    public String[] sxs = new String[]{
            "ckqdz","xgcs","scmwz","mrcs","sxx","cqqx","czlr"
    };
    public String[] names = new String[]{
            "查看强度值","清空数据","删除末尾值","默认参数","上下限","测强曲线","初值录入","设置密码","登陆密码"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_system_set);
        gridView = (GridView) this.findViewById(R.id.gridView1);
        SettingsAdapter adapter = new SettingsAdapter(this, ics, icsSelect, sxs, names);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Each tap opens the "sysset" preferences and an editor first, so the toggle branch can read
     * and write the tile's flag.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SharedPreferences pref=getSharedPreferences("sysset", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
           if (position == 1) {
               AlertDialog.Builder builder = new AlertDialog.Builder(HtySystemSetActivity.this, AlertDialog.THEME_HOLO_LIGHT);
               builder.setTitle("清空数据");
               builder.setMessage("确定要清空所有数据？清空后，数据无法恢复！");
               builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       ZenleviaDao.getInstance();
                       // Passing null for both the where clause and its arguments makes delete
                       // remove every row of the table.
                       DatabaseHelper.getInstance().getWritableDatabase().delete("hty_zenlevia", null, null);
                       ApiService.getInstance();
                       DatabaseHelper.getInstance().getWritableDatabase().delete("hty_cequ", null, null);
                   }
               });
               builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {

                   }
               });
               builder.show();
            }  else if (position == 3) {
                Intent recoveryIntent = new Intent();
            } else if (position == 4) {
                Intent intent = new Intent();
                intent.setClass(HtySystemSetActivity.this, HtyMaxOrMinActivity.class);
                startActivity(intent);
            }else if (position == 5) {
                Intent intent = new Intent();
                intent.setClass(HtySystemSetActivity.this, HtyCqqxSetActivity.class);
                startActivity(intent);
            }else if (position == 6) {
                Intent intent = new Intent();
                intent.setClass(HtySystemSetActivity.this, HtyChuzhixieruActivity.class);
                startActivity(intent);
            } else if (position == 7) {
                Intent intent = new Intent();
            } else if (position == 8) {
                Intent intent = new Intent();
            } else{
                // A stored value of -1 means the key is absent, so the flag is seeded to 0 before
                // the toggle reads it.
                if (pref.getInt(sxs[position],-1)==-1){
                    editor.putInt(sxs[position],0);
                    editor.commit();
                }
                Log.i("test_jht",position+"");
                // Example: the first tap on position 0 finds "ckqdz" missing, seeds it to 0, reads
                // 0 here, then shows icsSelect[0] and stores 1; a second tap reads 1 and restores
                // ics[0] and 0.
                int flag = pref.getInt(sxs[position],0);
                // The adapter keeps an IconTextHolder as the tile view's tag, so its icon can be
                // changed in place without rebinding the grid.
                IconTextHolder holder = (IconTextHolder) view.getTag();
                if (flag==0){
                    holder.icon.setBackgroundResource(icsSelect[position]);
                    editor.putInt(sxs[position],1);
                    editor.commit();
                }else{
                    editor.putInt(sxs[position],0);
                    editor.commit();
                    holder.icon.setBackgroundResource(ics[position]);
                }
            }
        }

    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
