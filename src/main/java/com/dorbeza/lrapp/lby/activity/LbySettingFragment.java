/*
 * Builds the settings screen from an XML preference resource and reacts to two of its entries.
 * onCreate looks up the "about" and "chuzhi" preferences by key and registers this fragment as
 * their click listener. onPreferenceClick tells them apart by identity: it opens the about screen
 * directly and puts LbyChuzhiActivity behind a password dialog.
 */
package com.dorbeza.lrapp.lby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.langrui.pms.R;

import app.update.DialogHelper;

/**
 * 设置界面.
 */
public class LbySettingFragment extends PreferenceFragment  implements Preference.OnPreferenceClickListener{
    /**
     * Both references are set in onCreate and compared by identity in onPreferenceClick.
     */
    public Preference aboutPreference, chuzhiPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局管理器
        addPreferencesFromResource(R.xml.lby_setting_preferences);
        //获取存储偏好
        aboutPreference = getPreferenceManager().findPreference("lby_setting_about");
        aboutPreference.setOnPreferenceClickListener(this);
        chuzhiPreference = getPreferenceManager().findPreference("lby_setting_chuzhi");
        chuzhiPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        //关于系统
        if (preference == aboutPreference) {
            Intent intent = new Intent(getActivity(), LbyAboutActivity.class);
            getActivity().startActivity(intent);
        }else if(preference==chuzhiPreference) {
            // The dialog body comes from passwd_dlg, and its editText1 holds the typed password,
            // which is read only when the confirm button is pressed.
            LayoutInflater factory = LayoutInflater.from(getContext());//提示框
            final View view = factory.inflate(R.layout.passwd_dlg, null);
            final EditText passwordInput = (EditText) view.findViewById(R.id.editText1);//获得输入框对象

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("请输入密码").setView(view);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加"确定"按钮
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // The typed text is compared with a fixed string. A match opens
                    // LbyChuzhiActivity, anything else shows an error alert, and the dialog closes
                    // in either case.
                    if("666666".equals(passwordInput.getText().toString())){
                        Intent intent = new Intent(getActivity(), LbyChuzhiActivity.class);
                        getActivity().startActivity(intent);
                    }else{
                        DialogHelper.showAlertMessage(getContext(), "密码错误！");
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
        // Returning false leaves the click unconsumed, so the default preference handling still
        // runs after this.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
