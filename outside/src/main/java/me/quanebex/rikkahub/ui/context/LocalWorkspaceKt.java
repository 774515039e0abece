/*
 * Declares a static composition local whose default comes from a lambda; providers can override it
 * for their subtree.
 */
package me.quanebex.rikkahub.ui.context;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import me.quanebex.rikkahub.data.model.Avatar$$ExternalSyntheticLambda0;

public abstract class LocalWorkspaceKt {
    public static final StaticProvidableCompositionLocal LocalWorkspaceId = new StaticProvidableCompositionLocal(new Avatar$$ExternalSyntheticLambda0((byte) 27), (byte) 1);
}
