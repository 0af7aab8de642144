/*
 * Task that, once its work finishes, casts the result to ApiResult, passes it to the parent's
 * upload-result display, and then refreshes the fragment's list adapter.
 */
package app.ixdatia;

import android.content.Context;

import app.cky.detect.MultiModeTask;
import com.dorbeza.lrapp.cky.activity.CkyMainDetailFragment;
import com.dorbeza.lrapp.common.object.ApiResult;

public class RefreshResultTask extends MultiModeTask {

    public final CkyMainDetailFragment fragment;

    public RefreshResultTask(CkyMainDetailFragment fragment, Context context) {
        super(context, 0);
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object o) {
        super.showUploadResult((ApiResult) o);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
