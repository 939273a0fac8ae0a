package com.galraro.data.user.model

/**
 * The kind of a login the user holds; type is its name on the server.
 */
enum class UserAccountType(val type: String) {
    /**
     * FACEBOOK and TWITTER have no LoginType counterpart; the other two match it.
     */
    DEVICE("Device"),
    USERNAME("Username"),
    FACEBOOK("Facebook"),
    TWITTER("Twitter")
}
