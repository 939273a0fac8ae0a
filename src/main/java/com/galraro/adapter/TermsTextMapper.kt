/*
 * An Rx mapping function that reduces terms-and-conditions data to its text; a null value makes
 * the !! throw.
 */
package com.galraro.adapter

import com.galraro.data.terms.model.TermsAndConditions
import io.reactivex.functions.Function

object TermsTextMapper : Function<TermsAndConditions, String>
{
    override fun apply(it: TermsAndConditions) : String{
        return it.terms.value!!
    }
}
