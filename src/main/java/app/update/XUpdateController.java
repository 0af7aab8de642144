/*
 * Runs app update checks and turns their progress into dialogs. The constructor fills the object
 * from p8.b_2.a() with this controller's parser, listener adapter, callback and downloader.
 * startUpdate builds and runs one check against the HttpClient base URL. Callbacks post messages
 * 1000 to 1003 to handler, and handleMessage shows or dismisses dialogs on context, gated by
 * checking.
 */
package app.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.langrui.pms.R;
import com.xuexiang.xupdate.entity.UpdateError;

import java.util.Objects;

import app.bluetooth.HttpDownloader;
import app.util.HttpClient;

public class XUpdateController implements Handler.Callback {
  public final Application application;
  public final Handler handler;
  public Dialog dialog;
  public Context context;
  public boolean checking;

  public XUpdateController(Application application) {
    this.application = application;
    // Messages are handled by handleMessage on the looper of the thread that constructs the
    // controller.
    this.handler = new Handler(Looper.myLooper(), this);

    p8.b_2 config = p8.b_2.a();
    a.d_2.s("[XUpdate]");
    a.d_2.p("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u53ea\u5728wifi\u4e0b\u8fdb\u884c\u7248\u672c\u66f4\u65b0\u68c0\u67e5:false");
    config.d = false;
    a.d_2.p("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u4f7f\u7528\u7684\u662fGet\u8bf7\u6c42:true");
    config.c = true;
    a.d_2.p("\u8bbe\u7f6e\u5168\u5c40\u662f\u5426\u662f\u81ea\u52a8\u7248\u672c\u66f4\u65b0\u6a21\u5f0f:false");
    config.e = false;
    config.h = new IgnorableUpdateParser(this);
    config.g = new UpdateListenerAdapter(this);
    // Registers versionCode with the value from v8.f_2.h(application) and appKey with the package
    // name through config.c.
    config.c("versionCode", v8.f_2.h(application));
    config.c("appKey", application.getPackageName());
    config.m = new ActivityCallback(this, 0);
    v8.a_2.a_5 = false;
    HttpDownloader httpService = new HttpDownloader();
    a.d_2.p(a.c_2.e("\u8bbe\u7f6e\u5168\u5c40\u66f4\u65b0\u7f51\u7edc\u8bf7\u6c42\u670d\u52a1:")
            .append(HttpDownloader.class.getCanonicalName()).toString());
    config.f = httpService;
    config.a_5 = application;
    UpdateError.init(application);
  }

  public final void startUpdate() {
    Application application = this.application;
    p8.a_2.a_3 builder = new p8.a_2.a_3(application);
    builder.j.setSupportBackgroundUpdate(true);
    builder.j.setButtonTextColor(0xffffffff);
    builder.j.setTopResId(R.mipmap.bg_update_top);

    int color = this.application.getColor(R.color.blue);
    builder.j.setThemeColor(color);
    builder.b = HttpClient.baseUrl + "api/public/application/check";
    // Fails with NullPointerException before the check starts if builder.a or builder.d is null.
    Objects.requireNonNull(builder.a, "[UpdateManager.Builder] : context == null");
    Objects.requireNonNull(builder.d, "[UpdateManager.Builder] : updateHttpService == null");
    // An empty builder.m is filled from v8.f_2.e().
    if (TextUtils.isEmpty(builder.m)) {
      builder.m = v8.f_2.e();
    }

    p8.a_2 manager = new p8.a_2(builder, null);
    manager.j();
  }

  public void checkUpdate() {
    // Clears checking, so for this check handleMessage shows no waiting dialog or alerts.
    checking = false;
    startUpdate();
  }

  @Override
  public boolean handleMessage(final Message msg) {
    Dialog dialog;
    switch (msg.what) {
      // Sent when a check starts; context must be non-null here, and the assignment after the
      // switch keeps the waiting dialog in this.dialog.
      case 1000: {
        // checking
        if (!this.checking) {
          return false;
        }
        dialog = DialogHelper.showWaitingDialog(this.context, this.context.getResources().getString(R.string.base_app_update_checking));
        break;
      }
      case 1001: {
        // There is nothing to dismiss when no waiting dialog was stored, for example when checking
        // was false at message 1000.
        if (this.dialog == null) {
          return false;
        }
        DialogHelper.dismissDialog(this.dialog);
        dialog = null;
        break;
      }
      case 1002: {
        // check error
        if (this.checking) {
          DialogHelper.showAlertDialog(this.context, R.string.base_app_update_error_newversion);
        }
        return false;
      }
      case 1003: {
        // update error
        if (!this.checking) {
          return false;
        }
        // arg1 is the UpdateError code posted by ActivityCallback.c. Codes 2006, 2002 and 2000 get
        // dedicated messages, and any other code is inserted into the base_app_update_error_code
        // format string.
        switch (msg.arg1) {
          case 2006:
            DialogHelper.showAlertDialog(this.context, R.string.base_app_update_error_parse);
            break;
          case 2002:
            DialogHelper.showAlertDialog(this.context, R.string.base_app_update_error_network);
            break;
          case 2000:
            DialogHelper.showAlertDialog(this.context, R.string.base_app_update_error_server);
            break;
          default:
            DialogHelper.showAlertMessage(this.context, this.context.getResources().getString(R.string.base_app_update_error_code, msg.arg1));
        }
        return false;
      }
      default:
        return false;
    }
    // Reached only from messages 1000 and 1001, storing the new dialog or null; every path returns
    // false.
    this.dialog = dialog;
    return false;
  }
}
