/*
 * Static setters write a presenter, a TranslationCache and a Configuration into the matching
 * fields of a MobileRegisterActivity. Each call is independent, so they may run in any order.
 */
package com.galraro.presentation.otp.view;

import com.galraro.application.di.Configuration;
import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.otp.contract.MobileRegisterPresenter;

public final class MobileRegisterInjector {
    /**
     * Writes the reference as given; null is stored unchanged, and a repeat call replaces the
     * earlier value.
     */
    public static void setPresenter(MobileRegisterActivity instance, MobileRegisterPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setTranslationManager(MobileRegisterActivity instance, TranslationCache translations) {
        instance.translations = translations;
    }

    public static void setApplicationComponent(MobileRegisterActivity instance, Configuration configuration) {
        instance.configuration = configuration;
    }
}
