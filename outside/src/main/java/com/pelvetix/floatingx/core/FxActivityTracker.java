/*
 * Static state read by the lifecycle callbacks: the host observers, a single callbacks instance,
 * the application and a weak reference to the last resumed activity.
 */
package com.pelvetix.floatingx.core;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FxActivityTracker {

    public static final CopyOnWriteArrayList observers = new CopyOnWriteArrayList();
    public static final FxActivityTracker$callbacks$1 callbacks = new FxActivityTracker$callbacks$1();
    public static Application app;
    public static WeakReference top;
    
}
