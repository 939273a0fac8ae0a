/*
 * Static helpers that fill a SongBottomSheet's presenter, imageManager and config fields by direct
 * assignment. Each call is independent, so call order does not matter and a repeated call
 * overwrites the earlier value.
 */
package com.galraro.presentation.actions.sheet;

import com.galraro.application.di.Configuration;
import com.galraro.data.download.ImageManager;
import com.galraro.presentation.actions.menu.BottomSheetPresenter;

public final class ActionSheetInjector {
  public static void setActionMenu(SongBottomSheet instance, BottomSheetPresenter actionMenu) {
    instance.presenter = actionMenu;
  }

  public static void setImageLoader(SongBottomSheet instance, ImageManager imageLoader) {
    instance.imageManager = imageLoader;
  }

  public static void setConfig(SongBottomSheet instance, Configuration config) {
    instance.config = config;
  }
}
