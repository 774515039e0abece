/*
 * Interface with no methods, declared for touch handling in the floating container.
 */
package com.pelvetix.floatingx.core.container;

public interface FxContainerTouchHandler {
}
