/*
 * Static setters that fill a ProfileView's fields with an AccountPresenter, the Facebook
 * CallbackManager and LoginManager, a Configuration and a TranslationCache. Each writes one field
 * directly and reads none, so they can run in any order, and a later call for the same field
 * replaces the earlier value.
 */
package com.galraro.presentation.profile.view;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.galraro.application.di.Configuration;
import com.galraro.data.translation.TranslationCache;
import com.galraro.presentation.profile.presenter.AccountPresenter;

public final class ProfileViewMembersInjector {
  public static void injectPresenter(ProfileView instance, AccountPresenter presenter) {
    instance.presenter = presenter;
  }
  
  public static void injectCallbackManager(ProfileView instance, CallbackManager callbackManager) {
    instance.fbCallbackManager = callbackManager;
  }

  public static void injectLoginManager(ProfileView instance, LoginManager loginManager) {
    instance.fbLoginManager = loginManager;
  }
  
  /**
   * Despite the method name, this stores a Configuration into the config field.
   */
  public static void injectAnalytics(ProfileView instance, Configuration config) {
    instance.config = config;
  }
  
  public static void injectTranslations(ProfileView instance, TranslationCache translations) {
    instance.translations = translations;
  }
}
