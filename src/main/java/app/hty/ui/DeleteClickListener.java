/*
 * Handles the OK button of the delete dialog by showing a success alert, deleting the row from the
 * hty_cqqx table by id, clearing the QuxianRepository cache and removing the item from the adapter
 * so the list redraws.
 */
package app.hty.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.hty.dao.CurveDatabaseHelper;
import app.shape.QuxianRepository;

public class DeleteClickListener implements DialogInterface.OnClickListener {
    public final QuxianAdapter adapter;
    public final int position;

    public DeleteClickListener(QuxianAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        new AlertDialog.Builder(adapter.context, 3).setTitle("回弹仪").setMessage("删除成功！").setPositiveButton("确定", new NoopClickListener(adapter)).show();
        // The id is read before the item is removed, because position indexes into items.
        long id = adapter.items.get(position).getId();
        CurveDatabaseHelper.getInstance().getWritableDatabase().delete("hty_cqqx", "id=?", new String[] {String.valueOf(id)});
        QuxianRepository.cache = null;
        adapter.items.remove(position);
        // notifyDataSetChanged makes the list read the shortened items again.
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
    }

}
