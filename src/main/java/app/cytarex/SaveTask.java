package app.cytarex;

import android.content.Context;

import app.csy.PhotoUploadTask;

import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.csy.activity.CsyMainDetailFragment;

/**
 * Photo upload task tied to a detail fragment. When it finishes, it shows the result through the
 * parent's showResult and then refreshes the fragment's adapter.
 */
public class SaveTask extends PhotoUploadTask {
    public final CsyMainDetailFragment fragment;

    @Override
    public void onPostExecute(Object s) {
        // The result must be an ApiResult, or this cast throws ClassCastException.
        super.showResult((ApiResult) s);
        this.fragment.adapter.notifyDataSetChanged();
    }

    public SaveTask(CsyMainDetailFragment fragment, Context ctx) {
        super(ctx);
        this.fragment = fragment;
    }
}
