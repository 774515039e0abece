/*
 * Sets the Material theme by the system's dark mode, with stock colour schemes, and gives pages
 * shared top bar colours.
 */
package me.quanebex.rikkahub.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

@Composable
fun RikkahubTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}

/** The colours of the pages' top bars; pages also paint their background in its container colour. */
@OptIn(ExperimentalMaterial3Api::class)
val topBarColors: TopAppBarColors
    /**
     * A composable getter, so it can only be read during composition, and it is built anew on each
     * read.
     */
    @Composable get() = TopAppBarDefaults.topAppBarColors()
