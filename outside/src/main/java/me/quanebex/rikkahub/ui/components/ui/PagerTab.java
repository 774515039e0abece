/*
 * Describes a tab by a vector icon and a label resolved during composition.
 */
package me.quanebex.rikkahub.ui.components.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.graphics.vector.ImageVector;

public interface PagerTab {
    ImageVector getIcon();

    String getLabel(GapComposer gapComposer);
}
