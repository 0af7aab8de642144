/*
 * Upload task that, once finished, hands its result to the inherited upload handler and then runs
 * the detail fragment's work on a new thread.
 */
package app.gjy.ui;

import android.content.Context;

import app.ixdatia.UploadTask2;
import com.dorbeza.lrapp.common.object.ApiResult;
import com.dorbeza.lrapp.gjy.activity.GjyZenleviaViewDetailFragment;

public class DetailFragmentTask extends UploadTask2
{
    public final GjyZenleviaViewDetailFragment detailFragment;

    @Override
    public void onPostExecute(Object o)
    {
        // The result must be an ApiResult or null, or the cast throws ClassCastException.
        super.onUploadResult((ApiResult) o);

        //上传结束后在新线程中运行详情页任务
        new Thread(detailFragment).start();
    }

    public DetailFragmentTask(GjyZenleviaViewDetailFragment fragment, Context context)
    {
        super(context, 1);

        this.detailFragment = fragment;
    }
}
