/*
 * An OkHttp interceptor that adds a bearer access token to each request and, on HTTP 401,
 * escalates through up to three attempts: a normal token fetch, a forced token refresh, and a
 * fresh login with the stored user's logins. Each call first reloads the stored user and device
 * and resets the per-call flags, so loadUser must run before any fetch. The fetch methods record
 * into shared fields whether a refresh or login was already tried and whether a login failed with
 * a client error. handleExpiredSession reads those fields after a final 401 to send the user to
 * the splash or login screen on the UI thread.
 */
package com.galraro.data.api

import android.content.Context
import android.content.Intent
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.hasNoDeviceLogin
import com.galraro.common.util.hasNoMsisdnLogin
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.show
import com.galraro.common.util.startActivity
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.authentication.model.AuthenticationToken
import com.galraro.data.device.model.Device
import com.galraro.data.user.model.User
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.otp.view.LanguageSelectionActivity
import com.galraro.presentation.otp.view.MobileRegisterActivity
import okhttp3.Interceptor
import okhttp3.Response
import org.jetbrains.anko.activityManager
import org.jetbrains.anko.runOnUiThread
import retrofit2.HttpException
import java.net.HttpURLConnection

class AuthTokenInterceptor(val context: Context, private val authenticationTokenRepository: AuthService, private val deviceRepository: DeviceStore) : Interceptor {

    /**
     * Null when no user is stored; then canRefreshToken is false and a final 401 triggers no
     * redirect.
     */
    private var currentUser: User? = null
    private lateinit var device: Device
    /**
     * Set when the token source reports it already refreshed, so the forced fetch in intercept is
     * skipped.
     */
    private var tokenRefreshed = false
    private var canRefreshToken = false
    /**
     * Set before any loginWithLogins call, so a login runs at most once per intercepted request.
     */
    private var refreshAttempted = false
    /**
     * True only when a login failed with a 4xx HttpException; it gates the redirect to the splash
     * screen.
     */
    private var sessionExpired = false
    private val preferences = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")


    companion object {
        private const val KEY_CURRENT_USER = "current_user"
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        // The flags are instance fields, so concurrent requests are serialized through the whole
        // retry chain, including network calls, to keep one call from overwriting another's state.
        synchronized(this) {
            loadUser()

            // On 401: force a token refresh, then log in again with the stored logins,
            // and only then treat the session as expired.
            var response = fetchToken(chain)
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && !tokenRefreshed) {
                // Close the discarded 401 response before proceeding again, so its connection is
                // released.
                response.body()?.close()
                response = fetchTokenForced(chain)
            }

            // The third step runs only when a user is stored and no login was tried during the
            // earlier fetches.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && canRefreshToken && !refreshAttempted) {
                response.body()?.close()
                response = refreshToken(chain)
            }

