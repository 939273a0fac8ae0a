/*
 * Writes a ChangePasswordPresenter straight into a ChangePasswordActivity's presenter field,
 * replacing any value already there.
 */
package com.galraro.presentation.profile.view;

import com.galraro.presentation.profile.presenter.ChangePasswordPresenter;

public final class ChangePasswordActivityInjector {
  public static void injectPresenter(ChangePasswordActivity instance, ChangePasswordPresenter presenter) {
    instance.presenter = presenter;
  }
}
