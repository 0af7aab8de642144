/*
 * Inflates a drawer form of ten EditText fields and a query button, and offers getters for two
 * fields' text. In mode 2 the query button is hidden and four fields are made focusable and show a
 * cursor. The fields are null until onCreateView runs, so the getters only work after the view
 * exists. openDrawer does nothing until drawerLayout is set.
 */
package com.dorbeza.lrapp.cky.activity;

import android.os.Bundle;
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

/**
 * 采样界面的导航抽屉页面
 */
public class CkyCaiyangNavigationFragment extends Fragment{
    /**
     * drawerView and drawerLayout are never assigned in this class, and openDrawer() relies on
     * them being set from outside.
     */
    public View drawerView;
    public DrawerLayout drawerLayout;
    /**
     * The root is inflated with attachToRoot false and returned from onCreateView, so the fragment
     * manager attaches it.
     */
    public LinearLayout navigationView;

    /**
     * Each field stays null until onCreateView looks it up in navigationView.
     */
    public EditText simNumberEdit = null;
    public EditText checkItemEdit = null;
    public EditText entrustNumberEdit = null;
    public EditText projectNameEdit = null;
    public EditText bridgeNameEdit = null;
    public EditText spanPositionEdit = null;
    public EditText pierNumberEdit = null;
    public EditText drawingNumberEdit = null;
    public EditText mileageEdit = null;
    public EditText signatureEdit = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasOptionsMenu(true) makes the fragment receive the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        navigationView = (LinearLayout) layoutInflater.inflate(R.layout.cky_caiyang_navigation_drawer, viewGroup, false);
        projectNameEdit = navigationView.findViewById(R.id.cky_caiyang_edit_gcmc);
        entrustNumberEdit = navigationView.findViewById(R.id.cky_caiyang_edit_wtbh);
        bridgeNameEdit = navigationView.findViewById(R.id.cky_caiyang_edit_gjmc);
        spanPositionEdit = navigationView.findViewById(R.id.cky_caiyang_edit_gjbw);
        signatureEdit = navigationView.findViewById(R.id.cky_caiyang_edit_qm);
        pierNumberEdit = navigationView.findViewById(R.id.cky_caiyang_edit_lh);
        drawingNumberEdit = navigationView.findViewById(R.id.cky_caiyang_edit_dyh);
        mileageEdit = navigationView.findViewById(R.id.cky_caiyang_edit_lc);
        simNumberEdit = navigationView.findViewById(R.id.cky_caiyang_edit_sybh);
        checkItemEdit = navigationView.findViewById(R.id.cky_caiyang_edit_jcxm);
        Button getGcButton = navigationView.findViewById(R.id.cky_caiyang_button_querygc);

        // Only mode 2 changes these views. In any other mode, the query button and the focus
        // settings stay as the layout defines them.
        if (AppApplication.mode == 2) {
            getGcButton.setVisibility(View.GONE);
            entrustNumberEdit.setFocusable(true);
            entrustNumberEdit.setFocusableInTouchMode(true);
            entrustNumberEdit.setCursorVisible(true);

            projectNameEdit.setFocusable(true);
            projectNameEdit.setFocusableInTouchMode(true);
            projectNameEdit.setCursorVisible(true);

            simNumberEdit.setFocusable(true);
            simNumberEdit.setFocusableInTouchMode(true);
            simNumberEdit.setCursorVisible(true);

            checkItemEdit.setFocusable(true);
            checkItemEdit.setFocusableInTouchMode(true);
            checkItemEdit.setCursorVisible(true);
        }
        return navigationView;
    }

    /**
     * Reads the live text of the field; calling it before onCreateView fails because the field is
     * still null.
     */
    public String getBridgeName() {
        return bridgeNameEdit.getText().toString();
    }

    public String getEntrustNumber() {
        return entrustNumberEdit.getText().toString();
    }

    /**
     * Opens the drawer only when drawerLayout is not null.
     */
    public void openDrawer(){
        if(drawerLayout!=null){
            drawerLayout.openDrawer(drawerView);
        }
    }
}
