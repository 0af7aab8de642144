/*
 * Fragment for a navigation drawer of sampling inputs: onCreateView inflates the drawer layout,
 * caches each EditText in a public field and wires a button that opens GongchengActivity for a
 * result. The getters read the edits live, so they work only after onCreateView has run. The host
 * must set drawerLayout and drawerView before openDrawer does anything. In mode 2 the query button
 * is hidden and four text fields are made focusable for typing, and the sound speed field is
 * corrected to 300–8000 whenever it loses focus.
 */
package com.dorbeza.lrapp.csy.activity;

import com.dorbeza.lrapp.base.activity.GongchengActivity;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.langrui.pms.R;

import app.session.AppApplication;
import app.util.DateUtil;

public class CsyCaiyangNavigationFragment extends Fragment implements View.OnFocusChangeListener {

	public LinearLayout drawerRoot;
	public EditText sybhEdit=null;
	public EditText jcxmEdit=null;
	public EditText wtbhEdit=null;
    public EditText gcmcEdit=null;
    public EditText gjmcEdit=null;
    public EditText gjbwEdit=null;
    public EditText sfEdit=null;
	public EditText lhEdit=null;
	public EditText dyhEdit=null;
	public EditText lcEdit=null;
	public EditText qmEdit=null;

	public DrawerLayout drawerLayout;

	public View drawerView;

	/**
	 * Reads the current text directly, so gjmcEdit must already be set by onCreateView or this
	 * throws NullPointerException.
	 */
	public String getGjmc() {
		return gjmcEdit.getText().toString();
	}

	/**
	 * Returns null for blank text, otherwise the parsed number; for example "3500" gives 3500.
	 * Text that is not a whole number makes Integer.valueOf throw NumberFormatException.
	 */
	public Integer getSoundSpeed(){
		String s=sfEdit.getText().toString();
		if(DateUtil.isBlank(s)){
			return null;
		}
		return Integer.valueOf(s);
	}

	public String getWtbh() {
		return wtbhEdit.getText().toString();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers the fragment to take part in the host's options menu callbacks.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		drawerRoot = (LinearLayout) inflater.inflate(R.layout.csy_caiyang_navigation_drawer, container, false);
		gcmcEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_gcmc);
		wtbhEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_wtbh);
        gjmcEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_gjmc);
        gjbwEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_gjbw);
        sfEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_sf);
		// Only the sound speed field gets this listener, so the cast to EditText in onFocusChange
		// holds.
		sfEdit.setOnFocusChangeListener(this);
		qmEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_qm);
		lhEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_lh);
		dyhEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_dyh);
		lcEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_lc);

		sybhEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_sybh);
		jcxmEdit=(EditText) drawerRoot.findViewById(R.id.csy_caiyang_edit_jcxm);
		Button querygcButton=(Button) drawerRoot.findViewById(R.id.csy_caiyang_button_querygc);
		// The project and test come back to the sampling screen as request 4.
		querygcButton.setOnClickListener(v -> GongchengActivity.startForResult(getActivity(), 4, "csy", true));
		// Only when mode is 2 is the query button hidden and the wtbh, gcmc, sybh and jcxm edits
		// made focusable with a visible cursor; in other modes they keep whatever the layout gives
		// them.
		boolean isMode2= AppApplication.mode==2;
		if(isMode2){
			querygcButton.setVisibility(View.GONE);
			wtbhEdit.setFocusable(true);
			wtbhEdit.setFocusableInTouchMode(true);
			wtbhEdit.setCursorVisible(true);
            gcmcEdit.setFocusable(true);
            gcmcEdit.setFocusableInTouchMode(true);
            gcmcEdit.setCursorVisible(true);

			sybhEdit.setFocusable(true);
			sybhEdit.setFocusableInTouchMode(true);
			sybhEdit.setCursorVisible(true);

			jcxmEdit.setFocusable(true);
			jcxmEdit.setFocusableInTouchMode(true);
			jcxmEdit.setCursorVisible(true);


        }

		return drawerRoot;
	}


	/**
	 * Does nothing while drawerLayout is null; drawerView must be a drawer child of that layout,
	 * or DrawerLayout throws IllegalArgumentException.
	 */
	public void openDrawer(){
		if(drawerLayout!=null){
			drawerLayout.openDrawer(drawerView);
		}
	}


	@Override
	public void onDetach() {

		super.onDetach();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Checks only when focus leaves the field, so the user can type freely and the value is
		// corrected afterwards.
		if(!hasFocus){
			Integer minSpeed=300;
			Integer maxSpeed=8000;
			EditText et=(EditText)view;
			String soundSpeedDes=et.getText().toString();
			if(DateUtil.isBlank(soundSpeedDes)){
				return;
			}

			// clamp the entered sound speed into [minSpeed, maxSpeed]
			int soundSpeed=Integer.parseInt(soundSpeedDes);
			// For example, 120 becomes 300 with a toast, 9000 becomes 8000 with a toast, and 4000
			// is left as entered. Non-numeric text makes parseInt throw NumberFormatException.
			if(soundSpeed<minSpeed){
				AppApplication.showToast("声速值不能低于"+minSpeed);
				et.setText(minSpeed+"");
				return;
			}
			if(soundSpeed>maxSpeed){
				AppApplication.showToast("声速值不能高于"+maxSpeed);
				et.setText(maxSpeed+"");
				return;
			}

		}
	}
}
