/*
 * Holds nine composable lambdas that are built once when the class initializes. Every caller
 * therefore shares the same instances instead of allocating new ones on each composition. Each
 * lambda wraps a variant of a shared lambda class picked by its byte. Its key matches the number
 * in the field's name, negated for names that start with _lambda$_.
 */
package me.quanebex.rikkahub.ui.floating;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import me.quanebex.rikkahub.ui.components.ui.ExportKt$$ExternalSyntheticLambda1;
import me.quanebex.rikkahub.ui.pages.assistant.detail.AssistantBasicPageKt$$ExternalSyntheticLambda25;

public abstract class ComposableSingletons$ChatFloatingContentKt {
    public static final ComposableLambdaImpl lambda$1082742516;
    public static final ComposableLambdaImpl _lambda$_1138863129;
    public static final ComposableLambdaImpl _lambda$_1417399171;
    public static final ComposableLambdaImpl _lambda$_1484511846;
    public static final ComposableLambdaImpl lambda$1645094146;
    public static final ComposableLambdaImpl _lambda$_1795763441;
    public static final ComposableLambdaImpl _lambda$_185927563;
    public static final ComposableLambdaImpl _lambda$_442408525;
    public static final ComposableLambdaImpl _lambda$_92030824;

    static {
        _lambda$_1417399171 = new ComposableLambdaImpl(-1417399171, false, new ExportKt$$ExternalSyntheticLambda1((byte) 24));
        lambda$1082742516 = new ComposableLambdaImpl(1082742516, false, new ExportKt$$ExternalSyntheticLambda1((byte) 25));
        _lambda$_185927563 = new ComposableLambdaImpl(-185927563, false, new ExportKt$$ExternalSyntheticLambda1((byte) 26));
        // Bytes 14 to 17 select four variants of AssistantBasicPageKt$$ExternalSyntheticLambda25.
        // The ExportKt variants use bytes 24 to 28.
        _lambda$_1795763441 = new ComposableLambdaImpl(-1795763441, false, new AssistantBasicPageKt$$ExternalSyntheticLambda25((byte) 14));
        _lambda$_1484511846 = new ComposableLambdaImpl(-1484511846, false, new AssistantBasicPageKt$$ExternalSyntheticLambda25((byte) 15));
        _lambda$_92030824 = new ComposableLambdaImpl(-92030824, false, new AssistantBasicPageKt$$ExternalSyntheticLambda25((byte) 16));
        _lambda$_1138863129 = new ComposableLambdaImpl(-1138863129, false, new AssistantBasicPageKt$$ExternalSyntheticLambda25((byte) 17));
        _lambda$_442408525 = new ComposableLambdaImpl(-442408525, false, new ExportKt$$ExternalSyntheticLambda1((byte) 27));
        lambda$1645094146 = new ComposableLambdaImpl(1645094146, false, new ExportKt$$ExternalSyntheticLambda1((byte) 28));
    }
}
