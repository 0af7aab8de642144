/*
 * ButterKnife view binding for AppSplashActivity. The constructor looks up fullscreen_content in
 * the source view and stores it in imageView, failing if that view is missing or is not an
 * ImageView.
 */
package com.dorbeza.lrapp.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.langrui.pms.R;

public class AppSplashActivity_ViewBinding implements Unbinder {
  private AppSplashActivity target;

  public AppSplashActivity_ViewBinding(AppSplashActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.fullscreen_content, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
