package com.galraro.presentation.actions.sheet

import android.content.Context
import com.galraro.application.di.Configuration
import com.galraro.presentation.actions.BottomSheetOption
import com.galraro.presentation.actions.BottomSheetOption.*

class LanguagePickerDialog(
  context: Context,
  configuration: Configuration,
  onItemClickListener: (BottomSheetPicker, BottomSheetOption) -> Unit
) : BottomSheetPicker(context, onItemClickListener) {

  // Options are set only for the listed configuration types; any other type leaves the lateinit
  // options unset and onCreate throws when it reads them.
  init {
    when {
      configuration.isTypeThree -> options = listOf(LANGUAGE_ENGLISH, LANGUAGE_INDONESIAN)
      configuration.isTypeEight -> options = listOf(LANGUAGE_BURMESE, LANGUAGE_ZAWGYI, LANGUAGE_ENGLISH)
      configuration.isTypeFourteen -> options = listOf(LANGUAGE_FRENCH, LANGUAGE_ENGLISH, LANGUAGE_PORTUGUESE)
      configuration.isTypeSixteen -> options = listOf(LANGUAGE_ENGLISH)
      // The first matching branch wins, so earlier checks take precedence if several flags are
      // true.
      configuration.isTypeTen || configuration.isTypeTwentyTwo -> options = listOf(LANGUAGE_NEPALI, LANGUAGE_ENGLISH)
      configuration.isTypeNineteen -> options = listOf(LANGUAGE_ENGLISH)
      configuration.isTypeTwenty -> options = listOf(LANGUAGE_ENGLISH)
    }
  }
}
