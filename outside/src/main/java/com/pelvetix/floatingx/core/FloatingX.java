/*
 * Keeps a process-wide registry of floating controls keyed by id and builds each one from a
 * configuration callback. install runs the callback on a fresh scope and checks that a host and
 * content were set. It then copies the scope into an immutable config and registers a new control,
 * cancelling any earlier control under the same id first.
 */
package com.pelvetix.floatingx.core;

import com.pelvetix.floatingx.compose.FxComposeContent;
import com.pelvetix.floatingx.core.config.FxConfig;
import com.pelvetix.floatingx.core.config.FxInstallScope;
import com.pelvetix.floatingx.core.host.FxHost;
import com.pelvetix.floatingx.core.internal.FxControlImpl;

import io.ktor.client.HttpClient$$ExternalSyntheticLambda1;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda1;

public abstract class FloatingX {

    /**
     * A concurrent map, so it can be read and written from more than one thread. Keys are install
     * ids and values are FxControlImpl instances.
     */
    public static final ConcurrentHashMap controls;

    public static FxControlImpl install(String id, Function1 configure) {
        FxInstallScope scope = new FxInstallScope();
        configure.invoke(scope);

        FxHost host = scope.host;
        // When the host or content is missing, install returns null before the registry is
        // touched, so an earlier control under this id stays installed.
        if (host == null) {
            _UtilJvmKt$$ExternalSyntheticLambda1.m$4("install \u5fc5\u987b\u6307\u5b9a host\uff08appHost / systemHost / viewGroupHost\uff09");
            return null;
        }
        FxComposeContent content = scope.content;
        if (content == null) {
            _UtilJvmKt$$ExternalSyntheticLambda1.m$4("\u5fc5\u987b\u901a\u8fc7 layout()/view()/content() \u6307\u5b9a\u6d6e\u7a97\u5185\u5bb9");
            return null;
        }
        
        // The feature collection is copied into a new list here, so later changes to the scope's
        // features do not reach this config.
        FxConfig config = new FxConfig(content, scope.anchor, scope.margin, scope.overflow, scope.safeArea, scope.adsorb, scope.gesture, scope.animation, scope.storage, CollectionsKt.toList(scope.features), null);
        // An existing control with the same id is cancelled and replaced
        FxControlImpl previous = (FxControlImpl) controls.remove(id);
        if (previous != null) {
            previous.cancel();
        }
        FxControlImpl control = new FxControlImpl(id, config, host, new HttpClient$$ExternalSyntheticLambda1((byte) 9));
        controls.put(id, control);
        return control;
    }

    static {
        controls = new ConcurrentHashMap();
    }
}
