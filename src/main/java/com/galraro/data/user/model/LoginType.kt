package com.galraro.data.user.model

/**
 * How an account is registered or a login is added; value is its name on the server.
 */
enum class LoginType(val value: String) {
    /**
     * DEVICE and USERNAME share their server names with UserAccountType values.
     */
    DEVICE("Device"),
    MSISDN("Msisdn"),
    USERNAME("Username")
}
