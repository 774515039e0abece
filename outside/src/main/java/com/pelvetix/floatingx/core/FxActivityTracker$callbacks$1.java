/*
 * Lifecycle callbacks that keep the tracker's top activity current and move each registered app
 * host's floating window between activities. A resume records the activity as top, and each host
 * then moves to it. On API 29 and later the move happens in the post-resume callback; on earlier
 * levels it is posted to the host's main handler. When an activity is destroyed, top is cleared if
 * it still points to that activity. Any host attached to it drops its parent view and returns its
 * control to INSTALLED.
 */
package com.pelvetix.floatingx.core;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.work.impl.Processor$$ExternalSyntheticLambda2;

import com.pelvetix.floatingx.app.AppHost;
import com.pelvetix.floatingx.app.AppHost$trackerObserver$1;
import com.pelvetix.floatingx.core.internal.FxControlImpl;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import okhttp3.internal.connection.Exchange;

public final class FxActivityTracker$callbacks$1 implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
        // top is a weak reference and may already be cleared. It is reset only when it still
        // points to the destroyed activity, so a newer top activity is kept.
        if ((FxActivityTracker.top != null ? (Activity) FxActivityTracker.top.get() : null) == activity) {
            FxActivityTracker.top = null;
        }
        Iterator it = FxActivityTracker.observers.iterator();
        while (it.hasNext()) {
            AppHost$trackerObserver$1 observer = (AppHost$trackerObserver$1) it.next();
            observer.getClass();
            AppHost host = observer.this$0;
            if (activity == host.attachedActivity) {
                View parent = host.parent;
                if (parent != null) {
                    // The layout listener is removed while parent is still set, because after
                    // parent is nulled the host has no view to remove it from.
                    parent.removeOnLayoutChangeListener(host.parentLayoutListener);
                }
                host.attachedActivity = null;
                host.parent = null;
                host.hasLastSnapshot = false;
                Exchange session = host.session;
                if (session != null) {
                    session.hasFailure = false;
                    FxControlImpl owner = (FxControlImpl) session.call;
                    FxState current = (FxState) session.finder;
                    // Only an ATTACHED or SHOWN control is detached, and a control in any other
                    // state keeps that state. The new state is stored before onStateChanged runs,
                    // so the callback already sees it. For example, a SHOWN control results in
                    // onStateChanged(SHOWN, INSTALLED).
                    if (current == FxState.ATTACHED || current == FxState.SHOWN) {
                        owner.performDetach();
                        FxState target = FxState.INSTALLED;
                        session.finder = target;
                        owner.onStateChanged(current, target);
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        activity.getClass();
        Iterator it = FxActivityTracker.observers.iterator();
        while (it.hasNext()) {
            AppHost$trackerObserver$1 observer = (AppHost$trackerObserver$1) it.next();
            observer.getClass();
        }
    }

    @Override
    public final void onActivityPostResumed(Activity activity) {
        activity.getClass();
        Iterator it = FxActivityTracker.observers.iterator();
        while (it.hasNext()) {
            AppHost$trackerObserver$1 observer = (AppHost$trackerObserver$1) it.next();
            observer.getClass();
            // The framework delivers onActivityPostResumed only from API 29. That is why
            // onActivityResumed skips its own move on those versions, so each host moves exactly
            // once.
            observer.this$0.moveTo(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass();
        // Replaced on every resume, so top follows the most recently resumed activity.
        FxActivityTracker.top = new WeakReference(activity);
        Iterator it = FxActivityTracker.observers.iterator();
        while (it.hasNext()) {
            AppHost$trackerObserver$1 observer = (AppHost$trackerObserver$1) it.next();
            observer.getClass();
            // From API 29 the move is handled in onActivityPostResumed
            if (Build.VERSION.SDK_INT >= 29) {
                observer = null;
            }
            if (observer != null) {
                AppHost host = observer.this$0;
                // Below API 29 the move is posted rather than run directly, so it runs later on
                // the host's handler, after this callback has returned.
                host.mainHandler.post(new Processor$$ExternalSyntheticLambda2(host, activity, (byte) 22));
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        activity.getClass();
        bundle.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
    }
}
