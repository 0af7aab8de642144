/*
 * Dialog click listener whose constructor discards the fragment it receives and whose onClick does
 * nothing, so no item is changed.
 */
package app.ixdatia;

import android.content.DialogInterface;

import com.dorbeza.lrapp.cky.activity.CkyMainDetailFragment;

// 处理取消删除选择的对话框点击事件
public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(CkyMainDetailFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface groupListAdapter, int progress) {
    }
}
