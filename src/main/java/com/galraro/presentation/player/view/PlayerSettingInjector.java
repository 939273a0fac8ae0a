/*
 * Static setters put a PlayerSettingsPresenter and a Configuration into a PlayerSettingActivity;
 * each call is independent.
 */
package com.galraro.presentation.player.view;

import com.galraro.application.di.Configuration;
import com.galraro.presentation.player.contract.PlayerSettingsPresenter;

public final class PlayerSettingInjector {
    public static void setPresenter(PlayerSettingActivity instance, PlayerSettingsPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * The Configuration lands in the field named settings.
     */
    public static void setApplicationComponent(PlayerSettingActivity instance, Configuration settings) {
        instance.settings = settings;
    }
}
