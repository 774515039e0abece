/*
 * Shows short messages stacked in a column. ToasterState is the list that callers add to and that
 * Toaster draws. Each drawn toast starts its own four-second timer and removes itself when the
 * timer ends.
 */
package me.quanebex.ui.toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

enum class ToastType {
    Error,
}

/**
 * The id makes two toasts with the same text unequal, so dismiss removes only the one whose timer
 * ran out.
 */
data class ToastItem(val id: Long, val message: String, val type: ToastType)

/**
 * The toasts on screen, oldest first. Each one is dismissed by its host after a few seconds.
 */
class ToasterState {
    /**
     * Counts up with each show, so ids are unique for the life of this state.
     */
    private var nextId = 0L
    /**
     * A snapshot list, so adding or removing a toast recomposes Toaster.
     */
    val toasts = mutableStateListOf<ToastItem>()

    fun show(message: String, type: ToastType) {
        toasts += ToastItem(nextId++, message, type)
    }

    fun dismiss(item: ToastItem) {
        toasts -= item
    }
}

@Composable
private fun toastColors(type: ToastType): ToastColors = when (type) {
    // Error is the only type, so every toast uses the error container colours and a warning icon.
    ToastType.Error -> ToastColors(
        container = MaterialTheme.colorScheme.errorContainer,
        content = MaterialTheme.colorScheme.onErrorContainer,
        icon = Icons.Default.Warning,
        iconTint = MaterialTheme.colorScheme.error,
    )
}

@Composable
fun Toaster(state: ToasterState, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        state.toasts.forEach { item ->
            key(item.id) {
                // key(item.id) ties this effect to its toast, so removing an older one does not
                // restart the timers of the rest.
                LaunchedEffect(item) {
                    // Milliseconds: each toast stays four seconds.
                    delay(4_000)
                    state.dismiss(item)
                }
                val colors = toastColors(item.type)
                Surface(
                    color = colors.container,
                    contentColor = colors.content,
                    shape = RoundedCornerShape(16.dp),
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon is drawn only when the colours supply one.
                        colors.icon?.let { Icon(it, contentDescription = null, tint = colors.iconTint) }
                        Text(item.message)
                    }
                }
            }
        }
    }
}
