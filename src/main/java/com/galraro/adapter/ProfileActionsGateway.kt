/*
 * Turns a code into a list of action strings for SuggestionFacade. It reads a comma-separated
 * action string from the user service, splits it, and filters out a theme action. When it finds
 * that action, it also changes the device theme as a side effect. The side effect runs again on
 * every subscription.
 */
package com.galraro.adapter

import com.galraro.data.device.DeviceInfo
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.SuggestionFacade
import io.reactivex.Single

class ProfileActionsGateway(private val userRepository   : UserService,
                                    val deviceRepository : DeviceStore) : SuggestionFacade
{
    // Emits the redeemed actions, less an Evercoss theme action.
    override fun searchInterests(code: String): Single<List<String>> {
        return userRepository.getActions(code)
                .map {
                    // A blank string gives an empty list. Otherwise entries are split on commas
                    // and trimmed, so "a, b" gives [a, b] and "a,,b" keeps an empty middle entry.
                    // The list is mutable so the theme entry can be removed below.
                    val list = if(it.isBlank()) mutableListOf() else it.split(",").map { it.trim() }.toMutableList()
                    // An Evercoss theme action switches the device theme and is not listed
                    val evercoss = list.firstOrNull { it.contains("theme/evercoss", true) }
                    if(evercoss != null)
                    {
                        deviceRepository.setTheme(DeviceInfo.Theme.EVERCOSS)
                        list.remove(evercoss)
                    }

                    return@map list
                }
    }
}
