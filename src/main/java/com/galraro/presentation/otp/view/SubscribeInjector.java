/*
 * Two independent static setters place a SubscribePresenter and a TranslationCache into the fields
 * of a SubscribeActivity.
 */
package com.galraro.presentation.otp.view;

import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.otp.contract.SubscribePresenter;

public final class SubscribeInjector {
    /**
     * Nothing is validated, so null is stored as is.
     */
    public static void setPresenter(SubscribeActivity instance, SubscribePresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setTranslationManager(SubscribeActivity instance, TranslationCache translations) {
        instance.translations = translations;
    }
}
