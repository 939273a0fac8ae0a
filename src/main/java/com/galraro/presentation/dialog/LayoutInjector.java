/*
 * Assigns the presenter and translation cache fields of an IntroducingPlusDialog. Each setter
 * writes one field, nothing is validated, and calling again replaces the earlier value.
 */
package com.galraro.presentation.dialog;

import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.presenter.ActionPresenter;

public final class LayoutInjector {
  public static void setPresenter(IntroducingPlusDialog instance, ActionPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setTranslator(IntroducingPlusDialog instance, TranslationCache translator) {
    instance.translations = translator;
  }
}
