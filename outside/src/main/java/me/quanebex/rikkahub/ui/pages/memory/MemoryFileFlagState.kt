/*
 * Produces the initial flag value: a mutable Compose state for id 0 or any unlisted id, and the
 * bare Boolean for id 1.
 */
package me.quanebex.rikkahub.ui.pages.memory

import androidx.compose.runtime.mutableStateOf

class MemoryFileFlagState(val classId: Byte, val initialValue: Boolean) : () -> Any {

  override fun invoke(): Any {
      when (classId.toInt()) {
          0 -> return mutableStateOf(initialValue)
          1 -> return initialValue
          else -> return mutableStateOf(initialValue)
      }
  }
}
