/*
 * Loads and saves one memory file for its page. The view model reads the file once at start and
 * exposes it as a state flow. After a successful save it reads the file again, so the page shows
 * what is on disk.
 */
package me.quanebex.rikkahub.ui.pages.memory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import me.quanebex.rikkahub.data.model.MemoryFile
import me.quanebex.rikkahub.data.repository.MemoryRepository
import me.quanebex.rikkahub.data.repository.MemoryWriteResult

sealed interface MemoryFileState {
    /** No file: a new one, one not read yet, or one that is gone. */
    data object Empty : MemoryFileState

    data class Loaded(val file: MemoryFile) : MemoryFileState
}

/** The file at [path] of memory [memoryId]; a null path is a new file. */
class MemoryFileVM(
    private val memoryId: String,
    private val path: String?,
    private val repository: MemoryRepository,
) : ViewModel() {
    private val _state = MutableStateFlow<MemoryFileState>(MemoryFileState.Empty)
    val state: StateFlow<MemoryFileState> = _state.asStateFlow()

    init {
        viewModelScope.launch { load() }
    }

    private suspend fun load() {
        // A null path and a file that is not on disk both lead to Empty.
        val file = path?.let { repository.getFile(memoryId, it) }
        _state.value = file?.let { MemoryFileState.Loaded(it) } ?: MemoryFileState.Empty
    }

    fun save(path: String, content: String, onResult: (MemoryWriteResult) -> Unit) {
        viewModelScope.launch {
            // A page opened without a path is creating a file, so the write must not replace an
            // existing one.
            val result = repository.write(memoryId, path, content, create = this@MemoryFileVM.path == null)
            if (result is MemoryWriteResult.Success) load()
            // Called after any reload has finished, for every result, on the view model's scope.
            onResult(result)
        }
    }

    fun deleteCurrent() {
        val path = path ?: return
        // The page closes right away, which clears this view model: the delete must outlive it.
        viewModelScope.launch(NonCancellable) { repository.delete(memoryId, path) }
    }
}
