/*
 * Loads the preference screen from XML, keeps the switch, the two text preferences and the count
 * item in fields, and listens for changes to the first three. Each change sets a new summary,
 * shows a waiting dialog held in the dialog field, and starts an ActionTask with the preference
 * key and the new value as strings; its answer returns through ApiResultCallback with this
 * fragment.
 */
package com.dorbeza.lrapp.wxcw.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.langrui.pms.R;

import app.csy.ActionTask;
import app.hty.ui.ApiResultCallback;
import app.update.DialogHelper;

/**
 * The module's settings, each change saved to the server (api/common/cfg/update).
 */
public class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    public SwitchPreference yujingSwitch;
    public EditTextPreference yujiangUpPref;
    public EditTextPreference yujiangDownPref;
    public Preference deviceCountItem;
    public Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wxcw_preferences);
        // The casts and the listener calls below assume the XML defines these keys with these
        // preference types; a missing key gives null and then fails at the
        // setOnPreferenceChangeListener lines.
        yujingSwitch = (SwitchPreference) findPreference("assignYujing");
        yujiangUpPref = (EditTextPreference) findPreference("lookYujiangUp");
        yujiangDownPref = (EditTextPreference) findPreference("lookYujiangDown");
        deviceCountItem = findPreference("deviceCount");
        yujingSwitch.setOnPreferenceChangeListener(this);
        yujiangUpPref.setOnPreferenceChangeListener(this);
        yujiangDownPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // For the switch, newValue is a Boolean, so value becomes "true" or "false". For the text
        // fields it is the typed text, so "45" shows as the summary "45°C" and an empty entry
        // clears the summary.
        String value = newValue.toString();
        if (preference == yujingSwitch) {
            yujingSwitch.setSummary((Boolean) newValue ? "已开启预警" : "已关闭预警");
        } else {
            preference.setSummary(value.isEmpty() ? "" : value + "°C");
        }
        dialog = DialogHelper.showWaitingDialog(getActivity(), "正在保存...");
        new ActionTask(new ApiResultCallback(this, 2)).execute(new String[] {preference.getKey(), value});
        // Returning true lets the preference keep the new value before the server has answered.
        return true;
    }
}
