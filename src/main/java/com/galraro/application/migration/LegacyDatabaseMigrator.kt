/*
 * Moves a one-time snapshot of the old SQLite store into encrypted preferences, then deletes the
 * old database file. migrate reads the user profile, logins and devices first; any of these reads
 * can throw and abort before anything is written. It then writes the device entry and the user,
 * and writes the token entry only if a token row exists. Exceptions are logged and swallowed, and
 * the finally block deletes the file in every case, so the migration is tried at most once for a
 * given file.
 */
package com.galraro.application.migration

import android.content.Context
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import com.galraro.common.Logger
import com.galraro.common.util.getBooleanByColumn
import com.galraro.common.util.getIntByColumn
import com.galraro.common.util.getLongByColumn
import com.galraro.common.util.getStringByColumn
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.authentication.model.AuthenticationToken
import com.galraro.data.user.model.AssociatedDevice
import com.galraro.data.user.model.Login
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserAccountType

/**
 * Migrates data from the legacy DB into the new encrypted prefs.
 * The users previous devicePwd are stored in the default shared preferences.
 */
class LegacyDatabaseMigrator(private val context: Context) {

    /**
     * Holds only the legacy file name, which is resolved against the app's own database directory
     * through getDatabasePath.
     */
    companion object {

        /**
         * This file's existence is the only trigger for migration, and deleting it is what marks
         * the migration as done.
         */
        private const val DATABASE_NAME = "nadakita.db"
    }

