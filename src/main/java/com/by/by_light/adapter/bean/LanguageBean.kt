/*
 * Holds one language option: its display label, selection flag and Locale.
 */
package com.by.by_light.adapter.bean

import java.util.Locale

data class LanguageBean(
    var language: String,
    var isSelected: Boolean,
    var languageLocale: Locale
)
