/*
 * Assigns a TrackPresenter straight to an EditAlarmActivity's presenter field, with no null check.
 */
package com.galraro.presentation.alarm.view;

import com.galraro.presentation.alarm.presenter.TrackPresenter;

public final class EditAlarmActivityInjector {
  public static void setPresenter(EditAlarmActivity instance, TrackPresenter presenter) {
    instance.presenter = presenter;
  }
}
