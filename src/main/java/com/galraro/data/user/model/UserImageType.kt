package com.galraro.data.user.model

/**
 * Which of the user's images an upload replaces; type is its name on the server.
 */
enum class UserImageType(val type: String) {
    /**
     * These server names are lowercase, unlike the other enums in this model.
     */
    PROFILE("profile"),
    BACKGROUND("background")
}
