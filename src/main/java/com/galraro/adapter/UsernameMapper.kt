package com.galraro.adapter

import com.galraro.data.user.model.User

/**
 * Returns a user's username and throws if it is null.
 */
object UsernameMapper {

    fun toUsername(user: User): String {
        return user.username!!
    }

}
