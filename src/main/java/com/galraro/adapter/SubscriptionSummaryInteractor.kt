/*
 * Builds a display summary of the user's subscriptions. After it refreshes the auth token and
 * force-reloads the user, each subscription becomes a pair of its name and either its renewal cost
 * title or a formatted end date.
 */
package com.galraro.adapter

import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.UserService
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.facade.SubscriptionFacade
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SubscriptionSummaryInteractor(
        val userRepository: UserService,
        private val deviceRepository: DeviceStore,
        private val authenticationTokenRepository: AuthService
) : SubscriptionFacade {

    override fun getSubscriptions() : Single<List<Pair<List<LocalisedString>, List<LocalisedString>>>> =
            authenticationTokenRepository.get(deviceRepository.getDeviceId(), true)
                    .flatMap { userRepository.get(forceRefresh = true) }
                    .map {
                        // Keeps the order of the subscriptions, and an empty subscription list
                        // gives an empty result.
                        it.subscriptions.map { subscription ->
                            subscription.run {
                                // Auto-renewing subscriptions show their renewal cost title. Every
                                // other subscription gets a single entry tagged "en" that holds
                                // its end date as formatted by formatDate.
                                Pair (
                                    name,
                                    if (isAutoRenew) renewalCostTitle else  listOf(LocalisedString("en", formatDate(endDate)))
                                )
                            }
                        }
                    }

    private fun formatDate(date: Date): String {
        val c = Calendar.getInstance()
        c.time = date
        val day = c.get(Calendar.DAY_OF_MONTH);
        // Ordinal suffix for the day; 11th to 13th always take "th"
        val suffix =
            if (day in 11..13) {
                "th"
            } else {
                // Day 22 gives 22 % 10 = 2, so the suffix is "nd", and day 31 gives "st".
                when (day % 10) {
                    1 -> "st"
                    2 -> "nd"
                    3 -> "rd"
                    else -> "th"
                }
            }

        // The suffix is quoted, so SimpleDateFormat prints it as literal text. Month names follow
        // the default locale, even though the caller tags the entry "en".
        val formatter = SimpleDateFormat("d'$suffix' MMM yyyy", Locale.getDefault())

        return formatter.format(date)
    }
}
