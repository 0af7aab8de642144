package com.dorbeza.lrapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric (the app's host here): the server replacement runs on a copy
 * of its data and setting_ip points at it, the user grants the permissions the splash asks for, the
 * launcher activity starts and hands over to login, the user signs in (admin / 123456) and the main
 * menu opens; each screen's visible texts are printed and it is rendered to screen-N.png (N its
 * place: splash, login, main menu; -Dscreen.png=PREFIX.png sets the prefix). Not part of the normal
 * test run (excluded in the pom); run with:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @org.junit.Rule public testsupport.TestServer server = new testsupport.TestServer();

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    System.out.println("application: " + context.getClass().getName() + " started");
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (launch == null) {
      System.out.println("no launcher yet: AppSplashActivity joins the manifest with the start chain");
      return;
    }
    app.session.UserSession.setCookie2(null);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        com.dorbeza.lrapp.activity.AppSplashActivity.PERMISSIONS);
    Activity splash = show(launch, 1);
    com.dorbeza.lrapp.activity.LoginActivity login = (com.dorbeza.lrapp.activity.LoginActivity) show(next(splash), 2);
    // the user signs in with the server replacement's sample account
    login.mEtLoginUsername.setText("admin");
    login.mEtLoginPwd.setText("123456");
    login.login(null);
    show(next(login), 3);
  }

  /** The screen the activity opens next, past the update prompt. */
  private static Intent next(Activity from) throws Exception {
    Intent[] next = new Intent[1];
    testsupport.TestServer.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
        && !next[0].getComponent().getClassName().contains("xupdate"));
    return next[0];
  }

  /** Starts the screen, prints its texts and draws it to screen-N.png (N its place in the start). */
  private static Activity show(Intent intent, int n) throws Exception {
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("screen: " + cls.getName() + " (title \"" + activity.getTitle() + "\")");
    View root = activity.getWindow().getDecorView();
    print(root);
    String png = System.getProperty("screen.png", "screen").replace(".png", "") + "-" + n + ".png";
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("rendered " + bitmap.getWidth() + "x" + bitmap.getHeight() + " to " + png);
    return activity;
  }

  private static void print(View v) {
    if (!v.isShown()) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
      System.out.println("  " + v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
  }
}
