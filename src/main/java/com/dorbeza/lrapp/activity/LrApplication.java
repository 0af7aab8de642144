/*
 * Application subclass that, after the parent setup, publishes itself through
 * AppContext.application and initialises DataManager.
 */
package com.dorbeza.lrapp.activity;

import app.DataManager;

import context.AppContext;

import app.ixdatia.CameraApplication;

public class LrApplication extends CameraApplication {

  @Override
  public void onCreate() {
      super.onCreate();
      AppContext.application = this;
      DataManager.init("[XUI]");
  }
}
