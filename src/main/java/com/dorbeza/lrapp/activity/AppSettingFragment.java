/*
 * Preference screen for the server address, a unit code and voice announcements, loaded from
 * R.xml.preferences. onResume shows each stored value as its summary and attaches this fragment as
 * the change listener. onPause detaches it, so changes are handled only while the screen is
 * visible. onPreferenceChange validates the server address and passes it to HttpClient, and
 * updates the summaries for the other keys.
 */
package com.dorbeza.lrapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.update.DialogHelper;
import app.util.HttpClient;

import com.langrui.pms.R;

/**
 * 配置项Fragment
 * 
 */
public class AppSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	
	public Preference ipPreference;
	
	public Preference dwdmPreference;
	
	public Preference voicePreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preferences);
		
		//修改IP地址
		this.ipPreference = getPreferenceManager().findPreference("setting_ip");
		this.dwdmPreference = getPreferenceManager().findPreference("setting_dwdm");
		this.voicePreference = getPreferenceManager().findPreference("setting_yybb");
	}

	@Override
	public void onResume() {
		super.onResume();
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		// Until a server address has been saved, the summary shows HttpClient.defaultIp.
		this.ipPreference.setSummary(pref.getString("setting_ip", HttpClient.defaultIp));
		this.dwdmPreference.setSummary(pref.getString("setting_dwdm", ""));
		this.voicePreference.setSummary(pref.getBoolean("setting_yybb", false) ? "开启语音" : "关闭语音");

		this.ipPreference.setOnPreferenceChangeListener(this);
		this.dwdmPreference.setOnPreferenceChangeListener(this);
		this.voicePreference.setOnPreferenceChangeListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		this.ipPreference.setOnPreferenceChangeListener(null);
		this.dwdmPreference.setOnPreferenceChangeListener(null);
		this.voicePreference.setOnPreferenceChangeListener(null);
	}

	/**
	 * Returning true lets the new value be saved; returning false, as for a bad address, keeps the
	 * old one.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("setting_ip")) {
			//修改服务器IP,并验证是否符合IP的格式
			String host = newValue.toString();
			if (host.startsWith("http://") || host.startsWith("https://")) {
				this.ipPreference.setSummary(host);
				HttpClient.setServerAddress(host);
			} else {
				DialogHelper.showAlertMessage(this.getActivity(), "修改失败：服务器IP地址格式不正确");
				return false;
			}
		} else if (key.equals("setting_dwdm")) {
		    //单位代码
			String value = newValue.toString();
			this.dwdmPreference.setSummary(value);
		} else if (key.equals("setting_zdsc")) {
			Boolean value = (Boolean) newValue;
		} else if (key.equals("setting_yybb")) {
		    //是否开启语音播报
			Boolean value = (Boolean) newValue;
			this.voicePreference.setSummary(value ? "开启语音" : "关闭语音");
		}
		return true;
	}

}
