/*
 * A drawer fragment that holds the form for sampling data: an experiment number, an inspection
 * item and nine more text fields, plus the two table rows around the first two. onCreateView
 * inflates the drawer layout and stores every field and row in public fields, so the host activity
 * reads and changes them directly. These fields stay null until onCreateView has run, so reads
 * such as getWtbh must come after the view exists. The attach, detach and configuration callbacks
 * only call up to the base class.
 */
package com.dorbeza.lrapp.lby.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.langrui.pms.R;

/**
 * @comments : 采样侧边栏
 */
public class LbyCaiyangNavigationFragment extends Fragment  {

    public View rootView;
    public DrawerLayout drawerLayout;
    public View placeholderView;

    public EditText sybhEdit=null;   //试验编号
    public EditText jcxmEdit=null;   //检测项目
    /**
     * Null until onCreateView assigns it; the fields below follow the same rule.
     */
    public EditText wtbhEdit = null;
    public EditText gjlxEdit = null;
    public EditText gjmcEdit = null;
    public EditText sjhdEdit = null;
    public EditText zxbwEdit = null;
    public EditText gcmcEdit = null;
    public EditText lhEdit = null;
    public EditText dyhEdit = null;
    public EditText lcEdit = null;

    /**
     * Rows are kept next to their edit fields so a caller can work on the whole row, label
     * included.
     */
    public TableRow jcxmRow = null;
    public TableRow sybhRow = null;

    /**
     * Returns the current text, possibly empty; it throws if the view has not been created yet.
     */
    public String getWtbh(){
        return wtbhEdit.getText().toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the options menu callbacks.
        setHasOptionsMenu(true);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        rootView = inflater.inflate(
                R.layout.lby_caiyang_navigation_drawer, container, false);

        sybhEdit =  rootView.findViewById(R.id.lby_caiyang_edit_sybh);
        jcxmEdit =  rootView.findViewById(R.id.lby_caiyang_edit_jcxm);
        wtbhEdit =  rootView.findViewById(R.id.edit_wtbh);
        gjlxEdit =  rootView.findViewById(R.id.edit_gjlx);
        gjmcEdit =  rootView.findViewById(R.id.edit_gjmc);
        sjhdEdit =  rootView.findViewById(R.id.edit_sjhd);
        zxbwEdit =  rootView.findViewById(R.id.edit_zxbw);
        gcmcEdit =  rootView.findViewById(R.id.edit_gcmc);
        lhEdit =  rootView.findViewById(R.id.edit_lh);
        dyhEdit =  rootView.findViewById(R.id.edit_dyh);
        lcEdit =  rootView.findViewById(R.id.edit_lc);
        jcxmRow = rootView.findViewById(R.id.lby_caiyang_jcxm_row);
        sybhRow = rootView.findViewById(R.id.lby_caiyang_sybh_row);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
