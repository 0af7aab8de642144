/*
 * On confirm, deletes each listed component from the csy_zenlevia SQLite table by id and removes
 * it from the fragment's component list. It then clears the adapter's selection and redraws the
 * list.
 */
package app.cytarex;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import app.format.ApiService;

import com.dorbeza.lrapp.csy.activity.CsyMainDetailFragment;
import com.dorbeza.lrapp.csy.object.CsyZenleviaObject;

import java.util.List;

import csy.DatabaseHelper;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final CsyMainDetailFragment fragment;
    public final List items;

    public DeleteConfirmListener(CsyMainDetailFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every element must be a CsyZenleviaObject with a non-null id, or the loop throws partway
        // through.
        for (Object o : items) {
            // The element is cast before its id is read, so a non-CsyZenleviaObject element throws
            // ClassCastException and a null id throws NullPointerException in toString.
            CsyZenleviaObject co = (CsyZenleviaObject) o;

            ApiService.getInstance();
            Long id = co.getId();
            // Delete the component row with this id
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            // Each row is deleted in its own transaction, so rows handled before a failure stay
            // deleted.
            db.beginTransaction();
            db.delete("csy_zenlevia", "id=?", new String[]{id.toString()});
            db.setTransactionSuccessful();
            db.endTransaction();

            // The in-memory list is changed only after the database delete, which keeps the two in
            // step for each item.
            this.fragment.components.remove(co);
        }
        // Selection is cleared before notifyDataSetChanged, so the redraw shows no deleted item as
        // selected.
        fragment.adapter.selectedItems.clear();
        fragment.adapter.notifyDataSetChanged();
    }
}
