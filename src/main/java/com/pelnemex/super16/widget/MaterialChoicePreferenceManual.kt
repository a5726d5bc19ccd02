/*
 * A choice preference whose entries and entry values can be set as string lists. Each setter keeps
 * the list and writes it into the CharSequence array, and each getter reads that array back as
 * strings.
 */
package com.pelnemex.super16.widget

import android.content.Context
import android.util.AttributeSet

import preference.MaterialChoicePreference

class MaterialChoicePreferenceManual(context: Context, attrs: AttributeSet?) : MaterialChoicePreference(context, attrs, 0) {
  private var manualEntryList: List<String>? = null
  private var manualEntryValueList: List<String>? = null

  init {
    readAttributes(attrs)
  }
  var manualEntries: List<String>
    get() = entries.toList().map { it.toString() }
    set(value) {
      manualEntryList = value
      entries = value.toTypedArray<CharSequence>()
    }

  var manualEntryValues: List<String>
    get() = entryValues.toList().map { it.toString() }
    set(value) {
      manualEntryValueList = value
      entryValues = value.toTypedArray<CharSequence>()
    }

}
