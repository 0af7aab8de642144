/*
 * Deletes the chosen records when its dialog button is clicked. Each list element is cast to
 * CkyZenleviaObject, its row is deleted from the cky_zenlevia table by id, and it is removed from
 * the fragment's list. The adapter's checked set is then emptied and the adapter is notified so
 * the list redraws.
 */
package app.ixdatia;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.dorbeza.lrapp.cky.activity.CkyMainDetailFragment;
import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;

import java.util.List;

import cky.DatabaseHelper;
import dao.BusinessFactory;

// 处理确认删除选择的对话框点击事件
public class DeleteSelectedListener implements DialogInterface.OnClickListener {
    public final List items;
    public final CkyMainDetailFragment fragment;

    public DeleteSelectedListener(CkyMainDetailFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each element must be a CkyZenleviaObject with a non-null id, or the cast or
        // id.toString() throws.
        for (Object o : items) {
            CkyZenleviaObject zenleviaObject = (CkyZenleviaObject) o;
            BusinessFactory.getInstance();
            Long id = zenleviaObject.getId();
            SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
            // Each delete commits in its own transaction, so if the loop fails partway, the rows
            // deleted before that point stay deleted.
            writableDatabase.beginTransaction();
            writableDatabase.delete("cky_zenlevia", "id=?", new String[]{id.toString()});
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
            this.fragment.items.remove(zenleviaObject);
        }
        this.fragment.adapter.checkedObjects.clear();
        this.fragment.adapter.notifyDataSetChanged();
    }
}
