/*
 * Lists records by their weituobianhao and lets the user search, open or export them. zenleviaList
 * starts empty and is shared with the WeituoListAdapter. A MultiModeTask in mode 2 is started on
 * create, on each submitted search and when the search bar closes. Tapping a row opens
 * HtyZenleviaPagerActivity for that record, and export sends the weituobianhao of every checked
 * row to ExportZenleviaTask.
 */
package com.dorbeza.lrapp.hty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import app.base.BaseActivity;
import app.hty.dao.ExportZenleviaTask;
import app.cky.detect.MultiModeTask;
import app.hty.ui.WeituoListAdapter;
import app.update.DialogHelper;

import butterknife.BindView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.ArrayList;
import java.util.List;

public class HtyWtbhListActivity extends BaseActivity implements SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    public List<ZenleviaObject> zenleviaList;
    public WeituoListAdapter adapter;
    @BindView(R.id.hty_wtbh_list_listview)
    public ListView listView;


    /**
     * Builds an array holding the weituobianhao of each checked item in the adapter's order, so
     * three checked rows yield an array of three. A null or empty selection only shows an alert
     * and starts no export.
     */
    public void export(View view) {
        List<ZenleviaObject> checkedItems = adapter.checkedItems;
        if (checkedItems == null || checkedItems.size() == 0) {
            DialogHelper.showAlertMessage(this, "请先选中要导出的构件");
        } else {
            String[] files = new String[checkedItems.size()];
            int index = 0;
            for (ZenleviaObject go : checkedItems)
                files[index++] = go.getWeituobianhao();
            new ExportZenleviaTask(this, files).execute();
        }

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Runs the same mode-2 task as onCreate but passes the query; returning true marks the
        // submit as handled.
        new MultiModeTask(this,2).execute(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves each keystroke to the SearchView's default handling, so the list
        // only changes on submit.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hty_wtbh_list_activity);


        zenleviaList = new ArrayList<>();
        // The adapter gets the same list object that the item click listener reads, so
        // zenleviaList.get(position) matches the tapped row.
        adapter = new WeituoListAdapter(this,zenleviaList,this);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        AdapterView.OnItemClickListener gridItemClickLis = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The pager is identified only by the "wtbh" extra, which carries the tapped
                // record's weituobianhao.
                ZenleviaObject object = zenleviaList.get(position);
                Activity activity = HtyWtbhListActivity.this;
                Intent newIntent = new Intent(activity, HtyZenleviaPagerActivity.class);
                newIntent.putExtra("wtbh", object.getWeituobianhao());
                activity.startActivity(newIntent);
            }
        };
        listView.setOnItemClickListener(gridItemClickLis);
        // The initial load runs without a query.
        new MultiModeTask(this,2).execute();
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hty_wtbh_menu, menu);

        // The search item's action view is cast to SearchView only when it is not null.
        MenuItem menuItemSearch = menu.findItem(R.id.hty_print_action_search);
        menuItemSearch.setOnActionExpandListener(this);

        View view = menuItemSearch.getActionView();

        if (view != null) {
            SearchView mSearchView = (SearchView) view;
            mSearchView.setOnQueryTextListener(this);
            mSearchView.setQueryHint("请输入关键字搜索...");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing the search bar starts the task again without a query.
        new MultiModeTask(this,2).execute();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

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
