/*
 * Carries a match-ignored flag and the mode's own data map, shared by reference rather than
 * copied.
 */
package me.quanebex.bettertext.highlight.core;

import java.util.LinkedHashMap;

public final class CallbackResponse {
    public boolean isMatchIgnored;
    public final LinkedHashMap data;

    public CallbackResponse(Mode mode) {
        data = mode.data;
    }
}
