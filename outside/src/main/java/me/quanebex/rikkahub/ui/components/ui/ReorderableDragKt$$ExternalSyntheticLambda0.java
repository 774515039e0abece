/*
 * Haptic callbacks for drag handling. Each variant ignores its argument's value and fires one
 * feedback on the held HapticFeedback. The Offset variants use one constant and the Float variant
 * uses another.
 */
package me.quanebex.rikkahub.ui.components.ui;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReorderableDragKt$$ExternalSyntheticLambda0 implements Function1 {
    public final byte $r8$classId;
    public final HapticFeedback hapticFeedback;

    public ReorderableDragKt$$ExternalSyntheticLambda0(HapticFeedback hapticFeedback, byte classId) {
        this.$r8$classId = classId;
        this.hapticFeedback = hapticFeedback;
    }

    @Override
    public final Object invoke(Object argument) {
        // Cases 0 and 1 react to an Offset, the default case to a Float; each performs a haptic feedback
        switch (this.$r8$classId) {
            case 0:
                // The cast still runs, so an argument that is not an Offset throws
                // ClassCastException before any feedback.
                Offset offset = (Offset) argument;
                ((PlatformHapticFeedback) hapticFeedback).performHapticFeedback_CdsT49E(23);
                return Unit.INSTANCE;
            case 1:
                Offset otherOffset = (Offset) argument;
                ((PlatformHapticFeedback) hapticFeedback).performHapticFeedback_CdsT49E(23);
                return Unit.INSTANCE;
            default:
                ((Float) argument).floatValue();
                ((PlatformHapticFeedback) hapticFeedback).performHapticFeedback_CdsT49E(13);
                return Unit.INSTANCE;
        }
    }
}
