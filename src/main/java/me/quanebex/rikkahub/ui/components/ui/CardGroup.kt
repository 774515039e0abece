/*
 * Builds settings-style cards. CardGroup runs its builder against a fresh CardGroupScope, which
 * only records row lambdas, then composes the rows in order inside one card with a divider between
 * each pair. The item and formItem overloads differ only in the layout they wrap around the
 * caller's content.
 */
package me.quanebex.rikkahub.ui.components.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material3.LocalContentColor
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Collects the rows of a [CardGroup]; each call adds one row. */
class CardGroupScope {
    /**
     * Internal, so only CardGroup reads the collected rows; the scope is new on every composition,
     * so rows never pile up across recompositions.
     */
    internal val items = mutableListOf<@Composable () -> Unit>()

    fun item(content: @Composable () -> Unit) {
        items += content
    }

    fun item(headlineContent: @Composable () -> Unit, trailingContent: @Composable () -> Unit) {
        // The transparent container lets the card's own colour show through instead of the list
        // item's.
        items += {
            ListItem(
                headlineContent = headlineContent,
                trailingContent = trailingContent,
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
        }
    }

    /** A labelled form row: the label, an optional description under it, then the control. */
    fun formItem(
        label: @Composable () -> Unit,
        description: (@Composable () -> Unit)? = null,
        content: @Composable () -> Unit,
    ) {
        items += {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                ProvideTextStyle(MaterialTheme.typography.titleSmall) { label() }
                if (description != null) {
                    // The description takes the muted onSurfaceVariant colour and a small body
                    // style, which sets it apart from the label.
                    CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurfaceVariant) {
                        ProvideTextStyle(MaterialTheme.typography.bodySmall) { description() }
                    }
                }
                content()
            }
        }
    }
}

/** Rows in one card, divided by thin lines. */
@Composable
fun CardGroup(modifier: Modifier = Modifier, content: CardGroupScope.() -> Unit) {
    // The builder is not composable: it runs during composition only to collect lambdas, which are
    // invoked below.
    val items = CardGroupScope().apply(content).items
    Card(modifier = modifier.fillMaxWidth()) {
        items.forEachIndexed { index, item ->
            if (index > 0) HorizontalDivider()
            item()
        }
    }
}
