/*
 * Static setters write a presenter, a TranslationCache and a Configuration straight into the
 * fields of a LanguageSelectionActivity. The calls are independent, so the wiring code can make
 * them in any order. They compile only because the activity's fields can be reached from this
 * package.
 */
package com.galraro.presentation.otp.view;

import com.galraro.application.di.Configuration;
import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.otp.contract.LanguageSelectionPresenter;

public final class LanguageSelectionInjector {
    /**
     * Plain assignment with no check, so passing null leaves the field null and a second call
     * overwrites the first.
     */
    public static void setPresenter(LanguageSelectionActivity instance, LanguageSelectionPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setTranslationManager(LanguageSelectionActivity instance, TranslationCache translations) {
        instance.translations = translations;
    }

    public static void setApplicationComponent(LanguageSelectionActivity instance, Configuration configuration) {
        instance.configuration = configuration;
    }
}
