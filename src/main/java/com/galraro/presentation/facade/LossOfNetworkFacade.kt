/*
 * Reports connectivity and a dismissed flag, and offers a dismiss action.
 */
package com.galraro.presentation.facade

interface LossOfNetworkFacade {

    fun isOnline(): Boolean

    fun isDismissed(): Boolean

    fun dismiss()
}
