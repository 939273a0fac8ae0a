/*
 * Writes a ForgotPasswordPresenter straight into a ForgotPasswordActivity's presenter field,
 * replacing any value already there.
 */
package com.galraro.presentation.profile.view;

import com.galraro.presentation.profile.presenter.ForgotPasswordPresenter;

public final class ForgotPasswordActivityInjector {
  public static void injectPresenter(ForgotPasswordActivity instance, ForgotPasswordPresenter presenter) {
    instance.presenter = presenter;
  }
}
