/*
 * Writes the search parameter string unchanged into a Bundle under the key "SearchParameter".
 */
package com.galraro.common

import android.os.Bundle

internal class SearchParameterParams(private val searchParameter: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("SearchParameter", searchParameter)
    }

}
