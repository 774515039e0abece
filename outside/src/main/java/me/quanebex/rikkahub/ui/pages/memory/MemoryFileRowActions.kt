/*
 * Builds the top-bar action buttons for a memory file page, switching on the shared editing flag.
 * While editing, a single save button runs MemoryFileSaveAction with the current path and content.
 * Otherwise, for an existing file, an edit button and a delete button are shown. The edit and
 * delete buttons only change MutableState flags owned by the caller, so their effects happen
 * wherever those states are observed.
 */
package me.quanebex.rikkahub.ui.pages.memory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import me.quanebex.rikkahub.data.model.MemoryFile
import me.quanebex.rikkahub.ui.context.Navigator
import me.quanebex.ui.toast.ToasterState

class MemoryFileRowActions(
    val isNew: Boolean,
    val vm: MemoryFileVM,
    val pathState: MutableState<String>,
    val content: String,
    val navigator: Navigator,
    val isEditing: MutableState<Boolean>,
    val toaster: ToasterState,
    val message: String,
    val saveEnabled: Boolean,
    val file: MemoryFile?,
    val firstEditState: MutableState<Boolean>,
    val secondEditState: MutableState<Boolean>,
    val thirdEditState: MutableState<Boolean>,
    val fourthEditState: MutableState<Boolean>,
    val fifthEditState: MutableState<Boolean>,
    val extraActionState: MutableState<Boolean>
) {

  @Composable
  fun RowScope.Content() {
      // Reading isEditing here makes the row recompose when it changes. When there is no file and
      // editing is off, the row renders nothing.
      if (isEditing.value) {
          // The caller decides saveEnabled. The save action is built again on each recomposition,
          // so it always holds the latest content.
          TextButton(onClick = MemoryFileSaveAction(
                  isNew, vm, content, pathState, navigator, toaster, message, isEditing
              ), enabled = saveEnabled) { MemoryFileLabel().Content() }
      } else if (file != null) {
          IconButton(onClick = MemoryFileEditAction(
                  file, firstEditState, secondEditState, thirdEditState, fourthEditState, fifthEditState, isEditing
              )) { Icon(Icons.Default.Edit, contentDescription = null) }
          IconButton(onClick = { extraActionState.value = true }) {
              Icon(Icons.Default.Delete, contentDescription = null)
          }
      }
  }
}
