/*
 * Fade animation type with no members of its own; all behaviour comes from its superclass.
 */
package com.pelvetix.floatingx.core.animation;

import okio.Okio__JvmOkioKt;

public final class FxAnimations$fade$1 extends Okio__JvmOkioKt {
}
