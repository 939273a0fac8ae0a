/*
 * Wraps a phone number string in a one-field value type, compared by that string.
 */
package com.galraro.data.otp.model

data class MSISDN(val msisdn: String)
