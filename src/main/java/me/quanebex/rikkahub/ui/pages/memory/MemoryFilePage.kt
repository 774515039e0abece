/*
 * Provides the Compose screen for viewing, creating, editing and deleting one memory file, plus a
 * formatter for a memory consolidation run. MemoryFilePage gets a MemoryFileVM from Koin, built
 * from memoryId and path, and collects its state. It shows either the read-only MemoryFileDetail
 * or the stateless MemoryFileEditor, whose field values live in the page and return through
 * callbacks. Before enabling save, the page rebuilds full file content from those fields and
 * compares it, and its UTF-8 size, with the loaded file. A null path means a new file: editing
 * starts at once, and a successful save navigates back.
 */
package me.quanebex.rikkahub.ui.pages.memory

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import me.quanebex.rikkahub.R
import me.quanebex.rikkahub.data.ai.MemoryConsolidationRun
import me.quanebex.rikkahub.data.model.MemoryFile
import me.quanebex.rikkahub.data.model.memoryTitleOf
import me.quanebex.rikkahub.data.model.normalizePath
import me.quanebex.rikkahub.data.repository.MEMORY_FILE_BUDGET_BYTES
import me.quanebex.rikkahub.data.repository.MemoryWriteResult
import me.quanebex.rikkahub.data.skills.SkillFrontmatterParser
import me.quanebex.rikkahub.ui.components.ui.CardGroup
import me.quanebex.rikkahub.ui.components.ui.RikkaConfirmDialog
import me.quanebex.rikkahub.ui.context.LocalNavController
import me.quanebex.rikkahub.ui.context.LocalToaster
import me.quanebex.rikkahub.ui.theme.topBarColors
import me.quanebex.ui.toast.ToastType
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Shows the stored content as-is, frontmatter included, in a scrolling card where the text can be
 * selected and copied.
 */
