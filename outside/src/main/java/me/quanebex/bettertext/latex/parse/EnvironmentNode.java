/*
 * Immutable parse node that holds a mode, a name and an OrdGroupNode in public final fields;
 * getName returns the stored name and getMode overrides the ParseNode accessor.
 */
package me.quanebex.bettertext.latex.parse;

import org.jetbrains.annotations.NotNull;

public final class EnvironmentNode extends ParseNode {
    @NotNull public final Mode mode;
    @NotNull public final String name;
    @NotNull public final OrdGroupNode nameGroup;

    /**
     * Only mode is null-checked; name is stored as given.
     */
    public EnvironmentNode(@NotNull Mode mode, @NotNull String name, @NotNull OrdGroupNode nameGroup) {
        super();
        // Dereferencing mode throws NullPointerException for null before any field is set.
        mode.getClass();

        this.mode = mode;
        this.name = name;
        this.nameGroup = nameGroup;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @Override
    @NotNull
    public final Mode getMode() {
        return this.mode;
    }
}
