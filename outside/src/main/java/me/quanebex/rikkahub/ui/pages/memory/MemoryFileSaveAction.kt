/*
 * Click handler that saves the edited memory file content on the view model's coroutine scope. New
 * files are saved at the path the user entered, and existing ones at vm.normalizedPath. Each
 * branch builds its own MemoryFileResultCallback.
 */
package me.quanebex.rikkahub.ui.pages.memory

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import me.quanebex.rikkahub.ui.context.Navigator
import me.quanebex.ui.toast.ToasterState

class MemoryFileSaveAction(
    val isNew: Boolean,
    val vm: MemoryFileVM,
    val content: String,
    val pathState: MutableState<String>,
    val navigator: Navigator,
    val toaster: ToasterState,
    val message: String,
    val isEditing: MutableState<Boolean>
) : () -> Unit {

  override fun invoke() {
      if (isNew) {
          // A new file is written to the path typed by the user
          val path = pathState.value
          val cb = MemoryFileResultCallback(
              isNew, navigator, toaster, message, isEditing, 0
          )
          vm.viewModelScope.launch { executeMemoryFileOperation(cb, vm, path, content, 20) }
      } else {
          val cb = MemoryFileResultCallback(
              isNew, navigator, toaster, message, isEditing, 1
          )
          val path = vm.normalizedPath
          // When the view model has no normalized path, the click does nothing: no coroutine is
          // launched and no callback runs.
          if (path != null) {
              vm.viewModelScope.launch { executeMemoryFileOperation(cb, vm, path, content, 21) }
          }
      }
  }
}