@Composable
fun MemoryFileDetail(values: PaddingValues, file: MemoryFile) {
  Column(
    modifier =
      Modifier.fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(values)
        .padding(horizontal = 16.dp)
        .padding(bottom = 16.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    CardGroup {
      item {
        SelectionContainer {
          Text(text = file.content, modifier = Modifier.padding(16.dp))
        }
      }
    }
  }
}

/**
 * Holds no state of its own: every value comes from the caller and every edit goes back through a
 * callback, so MemoryFilePage owns all form state. The path field can only be edited for a new
 * file. The normalized resolvedPath appears under it. The body is marked as an error when
 * withinBudget is false.
 */
@Composable
fun MemoryFileEditor(
  values: PaddingValues,
  title: String,
  onTitleChange: (String) -> Unit,
  isNew: Boolean,
  path: String,
  onPathChange: (String) -> Unit,
  resolvedPath: String,
  description: String,
  onDescriptionChange: (String) -> Unit,
  aliases: List<String>,
  onAliasesChange: (List<String>) -> Unit,
  newAlias: String,
  onNewAliasChange: (String) -> Unit,
  body: String,
  onBodyChange: (String) -> Unit,
  withinBudget: Boolean,
) {
  // consumeWindowInsets(values) comes after padding(values) so the IME padding does not count
  // insets the Scaffold padding already covers. Placing the IME padding before verticalScroll
  // keeps the fields scrollable above the keyboard.
  Column(
    modifier =
      Modifier.fillMaxSize()
        .padding(values)
        .consumeWindowInsets(values)
        .windowInsetsPadding(WindowInsets.ime)
        .verticalScroll(rememberScrollState())
        .padding(horizontal = 16.dp)
        .padding(bottom = 16.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = stringResource(R.string.memory_file_page_edit_warning),
      style = MaterialTheme.typography.bodySmall,
      color = MaterialTheme.colorScheme.onSurfaceVariant,
    )

    CardGroup {
      item {
        OutlinedTextField(
          value = title,
          onValueChange = onTitleChange,
          modifier = Modifier.fillMaxWidth(),
          singleLine = true,
        )
      }

      item {
        OutlinedTextField(
          value = path,
          onValueChange = onPathChange,
          modifier = Modifier.fillMaxWidth(),
          enabled = isNew,
          singleLine = true,
          supportingText = { Text(resolvedPath) },
        )
      }

      item {
        OutlinedTextField(
          value = description,
          onValueChange = onDescriptionChange,
          modifier = Modifier.fillMaxWidth(),
        )
      }

      item {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
          // 点击别名即移除
          aliases.forEach { alias ->
            AssistChip(
              onClick = { onAliasesChange(aliases - alias) },
              label = { Text(alias) },
            )
          }
          // Trims the input and ignores blank or duplicate entries, but always clears the field.
          // For example, "  work " is added as "work", and typing "work" again only empties the
          // input.
          val addAlias = {
            val trimmed = newAlias.trim()
            if (trimmed.isNotEmpty() && trimmed !in aliases) {
              onAliasesChange(aliases + trimmed)
            }
            onNewAliasChange("")
          }
          OutlinedTextField(
            value = newAlias,
            onValueChange = onNewAliasChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { addAlias() }),
            trailingIcon = {
              IconButton(onClick = addAlias) { Icon(Icons.Default.Add, contentDescription = null) }
            },
          )
        }
      }
    }

    // The body holds only the text after any frontmatter, because title, description and aliases
    // are edited separately and merged back by contentWith.
    CardGroup {
      item {
        OutlinedTextField(
          value = body,
          onValueChange = onBodyChange,
          modifier = Modifier.fillMaxWidth(),
          isError = !withinBudget,
        )
      }
    }
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemoryFilePage(memoryId: String, path: String?) {
  // The VM is parameterized by memoryId and the nullable path, and a null path marks a new file.
  val vm: MemoryFileVM = koinViewModel(parameters = { parametersOf(memoryId, path) })
  val state by vm.state.collectAsStateWithLifecycle()
  val navigator = LocalNavController.current
  val toaster = LocalToaster.current
  val behavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

  val isNew = path == null
  val loaded = state as? MemoryFileState.Loaded
  val file = loaded?.file

  // rememberSaveable keeps the draft across configuration changes. Fields start empty and, for an
  // existing file, are filled only when the Edit action is tapped.
  var editing by rememberSaveable { mutableStateOf(isNew) }
  var pathInput by rememberSaveable { mutableStateOf("") }
  var title by rememberSaveable { mutableStateOf("") }
  var description by rememberSaveable { mutableStateOf("") }
  var aliases by rememberSaveable { mutableStateOf(emptyList<String>()) }
  var newAlias by rememberSaveable { mutableStateOf("") }
  var body by rememberSaveable { mutableStateOf("") }

  // Plain remember, so an open delete dialog is not restored after recreation.
  var showDelete by remember { mutableStateOf(false) }
  // Resolved here because stringResource is composable and cannot be called inside the onSaved
  // callback.
  val pathConflict = stringResource(R.string.memory_file_page_path_conflict)

  // normalizePath gives null for input it rejects, and that null blocks saving a new file.
  val normalizedPath = normalizePath(pathInput)
  val pathValid = normalizedPath != null
  // 新建时没有已加载文件，用输入的路径构造一个空文件作为编辑基础
  val editFile = file ?: remember(normalizedPath) { MemoryFile(normalizedPath ?: "", "", 0L) }
  // 尚未提交的别名输入也计入保存内容
  val currentEdited =
    remember(editFile, title, description, aliases, newAlias, body) {
      // Uses the same trim and duplicate check as addAlias, so a typed but unconfirmed alias ends
      // up in the saved content exactly as it would if added.
      val pendingAlias = newAlias.trim()
      val allAliases =
        if (pendingAlias.isNotEmpty() && !aliases.contains(pendingAlias)) aliases + pendingAlias else aliases
      editFile.contentWith(title, description, body, allAliases)
    }
  // 用同样方式重新合成原文件，用于判断是否有改动
  val original =
    remember(file) {
      // When frontmatter exists, only the body is taken, matching how the Edit action seeds the
      // body field. An untouched edit then rebuilds to the same string and Save stays disabled.
      file?.let {
        val content = it.content
        it.contentWith(
          it.title,
          it.description,
          if (it.frontmatter.values.isNotEmpty()) SkillFrontmatterParser.extractBody(content) else content,
          it.aliases,
        )
      }
    }

  // Zero for a new file, so only the fixed budget applies there.
  val originalBytes = remember(file) { file?.content?.toByteArray(Charsets.UTF_8)?.size ?: 0 }
  // Measured on the full rebuilt content, frontmatter included. If the original is 60,000 bytes,
  // an edit of 59,000 bytes passes the budget check and one of 61,000 fails.
  val currentBytes = currentEdited.toByteArray(Charsets.UTF_8).size
  // 超过 48 KiB 时只允许不比原文件更大
  val withinBudget = currentBytes <= MEMORY_FILE_BUDGET_BYTES || currentBytes <= originalBytes
  // A new file needs a valid path and must fit the budget. An existing file must also differ from
  // its rebuilt original.
  val canSave = withinBudget && (if (isNew) pathValid else currentEdited != original)

  // On success, a new file leaves the screen while an existing file only returns to detail view.
  // Conflict and Rejected show an error toast and keep the draft for another try.
  fun onSaved(result: MemoryWriteResult) {
    when (result) {
      is MemoryWriteResult.Success -> {
        if (isNew) {
          navigator.popBackStack()
        } else {
          editing = false
        }
      }

      is MemoryWriteResult.Conflict -> toaster.show(pathConflict, ToastType.Error)

      is MemoryWriteResult.Rejected -> toaster.show(result.reason, ToastType.Error)
    }
  }

  // 编辑已有文件时拦截系统返回，退出编辑态
  BackHandler(enabled = editing && !isNew) { editing = false }

  // The nested scroll connection lets the large top bar collapse as the content scrolls.
  Scaffold(
    modifier = Modifier.nestedScroll(behavior.nestedScrollConnection),
    topBar = {
      LargeTopAppBar(
        title = { Text(file?.title ?: pathInput) },
        navigationIcon = {
          IconButton(onClick = { navigator.popBackStack() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
          }
        },
        actions = {
          if (editing) {
            IconButton(
              enabled = canSave,
              onClick = { vm.save(path ?: pathInput, currentEdited) { onSaved(it) } },
            ) {
              Icon(Icons.Default.Check, contentDescription = null)
            }
          } else if (file != null) {
            // Seeds every draft field from the loaded file and clears any leftover alias input.
            // The body is split from the frontmatter the same way as in original.
            IconButton(
              onClick = {
                title = file.title
                description = file.description
                aliases = file.aliases
                newAlias = ""
                body =
                  if (file.frontmatter.values.isNotEmpty()) {
                    SkillFrontmatterParser.extractBody(file.content)
                  } else {
                    file.content
                  }
                editing = true
              }
            ) {
              Icon(Icons.Default.Edit, contentDescription = null)
            }
            IconButton(onClick = { showDelete = true }) {
              Icon(Icons.Default.Delete, contentDescription = null)
            }
          }
        },
        scrollBehavior = behavior,
      )
    },
    containerColor = topBarColors.containerColor,
  ) { values ->
    when {
      // When not editing and no file is loaded, for example while the state is still loading, the
      // content area stays empty.
      editing -> MemoryFileEditor(
        values = values,
        title = title,
        onTitleChange = { title = it },
        isNew = isNew,
        path = pathInput,
        onPathChange = { pathInput = it },
        resolvedPath = editFile.path,
        description = description,
        onDescriptionChange = { description = it },
        aliases = aliases,
        onAliasesChange = { aliases = it },
        newAlias = newAlias,
        onNewAliasChange = { newAlias = it },
        body = body,
        onBodyChange = { body = it },
        withinBudget = withinBudget,
      )

      file != null -> MemoryFileDetail(values = values, file = file)
    }
  }

  // Confirming starts the delete through the VM and pops back right away, without waiting for any
  // result.
  RikkaConfirmDialog(
    showDelete,
    stringResource(R.string.confirm_delete),
    stringResource(R.string.confirm),
    stringResource(R.string.cancel),
    {
      showDelete = false
      vm.deleteCurrent()
      navigator.popBackStack()
    },
    { showDelete = false },
  ) {
    Text(file?.title ?: "")
  }
}

/**
 * An error takes priority over everything else, and an empty change and delete set gets its own
 * message. Otherwise changed and removed entries are joined with ", " into one message.
 */
@Composable
fun MemoryConsolidationRun.resultText(): String {
  if (error != null) {
    return stringResource(R.string.assistant_page_memory_dream_failed, error)
  }
  if (changedPaths.isEmpty() && deletedPaths.isEmpty()) {
    return stringResource(R.string.assistant_page_memory_dream_no_changes)
  }
  // Prefers the run's recorded title. Without one, it derives a name from the last path segment
  // minus ".md", so "notes/daily-log.md" passes "daily-log" to memoryTitleOf.
  val changed = changedPaths.map { path ->
    titles[path] ?: path.substringAfterLast('/').removeSuffix(".md").memoryTitleOf()
  }
  // Removed entries always use the file-name-derived title, never the titles map, and each is
  // wrapped in its own "removed" string.
  val deleted = deletedPaths.map { path ->
    stringResource(R.string.assistant_page_memory_dream_removed, path.substringAfterLast('/').removeSuffix(".md").memoryTitleOf())
  }
  return stringResource(R.string.assistant_page_memory_dream_updated, (changed + deleted).joinToString(", "))
}
