package com.galraro.data.user.model

/**
 * type is the gender's name on the server; UNSPECIFIED has none.
 */
enum class Gender(val type: String?) {
    MALE("Male"),
    FEMALE("Female"),
    /**
     * UNSPECIFIED has no server name, so callers must handle a null type.
     */
    UNSPECIFIED(null)
}
