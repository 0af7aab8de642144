package app.cky.detect;

import android.content.Context;

import com.dorbeza.lrapp.cky.object.CkyZenleviaObject;

import java.util.List;

/**
 * Export for a PC: the structures and their points' pictures go into the same file as the USB
 * export (external storage, .cky_dat), which the PC fetches from the phone.
 */
public class ExportTask extends ExportTask2 {

    public ExportTask(Context context, List<CkyZenleviaObject> objects) {
        super(context, null, objects);
    }
}
