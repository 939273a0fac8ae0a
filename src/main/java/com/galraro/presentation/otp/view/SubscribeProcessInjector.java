/*
 * Two independent static setters put a SubProcessPresenter and a TranslationCache into a
 * SubscribeProcessActivity.
 */
package com.galraro.presentation.otp.view;

import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.otp.contract.SubProcessPresenter;

public final class SubscribeProcessInjector {
    /**
     * Direct field write; a later call replaces the earlier presenter.
     */
    public static void setPresenter(SubscribeProcessActivity instance, SubProcessPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setTranslationManager(SubscribeProcessActivity instance, TranslationCache translations) {
        instance.translations = translations;
    }
}
