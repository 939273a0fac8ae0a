/*
 * Writes a LoginPresenter straight into a CreateLoginActivity's presenter field, replacing any
 * value already there.
 */
package com.galraro.presentation.profile.view;

import com.galraro.presentation.profile.presenter.LoginPresenter;

public final class CreateLoginActivityInjector {
  public static void injectPresenter(CreateLoginActivity instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
