package com.galraro.application.migration

import android.content.Context
import com.galraro.data.EncryptedPreferencesFactory
import java.util.UUID

class PreferenceMigrator(private val context: Context) {

    companion object

    fun migrate() {
        migrateUniqueId()
        migrateMobileDataSetting()
    }

    private fun migrateUniqueId() {
        val devicePreferences = EncryptedPreferencesFactory(context).openPreferences("_device")
        val userPreferences = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")

        // The stored unique ID is copied but never removed from the device preferences.
        devicePreferences.getValue<String>("unique_id")?.let { uniqueId ->
            try {
                // A unique ID that is not a UUID is treated as a mobile number
                UUID.fromString(uniqueId)
            } catch (ignored: IllegalArgumentException) {
                // Copy the value to the user preferences as the MSISDN
                userPreferences.putValue("msisdn", uniqueId)
            }
        }
    }

    private fun migrateMobileDataSetting() {
        val streamPreferences = EncryptedPreferencesFactory(context).openPreferences("_stream_preferences")
        val settingsPreferences = EncryptedPreferencesFactory(context).openPreferences("_settings_preferences")

        // Move the setting from the stream preferences to the settings preferences
        if (streamPreferences.hasKey("allow_mobile_data_streaming")) {
            // A key that exists but has no readable Boolean migrates as false, so streaming over
            // mobile data stays off.
            settingsPreferences.putValue("allow_mobile_data_streaming",
                    streamPreferences.getValue<Boolean>("allow_mobile_data_streaming") ?: false)
            // The old key is removed only after the new value is written, so an interruption never
            // loses the setting.
            streamPreferences.removeKey("allow_mobile_data_streaming")
        }
    }
}
