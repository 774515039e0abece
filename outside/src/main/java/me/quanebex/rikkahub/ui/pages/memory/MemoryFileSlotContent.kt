/*
 * Renders one of several small page pieces chosen by classId, all reading and writing one untyped
 * MutableState. Id 0 reads the state as a Boolean editing flag and shows a close button or the
 * back button. Id 1 is the monospace content field, id 2 is the single-line path field, and any
 * other id shows update-reminder text from a DisplaySetting. The flag parameter means something
 * different for each id: new file, read-only, invalid path, or reminder enabled. Callers must
 * store the type each branch casts to, or the cast throws during composition.
 */
package me.quanebex.rikkahub.ui.pages.memory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import me.quanebex.rikkahub.R
import me.quanebex.rikkahub.data.datastore.DisplaySetting
import me.quanebex.rikkahub.ui.components.nav.BackButton
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

class MemoryFileSlotContent(val classId: Byte, val flag: Boolean, val state: MutableState<Any>) {

  /**
   * This secondary constructor fixes classId to 1, the content text field, and uses flag as its
   * read-only switch.
   */
  constructor(state: MutableState<Any>, flag: Boolean) : this(1, flag, state)

  @OptIn(ExperimentalMaterial3ExpressiveApi::class)
  @Composable
  fun Content() {
      when (classId.toInt()) {
          0 -> {
              val editing = state.value as Boolean
              // Cancel editing an existing file; otherwise navigate back
              if (editing && !flag) {
                  FilledTonalIconButton(
                      onClick = { state.value = false },
                      shapes = IconButtonDefaults.shapes(),
                      colors = IconButtonDefaults.filledTonalIconButtonColors(
                          containerColor = MaterialTheme.colorScheme.surfaceBright
                      ),
                      content = { Icon(Icons.Default.Close, contentDescription = null) })
              } else {
                  BackButton()
              }
          }
          1 -> {
              val text = state.value as String
              val styleAttrs = MaterialTheme.typography.bodySmall
              val spanStyle = styleAttrs.copy(fontFamily = FontFamily.Monospace)
              // Edits are written straight back into the shared state, so the caller always sees
              // the current text. The field's height stays between 10 and 20 lines.
              OutlinedTextField(
                  value = text,
                  onValueChange = { state.value = it },
                  modifier = Modifier.fillMaxWidth(),
                  readOnly = flag,
                  textStyle = spanStyle,
                  label = { Text("Content") },
                  maxLines = 20,
                  minLines = 10)
          }
          2 -> {
              val text = state.value as String
              // The error text and the error outline both follow flag, so they appear and
              // disappear together.
              val supportingText: (@Composable () -> Unit)? =
                  if (flag) { { Text("Invalid path") } } else null
              OutlinedTextField(
                  value = text,
                  onValueChange = { state.value = it },
                  modifier = Modifier.fillMaxWidth(),
                  label = { Text("Path") },
                  supportingText = supportingText,
                  isError = flag,
                  singleLine = true)
          }
          else -> {
              val enabled = flag
              val text: String
              if (enabled) {
                  text = stringResource(R.string.setting_update_reminder_enabled)
              } else {
                  val displaySetting = state.value as DisplaySetting
                  val updateCheckDisabled = displaySetting.updateCheckDisabledUntilEpochMillis
                  val localDateTimeInstant = Instant.ofEpochMilli(updateCheckDisabled)
                  // The pause end is stored as epoch milliseconds and is converted to a local
                  // date-time in the device's default time zone before it is formatted into the
                  // string resource.
                  val localDateTime = LocalDateTime.ofInstant(localDateTimeInstant, ZoneId.systemDefault())
                  val pausedUntilText =
                      stringResource(R.string.setting_update_reminder_paused_until, localDateTime)
                  text = pausedUntilText
              }
              Text(text = text)
          }
      }
  }
}
