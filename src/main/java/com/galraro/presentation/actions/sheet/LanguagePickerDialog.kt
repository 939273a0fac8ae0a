/*
 * Picks which language options the picker offers, based on flags in Configuration.
 */
package com.galraro.presentation.actions.sheet

import android.content.Context
import com.galraro.application.di.Configuration
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.bottomsheet.BottomSheetOption.*

class LanguagePickerDialog(
  context: Context,
  configuration: Configuration,
  onItemClickListener: (BottomSheetPicker, BottomSheetOption) -> Unit
) : BottomSheetPicker(context, onItemClickListener) {

  // Branches are tested in order and the first true flag wins; for example, if typeThree and
  // typeEight are both set, only English and Indonesian are offered. If no flag matches, options
  // stays unset and must be assigned before the dialog is created.
  init {
    when {
      configuration.typeThree -> options = listOf(LANGUAGE_ENGLISH, LANGUAGE_INDONESIAN)
      configuration.typeEight -> options = listOf(LANGUAGE_BURMESE, LANGUAGE_ZAWGYI, LANGUAGE_ENGLISH)
      configuration.typeFourteen -> options = listOf(LANGUAGE_FRENCH, LANGUAGE_ENGLISH, LANGUAGE_PORTUGUESE)
      configuration.typeSixteen -> options = listOf(LANGUAGE_ENGLISH)
      configuration.typeTen || configuration.typeTwentyTwo -> options = listOf(LANGUAGE_NEPALI, LANGUAGE_ENGLISH)
      configuration.typeNineteen -> options = listOf(LANGUAGE_ENGLISH)
      configuration.typeTwenty -> options = listOf(LANGUAGE_ENGLISH)
    }
  }
}
