/*
 * Base activity that turns on the action bar's up arrow, adds itself to the shared
 * AppApplication.activities list, binds ButterKnife views whenever a layout is set, and offers
 * toast and waiting-dialog helpers. The up arrow and the home case in onOptionsItemSelected work
 * as a pair, so tapping the arrow closes the activity.
 */
package app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.session.AppApplication;
import app.update.DialogHelper;

import butterknife.ButterKnife;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    public Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBarHelper = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // only turned on when one exists.
        if (actionBarHelper != null) {
            actionBarHelper.setDisplayHomeAsUpEnabled(true);
        }
        ((ArrayList) AppApplication.activities).add(this);
    }

    @Override
    public void setContentView(int resId) {
        getDelegate().setContentView(resId);
        // Binding has to come after inflation, or the annotated views cannot be found in the new
        // layout.
        ButterKnife.bind(this);
    }

    public void showProgress(String content) {
        // The returned dialog is kept so that dismissProgress can close it. A second call replaces
        // the stored reference.
        progressDialog = DialogHelper.showWaitingDialogWithFlag(this, content,false);
    }

    public void showToast(String content) {
        Toast.makeText(BaseActivity.this, content, Toast.LENGTH_SHORT).show();
    }

    public void dismissProgress() {
        // Does nothing if showProgress has never been called.
        if (progressDialog != null) {
            DialogHelper.dismissDialog(progressDialog);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
