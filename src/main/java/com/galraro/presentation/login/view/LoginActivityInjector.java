/*
 * Static setters that place a LoginPresenter, a Configuration and a Facebook CallbackManager into
 * a LoginActivity's fields by plain assignment, with no null checks, so a later call replaces an
 * earlier value.
 */
package com.galraro.presentation.login.view;

import com.facebook.CallbackManager;
import com.galraro.application.di.Configuration;
import com.galraro.presentation.login.presenter.LoginPresenter;

public final class LoginActivityInjector {
  public static void injectPresenter(LoginActivity activity, LoginPresenter presenter) {
    activity.presenter = presenter;
  }

  public static void injectConfig(LoginActivity activity, Configuration settings) {
    activity.config = settings;
  }

  public static void injectFacebook(LoginActivity activity, CallbackManager callback) {
    activity.fbCallbackManager = callback;
  }
}
