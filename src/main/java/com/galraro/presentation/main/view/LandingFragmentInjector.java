/*
 * Three overloads of setAppComponent place an image manager, a presenter or a configuration into a
 * HomeView's fields. Java picks the overload by the argument's static type, so a bare null
 * argument needs a cast.
 */
package com.galraro.presentation.main.view;

import com.galraro.application.di.Configuration;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.main.di.HomePresenter;

public final class LandingFragmentInjector {
  public static void setAppComponent(HomeView instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void setAppComponent(HomeView instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAppComponent(HomeView instance, Configuration config) {
    instance.config = config;
  }
}
