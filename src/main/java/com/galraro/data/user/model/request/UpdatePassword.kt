package com.galraro.data.user.model.request

import com.google.gson.annotations.SerializedName

/**
 * A password change request; it carries the current password beside the new one.
 */
data class UpdatePassword(
    @SerializedName("OldPassword") val oldPassword: String,
    @SerializedName("NewPassword") val newPassword: String
)
