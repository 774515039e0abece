/*
 * Compose settings screens that edit one media generation provider setting without holding state
 * of their own. Every edit builds a new setting with copyProvider or copy and hands it to
 * onUpdate, and the screen redraws from whatever setting the caller passes back in.
 * ConfigureColumn gives both screens the same scrolling, padded layout. The basic screen edits the
 * fields common to all providers, plus the workspace id for Aliyun. The models screen edits each
 * model's display name and kind, and the two label helpers turn enum values and setting subtypes
 * into display text.
 */
package me.quanebex.rikkahub.ui.pages.setting.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import me.quanebex.mediagen.model.MediaGenerationModel
import me.quanebex.mediagen.model.MediaKind
import me.quanebex.mediagen.provider.MediaGenerationProviderSetting
import me.quanebex.rikkahub.R
import me.quanebex.rikkahub.ui.components.ui.CardGroup

/**
 * Shared layout for both screens: it fills the given space, scrolls vertically, and puts 16dp
 * between the children that content adds.
 */
@Composable
fun ConfigureColumn(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 128.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        content()
    }
}

/**
 * Shows the provider type as read-only text and offers editable fields for name, API key, base URL
 * and, for Aliyun only, workspace id.
 */
@Composable
fun MediaGenerationProviderBasicConfigure(
    setting: MediaGenerationProviderSetting,
    modifier: Modifier,
    onUpdate: (MediaGenerationProviderSetting) -> Unit
) {
    ConfigureColumn(modifier) {
        CardGroup(
            content = {

                item(
                    headlineContent = {
                        Text("Type")
                    },
                    trailingContent = {
                        Text(getTypeName(setting))
                    },
                )

                formItem(
                    label = {
                        Text("Name")
                    }
                ) {
                    // Keyed on setting as well as onUpdate, so the lambda is rebuilt for each new
                    // setting; a lambda kept from an older setting would copy stale values and
                    // drop earlier edits.
                    val onNameChange = remember(onUpdate, setting) {
                        { it: String -> onUpdate(setting.copyProvider(name = it)) }
                    }
                    OutlinedTextField(
                        value = setting.name,
                        onValueChange = onNameChange,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }


                formItem(
                    label = {
                        Text("API Key")
                    }
                ) {
                    // The key is trimmed on every keystroke, so typing "abc " stores "abc" and
                    // spaces at either end cannot be entered, unlike the untrimmed name.
                    val onApiKeyChange = remember(onUpdate, setting) {
                        { it: String -> onUpdate(setting.copyProvider(apiKey = it.trim())) }
                    }
                    OutlinedTextField(
                        value = setting.apiKey,
                        onValueChange = onApiKeyChange,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                formItem(
                    label = { Text("Base URL") },
                ) {
                    // Trimmed like the API key, so leading and trailing spaces never reach the
                    // stored base URL.
                    val onBaseUrlChange = remember(onUpdate, setting) {
                        { it: String -> onUpdate(setting.copyProvider(baseUrl = it.trim())) }
                    }
                    OutlinedTextField(
                        value = setting.baseUrl,
                        onValueChange = onBaseUrlChange,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                if (setting is MediaGenerationProviderSetting.Aliyun) {
                    // Inside this branch setting is smart-cast to Aliyun, so the data class copy
                    // below keeps the Aliyun subtype while it sets workspaceId.
                    formItem(
                        label = { Text(stringResource(R.string.media_workspace_id)) },
                        description = {
                            Text(stringResource(R.string.media_workspace_description))
                        }
                    ) {
                        val onWorkspaceIdChange = remember(onUpdate, setting) {
                            {
                                it: String ->
                                onUpdate(
                                    setting.copy(workspaceId = it.trim())
                                )
                            }
                        }
                        OutlinedTextField(
                            value = setting.workspaceId,
                            onValueChange = onWorkspaceIdChange,
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        )
    }
}

/**
 * Draws one card per model, each with a name field and a row of kind chips, and writes every
 * change back through updateModels.
 */
@Composable
fun MediaGenerationProviderModelsConfigure(
    setting: MediaGenerationProviderSetting,
    modifier: Modifier,
    onUpdate: (MediaGenerationProviderSetting) -> Unit,
) {
    // Each change sends the whole model list back through onUpdate inside a copy of the current
    // setting.
    fun updateModels(list: List<MediaGenerationModel>) {
        onUpdate(setting.copyProvider(models = list))
    }

    val models = setting.models
    // Filtering MediaKind.entries keeps the enum's declaration order for the chips, whatever the
    // order of setting.supportedKinds. If a model's kind is not supported, no chip shows as
    // selected.
    val supportedKinds = MediaKind.entries.filter { it in setting.supportedKinds }
    ConfigureColumn(
        modifier = modifier,
    ) {
        // With an empty model list the column stays empty, and this screen has no way to add a
        // model.
        models.forEach { model ->
            CardGroup(
                content = {
                    formItem(
                        label = { Text("Name") }
                    ) {
                        OutlinedTextField(
                            value = model.displayName,
                            onValueChange = { newName: String ->
                                updateModels(
                                    models.map {
                                        // Every entry whose id equals this model's id is replaced,
                                        // so two models with the same id would both become copies
                                        // of this one.
                                        if (it.id == model.id) {
                                            // The name is stored as typed, so a space between
                                            // words survives the keystroke that types it.
                                            model.copy(displayName = newName)
                                        } else it
                                    }
                                )
                            },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }

                    formItem(
                        label = { Text("Kind") }
                    ) {
                        // The chips act as a single choice; tapping the chip that is already
                        // selected sends the same kind again, which leaves the list unchanged.
                        val onKindChange = { newKind: MediaKind ->
                            updateModels(
                                models.map {
                                    if (it.id == model.id) {
                                        // The copy starts from the model this card shows, not from
                                        // it, though both have the same id.
                                        model.copy(kind = newKind)
                                    } else it
                                }
                            )
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            supportedKinds.forEach { kind ->
                                FilterChip(
                                    selected = model.kind == kind,
                                    onClick = { onKindChange(kind) },
                                    label = { Text(getLabel(kind)) },
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * The when covers each MediaKind, so adding a new kind stops compilation until it gets a label
 * here.
 */
@Composable
fun getLabel(kind: MediaKind): String = when (kind) {
    MediaKind.IMAGE -> stringResource(R.string.media_kind_image)
    MediaKind.VIDEO -> stringResource(R.string.video)
}

/**
 * Exhaustive over the sealed setting types; OpenAI, MiniMax and OpenRouter show fixed text, and
 * the other two come from string resources.
 */
@Composable
fun getTypeName(setting: MediaGenerationProviderSetting): String = when (setting) {
    is MediaGenerationProviderSetting.OpenAI -> "OpenAI"
    is MediaGenerationProviderSetting.Aliyun -> stringResource(R.string.media_provider_type_aliyun)
    is MediaGenerationProviderSetting.Volcengine -> stringResource(R.string.media_provider_type_volcengine)
    is MediaGenerationProviderSetting.MiniMax -> "MiniMax"
    is MediaGenerationProviderSetting.OpenRouter -> "OpenRouter"
}