    /**
     * Returns normally whether the migration succeeds or fails. Callers cannot tell the outcome
     * except through the logged error.
     */
    fun migrate() {
        val databaseFile = context.getDatabasePath(DATABASE_NAME)
        // If there is no legacy file, the method does nothing. On any later call after a run, the
        // file is gone, so those calls also do nothing.
        if(databaseFile.exists()) {
            try {
                val database = SQLiteDatabase.openDatabase(databaseFile.path, null, SQLiteDatabase.OPEN_READWRITE)

                /* User */
                val user = database.rawQuery("SELECT * FROM USER_PROFILE_MODEL", null).use {
                    // Only the first profile row is used. Fields that have no legacy column get
                    // fixed defaults: empty lists, a null country and quality "low".
                    if (it.moveToFirst()) {
                        User(
                                id = it.getIntByColumn("USER_ID"),
                                displayName = it.getStringByColumn("DISPLAY_NAME"),
                                firstName = it.getStringByColumn("FIRST_NAME"),
                                lastName = it.getStringByColumn("LAST_NAME"),
                                primaryEmail = it.getStringByColumn("PRIMARY_EMAIL"),
                                isPrimaryEmailValidated = it.getBooleanByColumn("IS_PRIMARY_EMAIL_VALIDATED"),
                                image = it.getStringByColumn("IMAGE"),
                                backgroundImage = it.getStringByColumn("BACKGROUND_IMAGE"),
                                favoriteGenres = emptyList(),
                                decompressImages = emptyList(),
                                isPublicProfile = it.getBooleanByColumn("IS_PUBLIC"),
                                optedIn = it.getBooleanByColumn("OPTED_IN"),
                                favoriteArtists = emptyList(),
                                musicLanguage = it.getStringByColumn("LANGUAGE"),
                                subscriptions = emptyList(),
                                devices = emptyList(),
                                birthYear = it.getIntByColumn("BIRTH_YEAR"),
                                gender = it.getStringByColumn("GENDER"),
                                logins = emptyList(),
                                country = null,
                                quality = "low",
                                language = emptyList(),
                                isFacebookUser = it.getBooleanByColumn("IS_FACEBOOK_USER"),
                                isTwitterUser = it.getBooleanByColumn("IS_TWITTER_USER")
                        )
                    } else {
                        // Aborts before any preferences are written. The finally block still
                        // deletes the file.
                        throw Resources.NotFoundException("User not found")
                    }
                }

                /* Logins */
                user.logins = database.rawQuery("SELECT * FROM LOGIN", null).use {
                    // Every LOGIN row becomes a Login, in cursor order. That order matters because
                    // the unique id below comes from the last DEVICE-type login.
                    if (it.moveToFirst()) {
                        mutableListOf<Login>().let { logins ->
                            do {
                                // A null TYPE or VALUE makes the !! throw, which aborts the whole
                                // migration.
                                logins.add(Login(it.getStringByColumn("TYPE")!!, it.getStringByColumn("VALUE")!!))
                            } while (it.moveToNext())
                            logins
                        }
                    } else {
                        // With no login rows, the migration stops here. Nothing has been written
                        // to the encrypted preferences yet.
                        throw Resources.NotFoundException("No login found")
                    }
                }

                /* UniqueId */
                val deviceLogins = user.logins.filter { it.type == UserAccountType.DEVICE.type }
                // The id is the part of the value before the first '-': "abc-123" gives "abc". A
                // value with no '-' makes indexOf return -1, so substring throws and the migration
                // aborts. With no device logins, the id is null.
                val uniqueId = if (deviceLogins.isNotEmpty()) {
                    deviceLogins.last().value.let { it.substring(0, it.indexOf("-")) }
                } else {
                    null
                }

                /* Devices */
                user.devices = database.rawQuery("SELECT * FROM DEVICE", null).use {
                    // A null UNIQUE_ID, DISPLAY_NAME or LAST_SEEN also throws through !!.
                    if (it.moveToFirst()) {
                        mutableListOf<AssociatedDevice>().let { devices ->
                            do {
                                devices.add(AssociatedDevice(
                                        it.getIntByColumn("DEVICE_ID"),
                                        it.getStringByColumn("UNIQUE_ID")!!,
                                        it.getStringByColumn("DISPLAY_NAME")!!,
                                        it.getStringByColumn("LAST_SEEN")!!)
                                )
                            } while (it.moveToNext())
                            devices
                        }
                    } else {
                        // This is the last read that can abort before the writes below. It comes
                        // after the profile and login reads.
                        throw Resources.NotFoundException("No device found")
                    }
                }

                /* Device Password */
                val devicePwd = PreferenceManager.getDefaultSharedPreferences(context).getString("PREFERENCE_DEVICE_PWD", null)

                /* Device Entry */
                val devicePrefs = EncryptedPreferencesFactory(context).openPreferences("_device")
                // uniqueId may be null here, since a user without device logins still reaches this
                // point.
                devicePrefs.putValue("unique_id", uniqueId)
                // This is null when the default preferences hold no "PREFERENCE_DEVICE_PWD" entry.
                devicePrefs.putValue("token", devicePwd)

                /* User Preferences */
                val userPrefs = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")
                // The user is stored with the logins and devices assigned above, replacing the
                // empty lists it was built with.
                userPrefs.putValue("current_user", user)

                /* Authentication Token */
                val authToken = database.rawQuery("SELECT * FROM ACCESS_TOKEN_MODEL", null).use { cursor ->
                    if(cursor.moveToFirst()) {
                        // Only the first token row is read. A null REFRESH_TOKEN throws after the
                        // device and user entries were already written, leaving those two entries
                        // migrated and no token entry.
                        AuthenticationToken(cursor.getStringByColumn("REFRESH_TOKEN")!!, cursor.getLongByColumn("EXPIRES_IN"), cursor.getStringByColumn("ACCESS_TOKEN"))
                    } else {
                        null
                    }
                }
                // With no token row, the authentication preferences are left untouched.
                authToken?.let { authenticationToken ->
                    /* Authentication Token Entry */
                    val authPrefs = EncryptedPreferencesFactory(context).openPreferences("_authentication_token")
                    authPrefs.putValue("authentication_token", authenticationToken)
                    // The same uniqueId is written to both the device and authentication entries.
                    authPrefs.putValue("unique_id", uniqueId)
                }
            } catch(e: Exception) {
                // Failures are logged only. Partial writes made before the exception stay in
                // place.
                Logger.errorLogger.logError(e)
            } finally {
                // Runs on success and on failure alike, so a failed migration is not retried.
                databaseFile.delete()
            }
        }
    }
}
