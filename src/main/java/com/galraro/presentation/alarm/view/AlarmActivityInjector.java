/*
 * Assigns an AlarmPresenter straight to an AlarmActivity's presenter field, with no null check.
 */
package com.galraro.presentation.alarm.view;

import com.galraro.presentation.alarm.presenter.AlarmPresenter;

public final class AlarmActivityInjector {
  public static void setPresenter(AlarmActivity instance, AlarmPresenter presenter) {
    instance.presenter = presenter;
  }
}
