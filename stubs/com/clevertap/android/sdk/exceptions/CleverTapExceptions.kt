// Stand-in for CleverTap 3.x exceptions: missing account meta-data, missing permissions.
package com.clevertap.android.sdk.exceptions

open class CleverTapException(message: String) : Exception(message)

class CleverTapMetaDataNotFoundException(message: String) : CleverTapException(message)

class CleverTapPermissionsNotSatisfied(message: String) : CleverTapException(message)
