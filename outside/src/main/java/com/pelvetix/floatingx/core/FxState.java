/*
 * States of a floating control; destroying its activity moves ATTACHED or SHOWN back to INSTALLED.
 */
package com.pelvetix.floatingx.core;

public enum FxState {
    INSTALLED,
    ATTACHED,
    SHOWN,
    CANCELLED
}
