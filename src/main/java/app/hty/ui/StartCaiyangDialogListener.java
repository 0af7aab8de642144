package app.hty.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorbeza.lrapp.hty.activity.HtyCaiyangActivity;
import com.dorbeza.lrapp.hty.activity.HtyMainActivity;
import com.dorbeza.lrapp.hty.object.ZenleviaObject;

import java.util.List;

public class StartCaiyangDialogListener implements DialogInterface.OnClickListener {

	public final HtyMainActivity activity;

    public final List zenleviaList;

	public StartCaiyangDialogListener(HtyMainActivity activity, List zenleviaList) {
		this.activity = activity;
        this.zenleviaList = zenleviaList;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		Activity context = activity;
		// Only the first item is handed on, as the extra "zenlevia". The list must be non-empty and
		// its first element must be a ZenleviaObject.
		ZenleviaObject zenlevia = (ZenleviaObject) zenleviaList.get(0);
		Intent intent = new Intent(context, HtyCaiyangActivity.class);
		intent.putExtra("zenlevia", zenlevia);
		context.startActivity(intent);
	}
}