            // The 401 response is still returned unchanged after the session handling.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && currentUser != null) {
                handleExpiredSession()
            }

            return response
        }
    }

    private fun loadUser() {
        // Read again on every call, so a sign-in or sign-out stored elsewhere takes effect on the
        // next request.
        currentUser = preferences.getValue(KEY_CURRENT_USER)?.let { preferences.gson.fromJson(it, User::class.java) }
        device = deviceRepository.getDevice()
        tokenRefreshed = false
        canRefreshToken = if (currentUser != null) {
            currentUser!!.logins.hasNoDeviceLogin() || currentUser!!.logins.hasNoMsisdnLogin()
        } else {
            false
        }
        refreshAttempted = false
        sessionExpired = false
    }

    private fun fetchToken(chain: Interceptor.Chain): Response {
        var token: AuthenticationToken? = null
        try {
            token = authenticationTokenRepository.get(device.uniqueId)
                    .map {
                        // The source emits a pair: the token, and whether it was refreshed to
                        // obtain it.
                        tokenRefreshed = it.second
                        return@map it.first
                    }
                    .blockingGet()
        } catch (e: Exception) {
            // If the token fetch fails, fall back once to logging in with the stored logins; if
            // that also fails, token stays null.
            if (canRefreshToken && !refreshAttempted) {
                try {
                    refreshAttempted = true
                    token = authenticationTokenRepository.loginWithLogins(device.uniqueId, device.token, currentUser!!.logins)
                            .blockingGet()
                } catch (e: Exception) {
                    sessionExpired = e.isClientError()
                }
            }
        }
        // The request is sent even without a token; a resulting 401 drives the next step in
        // intercept.
        return proceedWithToken(chain, token?.accessToken)
    }

    private fun fetchTokenForced(chain: Interceptor.Chain): Response {
        var token: AuthenticationToken? = null
        try {
            token = authenticationTokenRepository.get(device.uniqueId, forceRefresh = true)
                    .map {
                        // Marked refreshed regardless of the pair's flag, because a forced refresh
                        // was requested.
                        tokenRefreshed = true
                        return@map it.first
                    }
                    .blockingGet()
        } catch (e: Exception) {
            if (canRefreshToken && !refreshAttempted) {
                try {
                    refreshAttempted = true
                    token = authenticationTokenRepository.loginWithLogins(device.uniqueId, device.token, currentUser!!.logins)
                            .blockingGet()
                } catch (e: Exception) {
                    sessionExpired = e.isClientError()
                }
            }
        }
        return proceedWithToken(chain, token?.accessToken)
    }

    private fun refreshToken(chain: Interceptor.Chain): Response {
        var token: AuthenticationToken? = null
        try {
            // currentUser is non-null here because intercept calls this only when canRefreshToken
            // is true, which requires a stored user.
            token = authenticationTokenRepository.loginWithLogins(device.uniqueId, device.token, currentUser!!.logins)
                    .blockingGet()
        } catch (e: Exception) {
            sessionExpired = e.isClientError()
        }

        return proceedWithToken(chain, token?.accessToken)
    }

    private fun handleExpiredSession() {
        // With stored logins, a redirect happens only after a 4xx login failure: the stored user
        // is removed and the app restarts at the splash screen. Otherwise the user is sent to the
        // login screen. Neither happens while an auth screen is already on top.
        if (canRefreshToken) {
            if (sessionExpired && !isAuthScreenVisible()) {
                context.runOnUiThread {
                    preferences.removeKey("current_user")
                    context.show(R.string.token_expired)
                    showSplash()
                }
            }
        } else {
            if (!isAuthScreenVisible()) {
                context.runOnUiThread {
                    context.show(R.string.token_expired)
                    showLogin()
                }
            }
        }
    }

    private fun Exception.isClientError(): Boolean {
        // Network errors and 5xx responses leave sessionExpired false, so the stored user is kept.
        return this is HttpException && this.code() in 400..499
    }

    private fun proceedWithToken(chain: Interceptor.Chain, accessToken: String?): Response {
        // header() replaces any Authorization value already on the request.
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer $accessToken")
                .build()
        )
    }

    private fun isAuthScreenVisible(): Boolean {
        // Scans up to 32 tasks for one whose base activity belongs to this app and whose top
        // activity is one of the four auth screens.
        val activities = context.activityManager.getRunningTasks(32)
        return activities.any {
            it.baseActivity?.packageName == context.packageName && (
                    it.topActivity?.className == SplashActivity::class.java.name
                            || it.topActivity?.className == LanguageSelectionActivity::class.java.name
                            || it.topActivity?.className == MobileRegisterActivity::class.java.name
                            || it.topActivity?.className == LoginActivity::class.java.name
                    )
        }
    }

    private fun showSplash() {
        context.startActivity(SplashActivity::class, false) {
            // The splash screen starts in a new task with the previous back stack cleared.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtraPairs("skip_language_selection" to true)
            SplashActivity.setRestartPending(true)
        }
    }

    private fun showLogin() {
        context.startActivity(LoginActivity::class, false) {
            // The isReauthing extra is passed to the login screen.
            putExtra("isReauthing", true)
        }
    }

}
