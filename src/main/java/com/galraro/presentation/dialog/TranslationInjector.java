/*
 * Assigns a HowToEarnPlusPresenter and a translation cache to a HowToEarnPlusDialog. Each setter
 * writes one field, so either may be called first or called again.
 */
package com.galraro.presentation.dialog;

import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.presenter.HowToEarnPlusPresenter;

public final class TranslationInjector {
  public static void setPresenter(HowToEarnPlusDialog instance, HowToEarnPlusPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setTranslator(HowToEarnPlusDialog instance, TranslationCache translator) {
    instance.translations = translator;
  }
}
