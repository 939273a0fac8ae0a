/*
 * Sets a LoadingDialog's presenter field to the given LossOfNetworkPresenter by plain assignment.
 */
package com.galraro.presentation.dialog;

import com.galraro.presentation.presenter.LossOfNetworkPresenter;

public final class NavigationInjector {
  public static void setPresenter(LoadingDialog instance, LossOfNetworkPresenter presenter) {
    instance.presenter = presenter;
  }
}
