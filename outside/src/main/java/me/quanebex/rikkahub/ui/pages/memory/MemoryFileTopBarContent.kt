/*
 * Assembles the memory file page's large flexible top app bar from the pieces in this package. The
 * title and subtitle come from MemoryFileTitle and MemoryFileSubtitle, the navigation icon from
 * MemoryFileSlotContent with id 0, and the actions from MemoryFileRowActions. All state objects
 * and the view model are passed through unchanged. As a result, the bar, its buttons and the page
 * share the same editing, path and flag states.
 */
package me.quanebex.rikkahub.ui.pages.memory

import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.LargeFlexibleTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import me.quanebex.rikkahub.data.model.MemoryFile
import me.quanebex.rikkahub.ui.context.Navigator
import me.quanebex.ui.toast.ToasterState

class MemoryFileTopBarContent(
    val behavior: TopAppBarScrollBehavior,
    val file: MemoryFile?,
    val path: String,
    val pathState: MutableState<String>,
    val isNew: Boolean,
    val isEditing: MutableState<Boolean>,
    val vm: MemoryFileVM,
    val content: String,
    val navigator: Navigator,
    val toaster: ToasterState,
    val message: String,
    val saveEnabled: Boolean,
    val firstEditState: MutableState<Boolean>,
    val secondEditState: MutableState<Boolean>,
    val thirdEditState: MutableState<Boolean>,
    val fourthEditState: MutableState<Boolean>,
    val fifthEditState: MutableState<Boolean>,
    val extraActionState: MutableState<Boolean>
) {

  @Suppress("UNCHECKED_CAST")
  @OptIn(ExperimentalMaterial3ExpressiveApi::class)
  @Composable
  fun Content() {
      val topBarColors = TopAppBarDefaults.topAppBarColors()
      LargeFlexibleTopAppBar(
          title = { MemoryFileTitle(file, path, pathState) },
          subtitle = { MemoryFileSubtitle(path, file) },
          navigationIcon = {
              MemoryFileSlotContent(0, isNew, isEditing as MutableState<Any>).Content()
          },
          actions = {
              with(
                  MemoryFileRowActions(
                      isNew,
                      vm,
                      pathState,
                      content,
                      navigator,
                      isEditing,
                      toaster,
                      message,
                      saveEnabled,
                      file,
                      firstEditState,
                      secondEditState,
                      thirdEditState,
                      fourthEditState,
                      fifthEditState,
                      extraActionState
                  )
              ) { Content() }
          },
          colors = topBarColors,
          scrollBehavior = behavior
      )
  }
}
