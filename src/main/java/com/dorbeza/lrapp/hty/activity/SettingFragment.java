/*
 * Shows the settings screen loaded from hty_setting_preferences and keeps the summaries of the
 * voice and formula entries in step with their values. The two preferences are looked up in
 * onCreate. onResume sets their summaries from the stored values and registers this fragment as
 * their change listener, and onPause removes it, so changes are only handled while the fragment is
 * resumed. onPreferenceChange always returns true, so every new value is saved.
 */
package com.dorbeza.lrapp.hty.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.session.AppApplication;
import app.util.HttpClient;

import com.langrui.pms.R;

public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {


    public Preference voicePreference;

    public Preference formulaPreference;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.hty_setting_preferences);
        formulaPreference = getPreferenceManager().findPreference("setting_hty_jsff");
        voicePreference = getPreferenceManager().findPreference("setting_yybb");
    }

    @Override
    public void onPause() {
        super.onPause();
        //unregister the OnPreferenceChangeListener
        voicePreference.setOnPreferenceChangeListener(null);
        formulaPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String key = preference.getKey();
        // A change to "setting_ip" passes the new value to HttpClient as the server address.
        if (key.equals("setting_ip")) {
            HttpClient.setServerAddress(value.toString());
        } else if (key.equals("setting_dwdm")) {

        } else if (key.equals("setting_zdsc")) {
            Boolean autoUpload = (Boolean) value;

        } else if (key.equals("setting_yybb")) {
            Boolean isVoice = (Boolean) value;
            voicePreference.setSummary(isVoice ? "开启语音" : "关闭语音");
        }else if (key.equals("setting_hty_jsff")){
            // The value "0" shows the table-method label and any other value shows the formula
            // label; the same rule is used in onResume.
            formulaPreference.setSummary("0".equals(value) ? "查表法" : "公式法");
            boolean isUseTable = "0".equals(value);
            String targetDir = AppApplication.imageDir;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If "setting_hty_jsff" has never been stored, the default "1" shows the formula label.
        formulaPreference.setSummary("0".equals(preferences.getString("setting_hty_jsff", "1")) ? "查表法" : "公式法");
        boolean b = preferences.getBoolean("setting_yybb", false);
        voicePreference.setSummary(b ? "开启语音" : "关闭语音");
        //register the OnPreferenceChangeListener
        voicePreference.setOnPreferenceChangeListener(this);
        formulaPreference.setOnPreferenceChangeListener(this);
    }
}
