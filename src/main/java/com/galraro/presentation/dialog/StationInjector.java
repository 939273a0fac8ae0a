/*
 * setStation writes the given TermsPresenter into a TermsDialog's presenter field.
 */
package com.galraro.presentation.dialog;

import com.galraro.presentation.presenter.TermsPresenter;

public final class StationInjector {
  public static void setStation(TermsDialog instance, TermsPresenter presenter) {
    instance.presenter = presenter;
  }
}
