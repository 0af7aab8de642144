/*
 * Navigation drawer fragment that inflates a form of EditText fields and exposes each field, plus
 * two table rows, as public members for the hosting code to read or fill. These view references
 * are null until onCreateView has run, so they can only be used after the fragment's view exists.
 * onActivityCreated registers the fragment with the options menu. The remaining lifecycle
 * overrides mostly just call through to the superclass.
 */
package com.dorbeza.lrapp.gjy.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.langrui.pms.R;

public class GjyCaiyangNavigationFragment extends Fragment {
   public DrawerLayout drawerLayout;
   public LinearLayout contentLayout;
   public View navigationView;
   /**
    * Each of these fields stays null until onCreateView assigns it from the inflated layout.
    */
   public EditText sybhEdit = null;
   public EditText jcxmEdit = null;
   public EditText wtbhEdit = null;
   public EditText gcmcEdit = null;
   public EditText gjmcEdit = null;
   public EditText gjbwEdit = null;
   public EditText lhEdit = null;
   public EditText dyhEdit = null;
   public EditText lcEdit = null;
   public EditText qmEdit = null;
   public EditText xzzEdit = null;
   public EditText dkhdEdit = null;
   /**
    * These are row containers found by their own ids, separate from the sybh and jcxm edit fields.
    */
   public TableRow sybhRow, jcxmRow;

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Without this flag the framework does not call the fragment's options-menu callbacks.
      this.setHasOptionsMenu(true);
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
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      PreferenceManager.getDefaultSharedPreferences(this.getActivity());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // The view is inflated with attachToRoot false because the fragment framework adds the
      // returned view to the container itself. Attaching it here as well would give the view a
      // parent twice.
      this.contentLayout = (LinearLayout)inflater.inflate(R.layout.gjy_caiyang_navigation_drawer, group, false);
      // Each lookup casts findViewById on the inflated root. An id missing from the layout leaves
      // the field null, and a view of another type throws ClassCastException.
      this.gcmcEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_gcmc);
      this.wtbhEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_wtbh);
      this.gjmcEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_gjmc);
      this.gjbwEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_gjbw);
      this.qmEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_qm);
      this.lhEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_lh);
      this.dyhEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_dyh);
      this.lcEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_lc);
      this.xzzEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_xzz);
      this.dkhdEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_dkhd);
      this.sybhEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_sybh);
      this.jcxmEdit = (EditText)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_jcxm);
      this.jcxmRow = (TableRow)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_jcxm_parent);
      this.sybhRow = (TableRow)this.contentLayout.findViewById(R.id.gjy_caiyang_edit_sybh_parent);
      return this.contentLayout;
   }
}
