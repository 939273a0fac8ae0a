/*
 * Works out the app's startup state: whether an update is forced or suggested, which login step
 * the user lands on, and simple lookups for the theme, translations, languages and a cached
 * thumbnail URL. getLoginStatus reads the login flag, configuration switches and the stored
 * device, then returns either a fixed status or one of the RxJava login chains. Each chain is an
 * ordered series of Single flatMaps that passes the same user or token along and ends by mapping
 * to a status. Most chains turn failures into a status, but errors from loginWithMsisdn reach the
 * subscriber. getUpdateStatus stores the version it suggests, so a later call does not suggest
 * that version again.
 */
package com.galraro.adapter

import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.common.util.parseOAuthError
import com.galraro.data.authentication.model.AuthenticationToken
import com.galraro.data.device.DeviceInfo
import com.galraro.data.device.model.Device
import com.galraro.data.download.ImageManager
import com.galraro.data.translation.model.Translation
import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.LoginType
import com.galraro.data.user.model.User
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.TranslationService
import com.galraro.data.storage.UserService
import com.galraro.data.storage.VersionService
import com.galraro.presentation.initialisation.facade.StartupState
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.AUTH_REQUIRED
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.BOARDING_REQUIRED
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.HHE_REQUIRED
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.HHE_SUCCESS
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.HHE_SUCCESS_SUB_REQUIRED
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.LANGUAGE_SELECTION_REQUIRED
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.LOGIN_SUCCESS
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.OTP_REQUIRED
import com.galraro.presentation.initialisation.facade.StartupState.LoginStatus.LoginStep.SERVICE_UNAVAILABLE
import com.galraro.presentation.initialisation.facade.StartupState.UpdateStatus
import com.galraro.presentation.initialisation.facade.StartupState.UpdateStatus.UpdateType.FORCE
import com.galraro.presentation.initialisation.facade.StartupState.UpdateStatus.UpdateType.NONE
import com.galraro.presentation.initialisation.facade.StartupState.UpdateStatus.UpdateType.SUGGEST
import io.reactivex.Single

/**
 * Every collaborator is injected. Apart from the shared ImageManager.thumborUrl, the class keeps
 * no mutable state of its own.
 */
