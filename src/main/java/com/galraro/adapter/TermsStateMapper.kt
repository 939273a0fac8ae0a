/*
 * Maps terms to a state: PENDING with the terms text when they are not the latest and have text,
 * otherwise ACCEPTED, including when the text is null.
 */
package com.galraro.adapter

import com.galraro.data.terms.model.TermsAndConditions
import com.galraro.presentation.main.facade.MainDataProvider

object TermsStateMapper {

    fun toTermsState(terms: TermsAndConditions): MainDataProvider.TermsState {
        return if (!terms.isLatest && terms.terms.value != null) {
            MainDataProvider.TermsState(MainDataProvider.TermsState.TermsStatus.PENDING, terms.terms.value!!)
        } else {
            MainDataProvider.TermsState(MainDataProvider.TermsState.TermsStatus.ACCEPTED)
        }
    }
}
