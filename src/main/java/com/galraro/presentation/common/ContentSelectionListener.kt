/*
 * Callback that receives a selected Content item.
 */
package com.galraro.presentation.common

import com.galraro.data.page.model.Content

interface ContentSelectionListener {
    fun onContentSelected(content: Content)
}