class InitialisationInteractor(val versionRepository: VersionService,
                               val userRepository: UserService,
                               val messagingTokenRepository: PreferenceService,
                               val authTokenRepository: AuthService,
                               private val deviceRepository: DeviceStore,
                               private val settingRepository: PlayerState,
                               private val translationRepository: TranslationService,
                               val analytics: AnalyticsTracker,
                               private val config: Configuration,
                               private val imageManager: ImageManager) : StartupState {

    override fun getDevice(): DeviceInfo.Theme = deviceRepository.getTheme()

    override fun getUpdateStatus(): Single<StartupState.UpdateStatus> {
        // The server's minVersion and currentVersion are both compared against the fixed floor
        // "3.0.11". A null or empty value compares as 0, so that check fails.
        return versionRepository.getVersionInfo()
                .map {
                    when {
                        // The Elvis binds tighter than ">", so a null result becomes 0 and is not
                        // forced. For example, minVersion "3.1.0" against "3.0.11" compares 3=3,
                        // then 1>0, giving FORCE. A minVersion of exactly "3.0.11" gives 0 and
                        // falls through.
                        it.minVersion?.compareVersions("3.0.11") ?: 0 > 0 -> UpdateStatus(FORCE, it.updateURL)
                        // Suggests only when the server's current version is above the floor and
                        // newer than the version stored last time (none stored: this app's own), so
                        // each newer version is suggested once.
                        it.currentVersion?.compareVersions("3.0.11") ?: 0 > 0 &&
                                it.currentVersion?.compareVersions(versionRepository.getCurrentVersion() ?: "3.0.11") ?: 0 > 0 -> {
                            // The version is stored before SUGGEST is returned, so the next launch
                            // compares against it. The "!!" holds because a null currentVersion
                            // makes compareVersions return 0, so this branch can't be reached with
                            // null.
                            versionRepository.storeVersion(it.currentVersion!!)
                            UpdateStatus(SUGGEST, it.updateURL)
                        }
                        else -> UpdateStatus(NONE)
                    }
                }
    }

    override fun getTranslations(): Single<List<Translation>> {
        // The repository's Single is passed through unchanged, with the fixed "app" argument and
        // null as the second argument.
        return translationRepository.getTranslations("app", null)
    }

    override fun getContentLanguages(): Single<List<ContentLanguage>> {
        return userRepository.getContentLanguages()
    }

    override fun getSelectedLanguage(): Single<String> {
        // The call yields the thumbnail base URL, not a language. The first call fetches the URL
        // and caches it on success; later calls return the cached value without a request. A
        // failed fetch leaves the cache null, so the next call tries again.
        return if (ImageManager.thumborUrl == null) {
            imageManager.retrieveThumbUrl()
                    .doOnSuccess { ImageManager.thumborUrl = it }
        } else {
            Single.just(ImageManager.thumborUrl)
        }
    }

    override fun getLoginStatus(isRetry: Boolean): Single<StartupState.LoginStatus> {
        // All inputs are read once, synchronously, when this method runs, not when the returned
        // Single is subscribed. The device is fetched even for the branches that return a fixed
        // status.
        val loggedIn = userRepository.isLoggedIn()
        val hheEnabled = config.isHheEnabled
        // A retry suppresses the intermediate page. For example, with HHE enabled, push on and HHE
        // not forced, isRetry=true yields OTP_REQUIRED instead of LANGUAGE_SELECTION_REQUIRED.
        val showHheRequiredPage = config.isHheRequiredPageEnabled && !isRetry
        val isPushEnabled = deviceRepository.isPushEnabled()
        val hheForced = config.isHheForced
        val device = deviceRepository.getDevice()

        return when {
            loggedIn -> when {
                // A logged-in user always goes through a device login. Only the status returned on
                // failure differs: OTP_REQUIRED with HHE, AUTH_REQUIRED without it.
                hheEnabled -> loginWithDevice(device)
                else -> loginWithDeviceOrAuth(device)
            }
            hheEnabled -> when {
                isPushEnabled && !hheForced -> when {
                    showHheRequiredPage -> languageSelectionStatus()
                    else -> otpRequiredStatus()
                }
                else -> when {
                    // When push is off or HHE is forced, the user gets the HHE page or, on retry
                    // or with the page disabled, a silent MSISDN login.
                    showHheRequiredPage -> hheRequiredStatus()
                    else -> loginWithEncryptedMsisdn(device)
                }
            }
            else -> boardingRequiredStatus()
        }
    }

    override fun isLoggedIn(): Boolean {
        // This answers from the player state's isPlaying flag, not from userRepository.isLoggedIn
        // as getLoginStatus does.
        return settingRepository.isPlaying()
    }

    override fun isFirstLaunch(): Boolean {
        // The device store's connection flag is returned as it is.
        return deviceRepository.isConnected();
    }

    override fun isBackgroundRegistrationEnabled(): Boolean {
        return userRepository.isLoggedIn()
    }

    // Compares dotted numeric versions part by part; returns 0 when either side is missing or empty.
    private fun String.compareVersions(version: String?): Int {
        if (isNullOrEmpty() || version.isNullOrEmpty()) {
            return 0
        }

        val lVersions = split(Regex("\\."))
        val rVersions = version.split(Regex("\\."))

        if (lVersions.isEmpty() || rVersions.isEmpty()) {
            return 0
        }

        // Missing trailing parts count as 0, so "3.1" and "3.1.0" compare equal.
        val maxContent = maxOf(lVersions.size, rVersions.size)

        for (index in 0 until maxContent) {
            // Parts are compared as numbers, not as text: "3.0.11" against "3.0.9" gives 11>9, so
            // the result is 1. A part that isn't a plain integer, such as "11-beta", makes toInt
            // throw NumberFormatException. Inside getUpdateStatus's map, that ends the Single with
            // an error.
            val lVersion = if (index < lVersions.size) lVersions[index].toInt() else 0
            val rVersion = if (index < rVersions.size) rVersions[index].toInt() else 0

            val compare = lVersion.compareTo(rVersion)

            if (compare != 0) {
                return compare
            }
        }

        return 0
    }

    /**
     * The user is fetched, then a token is obtained, then the device is registered if missing.
     * Each ".map { _ -> it }" discards the step's own result so the user flows on. Analytics gets
     * the session token, or "" if there is none. Any error becomes OTP_REQUIRED.
     */
    private fun loginWithDevice(device: Device): Single<LoginStatus> {
        return userRepository.get()
                .flatMap { getAuthToken(device.uniqueId, device.token, it)
                        .map { _ -> it } }
                .flatMap { addDeviceIfMissing(device.uniqueId, device, it)
                        .map { _ -> it } }
                .map { LoginStatus(LOGIN_SUCCESS) }
                .doOnSuccess { analytics.trackLogin(userRepository.getSessionToken() ?: "") }
                .onErrorReturn { LoginStatus(OTP_REQUIRED) }
    }

    /**
     * The chain is the same as loginWithDevice, except that analytics always gets "" and any error
     * becomes AUTH_REQUIRED.
     */
    private fun loginWithDeviceOrAuth(device: Device): Single<LoginStatus> {
        return userRepository.get()
                .flatMap { getAuthToken(device.uniqueId, device.token, it)
                        .map { _ -> it } }
                .flatMap { addDeviceIfMissing(device.uniqueId, device, it)
                        .map { _ -> it } }
                .map { LoginStatus(LOGIN_SUCCESS) }
                .doOnSuccess { analytics.trackLogin("") }
                .onErrorReturn { LoginStatus(AUTH_REQUIRED) }
    }

    /**
     * The encrypted MSISDN is read from the preference at config.msisdnUrl and exchanged for a
     * token. A null uniqueName throws inside doOnSuccess, which sends the chain to the error
     * handler, so the later "!!" can't fail. The User passed on comes from getUserByEmail, so
     * getUser's result only gates the chain. The final status depends on hasActiveSub.
     */
    private fun loginWithEncryptedMsisdn(device: Device): Single<LoginStatus> {
        return userRepository.getPreference(config.msisdnUrl)
                .flatMap { encryptedMsisdn -> authTokenRepository.getTokenByMsisdn(device.uniqueId, encryptedMsisdn) }
                .doOnSuccess { userRepository.setSessionToken(it.uniqueName ?: throw NullPointerException("failed to get msisdn")) }
                .flatMap { userRepository.checkDevice(device)
                        .map { _ -> it } }
                .flatMap { userRepository.validateLogin(it.uniqueName!!, device.token, LoginType.MSISDN)
                        .map { _ -> it } }
                .flatMap { userRepository.getUser(it.userId ?: throw NullPointerException("failed to get userID")) }
                .flatMap { userRepository.getUserByEmail(device.language) }
                .flatMap { userRepository.fetchSettings()
                        .map { _ -> it } }
                .flatMap { messagingTokenRepository.set(it.devices.findDeviceIdByUniqueId(device.uniqueId))
                        .map { _ -> it } }
                .map { if (it.hasActiveSub) LoginStatus(HHE_SUCCESS) else LoginStatus(HHE_SUCCESS_SUB_REQUIRED) }
                .doOnSuccess { analytics.trackLogin(userRepository.getSessionToken() ?: "", true) }
                .onErrorResumeNext { error ->
                    val e = error.parseOAuthError()
                    when {
                        // Codes are parsed with toIntOrNull, so a missing or non-numeric code, or
                        // an error parseOAuthError can't read (null), falls to OTP_REQUIRED.
                        e != null && (e.errorCode?.toIntOrNull() == 600 ||
                                e.errorCode?.toIntOrNull() == 603) -> Single.just(LoginStatus(SERVICE_UNAVAILABLE))
                        // For code 604 the MSISDN is taken as the text before the first "|" in the
                        // description; with no "|" the whole description is used.
                        e != null && e.errorCode?.toIntOrNull() == 604 -> loginWithMsisdn(e.errorDescription.split("|").first())
                        else -> Single.just(LoginStatus(OTP_REQUIRED))
                    }
                }
    }

    /**
     * The device is read again from the store rather than passed in. The MSISDN becomes the
     * session token as soon as registration succeeds. This chain has no error handler, so any
     * failure, including one from a later step, reaches the subscriber of getLoginStatus as an
     * error.
     */
    private fun loginWithMsisdn(msisdn: String): Single<LoginStatus> {
        val device = deviceRepository.getDevice()

        return userRepository.registerByType(device, LoginType.MSISDN, msisdn)
                .doOnSuccess { userRepository.setSessionToken(msisdn) }
                .flatMap { authTokenRepository.loginWithLogins(device.uniqueId, device.token, it.logins)
                        .map { _ -> it } }
                .flatMap { userRepository.checkDevice(device)
                        .map { _ -> it } }
                .flatMap { userRepository.fetchSettings()
                        .map { _ -> it } }
                .flatMap { messagingTokenRepository.set(it.devices.findDeviceIdByUniqueId(device.uniqueId))
                        .map { _ -> it } }
                .map { if (it.hasActiveSub) LoginStatus(HHE_SUCCESS) else LoginStatus(HHE_SUCCESS_SUB_REQUIRED) }
                .doOnSuccess { analytics.trackLogin(userRepository.getSessionToken() ?: "", true) }
    }

    /**
     * These four helpers wrap fixed steps so that every branch of getLoginStatus returns a Single.
     */
    private fun languageSelectionStatus(): Single<LoginStatus> {
        return Single.just(LoginStatus(LANGUAGE_SELECTION_REQUIRED))
    }

    private fun otpRequiredStatus(): Single<LoginStatus> {
        return Single.just(LoginStatus(OTP_REQUIRED))
    }

    private fun hheRequiredStatus(): Single<LoginStatus> {
        return Single.just(LoginStatus(HHE_REQUIRED))
    }

    private fun boardingRequiredStatus(): Single<LoginStatus> {
        return Single.just(LoginStatus(BOARDING_REQUIRED))
    }

    private fun addDeviceIfMissing(uniqueId: String, device: Device, user: User): Single<User> {
        return when {
            // A device counts as present when any of the user's devices has the same uniqueId.
            // Otherwise checkDevice runs and its result is dropped in favour of the original user.
            user.devices.any { it.uniqueId == uniqueId } -> Single.just(user)
            else -> userRepository.checkDevice(device)
                    .map { user }
        }
    }

    // Uses the stored token for the device and falls back to logging in again when none can be read.
    private fun getAuthToken(uniqueId: String, token: String, user: User): Single<AuthenticationToken> {
        // Only the first component of the stored value is kept. Any error from the read, not just
        // a missing token, triggers the fallback. An error from loginWithLogins then reaches the
        // caller, where it becomes OTP_REQUIRED or AUTH_REQUIRED.
        return authTokenRepository.get(uniqueId)
                .map { it.first }
                .onErrorResumeNext { authTokenRepository.loginWithLogins(uniqueId, token, user.logins) }
    }
}
