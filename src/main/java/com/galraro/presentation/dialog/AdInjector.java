/*
 * Wires an AdSceneDialog with its presenter, translation cache and configuration by writing each
 * field directly. The calls are independent, a null argument is stored as is, and each call
 * overwrites the earlier value.
 */
package com.galraro.presentation.dialog;

import com.galraro.application.di.Configuration;
import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.presenter.ExitPresenter;

public final class AdInjector {
  public static void setPresenter(AdSceneDialog instance, ExitPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setTranslator(AdSceneDialog instance, TranslationCache translator) {
    instance.translations = translator;
  }

  public static void setAppState(AdSceneDialog instance, Configuration appState) {
    instance.configuration = appState;
  }
}
