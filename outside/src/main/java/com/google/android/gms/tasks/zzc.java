/*
 * Runnable holding two object slots, zza and zzb, plus a selector byte fixed at construction;
 * run() switches on the selector to one of sixteen unrelated jobs. Each job casts the two slots to
 * the types it needs, so the constructor chosen must put each object into the slot that its case
 * reads. The jobs cover several areas: continuing a task, forwarding future results to callbacks,
 * resuming coroutines, scheduling work, updating flag-store snapshots, and measurement steps on
 * consent, session and referrer data. The slots are final and set once, and toString differs only
 * for selector 1.
 */
package com.google.android.gms.tasks;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.camera.core.impl.utils.futures.ChainingListenableFuture;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter$Completer;
import androidx.core.provider.CallbackWrapper;
import androidx.emoji2.text.EmojiCompat$CompatInternal19;
import androidx.fragment.app.Fragment$2;
import androidx.work.Logger$LogcatLogger;
import androidx.work.impl.background.greedy.DelayedWorkTracker;
import androidx.work.impl.model.WorkSpec;

import coil3.memory.MemoryCacheService;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.measurement.zzaeg;
import com.google.android.gms.internal.measurement.zzafg;
import com.google.android.gms.internal.measurement.zzagl;
import com.google.android.gms.internal.measurement.zzbn;
import com.google.android.gms.internal.measurement.zzbq;
import com.google.android.gms.internal.measurement.zzbs;
import com.google.android.gms.internal.measurement.zzcs;
import com.google.android.gms.internal.measurement.zzfd;
import com.google.android.gms.internal.measurement.zzfg;
import com.google.android.gms.internal.measurement.zzfh;
import com.google.android.gms.internal.measurement.zzfr;
import com.google.android.gms.internal.measurement.zzgf;
import com.google.android.gms.internal.measurement.zzgv;
import com.google.android.gms.internal.measurement.zzj;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zzop;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.internal.measurement.zzqv;
import com.google.android.gms.internal.measurement.zzqx;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.android.gms.internal.measurement.zzrm;
import com.google.android.gms.internal.measurement.zzse;
import com.google.android.gms.internal.measurement.zzsn;
import com.google.android.gms.internal.measurement.zzst;
import com.google.android.gms.internal.measurement.zzsu;
import com.google.android.gms.internal.measurement.zzsx;
import com.google.android.gms.internal.measurement.zzzt;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzhs;
import com.google.android.gms.measurement.internal.zzhu;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzjj;
import com.google.android.gms.measurement.internal.zzli;
import com.google.android.gms.measurement.internal.zzlu;
import com.google.android.gms.measurement.internal.zzmr;
import com.google.android.gms.measurement.internal.zzmt;
import com.google.android.gms.measurement.internal.zzmz;
import com.google.android.gms.measurement.internal.zznd;
import com.google.android.gms.measurement.internal.zzof;
import com.google.common.collect.Maps;
import com.google.common.collect.RegularImmutableMap;
import com.google.common.util.concurrent.AbstractCatchingFuture$CatchingFuture;
import com.google.common.util.concurrent.AbstractTransformFuture$TransformFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors$ScheduledListeningDecorator;

import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.ResultKt;
import kotlin.text.CharsKt;
import kotlin.text.RegexKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import org.koin.core.logger.Logger;

import retrofit2.KotlinExtensions$suspendAndThrow$1;

public final class zzc implements Runnable {
    /**
     * Second slot; its type depends on the selector, for example the zzd for selector 0 or the
     * FutureCallback for selector 1.
     */
    public final Object zzb;
    /**
     * First slot, also typed by the selector, for example the finished task for selector 0 or the
     * future being read for selector 1.
     */
    public final Object zza;
    /**
     * Chooses the branch in run() and toString; values 0 to 14 have their own case and any other
     * value runs the default branch.
     */
    public final byte $r8$classId;

    @Override
    public final void run() {
        // Each case casts zza and zzb on its own, so objects stored in the wrong slots fail here
        // with ClassCastException rather than at construction.
        switch (this.$r8$classId) {
            case 0: {
                // Selector 0 is posted by zzd.zza: zzb holds that zzd, with its continuation and
                // target task, and zza holds the finished source task.
                zzw task = (zzw) this.zza;
                // When the source task's zzd flag is set, the continuation is skipped and the
                // target only gets zze(); no result or exception is passed on.
                if (task.zzd) {
                    ((zzd) this.zzb).zzc.zze();
                    return;
                }
                Object then;
                try {
                    // The continuation receives the source task itself and reads the outcome from
                    // it; whatever it returns completes the target through zza below.
                    then = ((zzd) this.zzb).zzb.then(task);
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException is unwrapped so the target fails with its cause;
                    // when the cause is not an Exception, such as an Error or null, the wrapper
                    // itself is passed instead.
                    if (!(e.getCause() instanceof Exception)) {
                        ((zzd) this.zzb).zzc.zzc(e);
                        return;
                    }
                    Exception cause = (Exception) e.getCause();
                    ((zzd) this.zzb).zzc.zzc(cause);
                    return;
                } catch (Exception e) {
                    ((zzd) this.zzb).zzc.zzc(e);
                    return;
                }
                ((zzd) this.zzb).zzc.zza(then);
                return;
            }
            case 1: {
                FutureCallback futureCallback = (FutureCallback) this.zzb;
                Object done;
                try {
                    // Errors and runtime exceptions raised while reading the result are routed to
                    // onFailure rather than escaping run().
                    done = Futures.getDone((Future) this.zza);
                } catch (Error e) {
                    futureCallback.onFailure(e);
                    return;
                } catch (RuntimeException e) {
                    futureCallback.onFailure(e);
                    return;
                } catch (ExecutionException e) {
                    Throwable th = e;
                    // An ExecutionException wraps the future's own failure; the callback gets that
                    // cause, and gets the wrapper only when the cause is null.
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        futureCallback.onFailure(th);
                        return;
                    } else {
                        futureCallback.onFailure(cause);
                        return;
                    }
                }
                // onSuccess runs outside the try, so an exception thrown by the callback itself
                // propagates out of run() instead of being reported through onFailure.
                futureCallback.onSuccess(done);
                return;
            }
            case 2:
                // Selector 2 forwards an input future (zza) into a ChainingListenableFuture (zzb);
                // the finally clause clears its mOutputFuture field on every exit path, including
                // cancellation and failure.
                try {
                    ChainingListenableFuture chainingListenableFuture = (ChainingListenableFuture) this.zzb;
                    // getUninterruptibly waits for the input without reacting to interrupts; the
                    // value goes to the completer, and nothing is set when that completer is null.
                    Object uninterruptibly = Futures.getUninterruptibly((ListenableFuture) this.zza);
                    CallbackToFutureAdapter$Completer completer = chainingListenableFuture.mCompleter;
                    if (completer != null) {
                        completer.set(uninterruptibly);
                    }
                    return;
                } catch (CancellationException unused) {
                    ((ChainingListenableFuture) this.zzb).cancel(false);
                    return;
                } catch (ExecutionException e) {
                    ChainingListenableFuture chainingListenableFuture = (ChainingListenableFuture) this.zzb;
                    Throwable cause = e.getCause();
                    CallbackToFutureAdapter$Completer completer = chainingListenableFuture.mCompleter;
                    if (completer != null) {
                        // A failed input passes its cause, not the ExecutionException wrapper, to
                        // the completer.
                        completer.setException(cause);
                    }
                    return;
                } finally {
                    ((ChainingListenableFuture) this.zzb).mOutputFuture = null;
                }
            case 3: {
                Fragment$2 fragmentCallback = (Fragment$2) this.zza;
                Typeface typeface = (Typeface) this.zzb;
                // Selector 3 reaches the suspended continuation through the callback's this$0
                // wrapper; when that wrapper is null, the typeface is dropped and nothing is
                // resumed.
                CallbackWrapper callbackWrapper = (CallbackWrapper) fragmentCallback.this$0;
                if (callbackWrapper != null) {
                    ((CancellableContinuationImpl) callbackWrapper.mCallback).resumeWith(typeface);
                    return;
                }
                return;
            }
            case 4: {
                Logger$LogcatLogger logcatLogger = Logger$LogcatLogger.get();
                String tag = DelayedWorkTracker.TAG;
                WorkSpec workSpec = (WorkSpec) this.zza;
                // Selector 4 logs the work id at debug level first, then hands the same WorkSpec
                // to the tracker's mImmediateScheduler.
                logcatLogger.debug(tag, "Scheduling work " + workSpec.id);
                ((DelayedWorkTracker) this.zzb).mImmediateScheduler.schedule(workSpec);
                return;
            }
            case 5: {
                EmojiCompat$CompatInternal19 compatInternal19 = (EmojiCompat$CompatInternal19) this.zza;
                zzj request = (zzj) this.zzb;
                // Selector 5 parses a byte payload and invalidates cached snapshots for the named
                // flag stores; when mProcessor is null, the job ends with nothing done.
                Object processor = compatInternal19.mProcessor;
                if (processor != null) {
                    zzse store = (zzse) processor;
                    zzrm parsed;
                    try {
                        byte[] payload = (byte[]) request.zza_3;
                        // Static reads that make sure both classes are initialized before parsing.
                        zzafg initInstance = zzafg.zzd;
                        int classInit = zzaeg.$r8$clinit;
                        // A malformed payload throws zzagl, which is swallowed, so bad input
                        // changes no store and notifies nobody.
                        parsed = zzrm.zzb(payload, zzafg.zza);
                    } catch (zzagl e) {
                        return;
                    }
                    boolean notified = false;
                    // The staleness scan below does not depend on the loop variable, so each pass
                    // over the listener list computes the same result; notified limits
                    // store.zzb.zza() to one call per run.
                    for (zzqv listener : (CopyOnWriteArrayList<zzqv>) store.zza.zzf) {
                        Collection names = parsed.zza();
                        zzzt registry = zzrh.zzc;
                        boolean changed = false;
                        // A null or empty name collection leaves changed false, so nothing is
                        // notified.
                        if (names != null && !names.isEmpty()) {
                            for (String name : (Collection<String>) names) {
                                // Names missing from the registry's map are skipped and do not
                                // count as changes.
                                zzqp entry = (zzqp) ((ConcurrentHashMap) registry.zza$1).get(name);
                                if (entry != null) {
                                    zzrh flags = entry.zza;
                                    boolean stale;
                                    // A store whose zzh flag is false counts as stale at once, and
                                    // its cached snapshot is left untouched.
                                    if (!flags.zzh) {
                                        stale = true;
                                    } else {
                                        zzsu current = flags.zzd;
                                        // Otherwise the cached snapshot zzd is dropped only when
                                        // its zza is true, its zze's zzb equals 3, or zzk.zzb() is
                                        // true; such a store is not reported as stale.
                                        if (current != null
                                                && (current.zza || ((zzst) current.zze).zzb == 3 || flags.zzk.zzb())) {
                                            // The condition is checked again under the store's
                                            // lock because another thread may have replaced or
                                            // cleared zzd after the unlocked check, so only the
                                            // locked check decides the clear.
                                            synchronized (flags) {
                                                zzsu locked = flags.zzd;
                                                if (locked != null
                                                        && (locked.zza || ((zzst) locked.zze).zzb == 3 || flags.zzk.zzb())) {
                                                    // Clearing is paired with incrementing the zzj
                                                    // counter; case 6 increments the same counter when
                                                    // it installs a snapshot.
                                                    flags.zzd = null;
                                                    ((AtomicInteger) flags.zzj.zza$1).incrementAndGet();
                                                }
                                            }
                                        }
                                        stale = false;
                                    }
                                    // changed is an OR over all names: with three names where only
                                    // the second store has zzh false, changed ends true and the
                                    // notification fires.
                                    changed |= stale;
                                }
                            }
                        }
                        if (changed && !notified) {
                            store.zzb.zza();
                            notified = true;
                        }
                    }
                }
                return;
            }
            case 6: {
                // Selector 6 installs a freshly loaded snapshot into the flag store (zza) once the
                // transform future (zzb) has finished, then reacts to a difference from the
                // previous snapshot or starts a fetch.
                zzrh flagStore = (zzrh) this.zza;
                AbstractTransformFuture$TransformFuture transformFuture = (AbstractTransformFuture$TransformFuture) this.zzb;
                Throwable e;
                try {
                    // getDone declares no checked exceptions; this keeps the ExecutionException catch legal.
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    // A failed future surfaces as ExecutionException and a cancelled one as
                    // CancellationException; both are handled after the try.
                    zzsx snapshotData = (zzsx) CharsKt.getDone(transformFuture);
                    // A new zzsu wraps the data on every run, even when it ends up not being
                    // installed.
                    zzsu snapshot = new zzsu(snapshotData, new zzst(6, 2, false));
                    boolean overwrite = flagStore.zzh;
                    // When zzh is set, any existing snapshot is ignored and current stays null, so
                    // the locked block always installs the new one; when zzh is clear, the new
                    // snapshot is installed only if none is cached.
                    zzsu current = overwrite ? null : flagStore.zzd;
                    if (current == null) {
                        synchronized (flagStore) {
                            // Rereading zzd under the lock catches a snapshot installed by another
                            // thread since the unlocked read; if one exists, it becomes current
                            // and the new snapshot is not stored.
                            if (!overwrite) {
                                current = flagStore.zzd;
                            }
                            if (current == null) {
                                flagStore.zzd = snapshot;
                                ((AtomicInteger) flagStore.zzj.zza$1).incrementAndGet();
                            }
                        }
                    }
                    // With a previous snapshot present, the maps in zzd are compared; when they
                    // differ, the owner's zzsn, if present, gets zza() and the run ends without
                    // any fetch, while equal maps fall through.
                    if (current != null
                            && !Maps.equalsImpl((RegularImmutableMap) current.zzd, (RegularImmutableMap) snapshot.zzd)) {
                        zzsn zzsn = (zzsn) flagStore.zze.zzk.get();
                        if (zzsn != null) {
                            zzsn.zza();
                        }
                        return;
                    }
                    // A store with zzh set also starts a fetch by the snapshot's name; zzqx
                    // handles any Throwable from that fetch, and the catching future is registered
                    // as a listener on it through the owner's executor.
                    if (flagStore.zzh) {
                        zznm owner = flagStore.zze;
                        zzop fetcher = (zzop) owner.zzj.get();
                        String name = snapshotData.zza();
                        ListenableFuture fetch = zzop.zzf(fetcher.zza.zzc(name));
                        zzqx zzqx = new zzqx(flagStore);
                        MoreExecutors$ScheduledListeningDecorator executor = owner.zzg();
                        AbstractCatchingFuture$CatchingFuture catchingFuture = new AbstractCatchingFuture$CatchingFuture(fetch, Throwable.class, zzqx);
                        fetch.addListener(catchingFuture, RegexKt.rejectionPropagatingExecutor(executor, catchingFuture));
                    }
                    return;
                } catch (ExecutionException e1) {
                    e = e1;
                } catch (CancellationException e1) {
                    e = e1;
                }
                // A failure whose cause is a SecurityException is dropped silently; any other
                // failure, including a cancellation with no cause, is logged as a warning, and the
                // store keeps the snapshot it had.
                if (!(e.getCause() instanceof SecurityException)) {
                    String storeName = flagStore.zzf;
                    // The builder is presized to the name's length plus 64 for the fixed text;
                    // String.valueOf turns a null name into "null", which gives a capacity of 68.
                    StringBuilder sb = new StringBuilder(String.valueOf(storeName).length() + 64);
                    sb.append("Unable to update local snapshot for ");
                    sb.append(storeName);
                    sb.append(", may result in stale flags.");
                    Log.w("FlagStore", sb.toString(), e);
                }
                return;
            }
            case 7: {
                zzhu zzhu = (zzhu) this.zzb;
                zzii zzii = zzhu.zza.zza;
                // Selector 7 asks the referrer binder (zza) about the package name in the zzhu
                // (zzb), running worker.zzk() before and after the exchange.
                zzgf worker = zzii.zzj;
                zzii.zzR(worker);
                worker.zzk();
                Bundle bundle = new Bundle();
                bundle.putString("package_name", zzhu.zzb);
                zzbs referrerService = (zzbs) this.zza;
                try {
                    zza binder = (zzbq) referrerService;
                    // This is a raw binder transaction: the request Bundle is written into a fresh
                    // Parcel, sent with transaction code 1, and the reply is read back as a
                    // Bundle.
                    Parcel data = binder.zza();
                    zzbn.zzc(data, bundle);
                    Parcel reply = binder.zzS(data, 1);
                    Bundle response = (Bundle) zzbn.zzb(reply, Bundle.CREATOR);
                    reply.recycle();
                    // The response is only checked for null here; a null response is logged, and a
                    // non-null one is not used further in this method.
                    if (response == null) {
                        zzhf log = zzii.zzi;
                        zzii.zzR(log);
                        log.zzd.zza("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    // Any exception from the transaction, including RemoteException, is logged
                    // with its message only and does not leave run().
                    zzhf log = zzii.zzi;
                    zzii.zzR(log);
                    log.zzd.zzb("Exception occurred while retrieving the Install Referrer", e.getMessage());
                }
                // The worker check runs again after the exchange, whatever its outcome.
                zzgf finalWorker = zzii.zzj;
                zzii.zzR(finalWorker);
                finalWorker.zzk();
                return;
            }
            case 8: {
                zzof zzof = ((zzjj) this.zzb).zza;
                // Selector 8 looks up a zzt for zzah.zza after zzof.zzab(), then passes the pair
                // to zzam when zzah.zzc.zza() is non-null and to zzao otherwise; when no zzt is
                // found, nothing happens.
                zzof.zzab();
                zzah zzah = (zzah) this.zza;
                if (zzah.zzc.zza() != null) {
                    // checkNotNull fails fast when zzah.zza is null, before the lookup.
                    com.google.android.gms.common.internal.zzae.checkNotNull(zzah.zza);
                    com.google.android.gms.measurement.internal.zzt zzaU = zzof.zzaU(zzah.zza);
                    if (zzaU != null) {
                        zzof.zzam(zzah, zzaU);
                        return;
                    }
                    return;
                }
                com.google.android.gms.common.internal.zzae.checkNotNull(zzah.zza);
                com.google.android.gms.measurement.internal.zzt zzaU = zzof.zzaU(zzah.zza);
                if (zzaU != null) {
                    zzof.zzao(zzah, zzaU);
                    return;
                }
                return;
            }
            case 9: {
                zzcs zzcs = (zzcs) this.zza;
                Logger sessionSource = (zzli) this.zzb;
                // Selector 9 answers a session-id request: the callback (zza) gets an id through
                // zzl.zzam, or gets null through zzb when no id is available.
                zzgv component = ((zzii) sessionSource.level).zzk;
                zzii.zzQ(component);
                zzii zzii = (zzii) component.level;
                zzhs zzhs = zzii.zzh_2;
                zzii.zzP(zzhs);
                Long sessionId;
                // No id is given when ANALYTICS_STORAGE consent is not granted, when zzhs.zzn is
                // true for the current time, or when the stored value is 0; a stored 0 therefore
                // yields null, not 0.
                if (!zzhs.zzj().zzp(zzfg.ANALYTICS_STORAGE)) {
                    zzhf log = zzii.zzi;
                    zzii.zzR(log);
                    log.zzi.zza("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    zzii.zzP(zzhs);
                    if (!zzhs.zzn(System.currentTimeMillis())) {
                        zzii.zzP(zzhs);
                        if (zzhs.zzk.zza() != 0L) {
                            zzii.zzP(zzhs);
                            sessionId = zzhs.zzk.zza();
                        } else {
                            sessionId = null;
                        }
                    } else {
                        sessionId = null;
                    }
                }
                if (sessionId != null) {
                    com.google.android.gms.measurement.internal.zzop zzl = ((zzii) sessionSource.level).zzl;
                    zzii.zzP(zzl);
                    zzl.zzam(zzcs, sessionId);
                    return;
                }
                try {
                    // zzb declares no RemoteException; this keeps the catch legal.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // The null reply is delivered explicitly; a RemoteException from the callback
                    // is logged rather than rethrown.
                    zzcs.zzb(null);
                    return;
                } catch (RemoteException e) {
                    zzhf log = ((zzii) sessionSource.level).zzi;
                    zzii.zzR(log);
                    log.zzd.zzb("getSessionId failed with exception", e);
                    return;
                }
            }
            case 10: {
                // Selector 10 applies the proposed DMA consent setting (zza) only if zzfh.zzv
                // ranks its source against the stored setting's source in its favor.
                zzii zzii = (zzii) ((zzli) this.zzb).level;
                zzhs zzhs = zzii.zzh_2;
                zzhf log = zzii.zzi;
                zzii.zzP(zzhs);
                zzhs.zzk();
                zzhs.zzk();
                // The stored setting is rebuilt from the dma_consent_settings preference, and null
                // is passed when that key is absent.
                zzfd stored = zzfd.zzg(zzhs.zzd().getString("dma_consent_settings", null));
                zzfd zzfd = (zzfd) this.zza;
                int source = zzfd.zzb;
                if (zzfh.zzv(source, stored.zzb)) {
                    SharedPreferences.Editor edit = zzhs.zzd().edit();
                    // The new setting is saved as its zzc string with apply(), which updates the
                    // in-memory preferences at once and writes to disk in the background.
                    edit.putString("dma_consent_settings", zzfd.zzc);
                    edit.apply();
                    zzii.zzR(log);
                    log.zzl.zzb("Setting DMA consent(FE)", zzfd);
                    // After saving, at most one follow-up is queued on zzt: a zzmr task when zzX()
                    // is true, or else a zzlu task built from zzap(false) when zzV() is true.
                    if (zzii.zzt().zzX()) {
                        zzmz zzt = zzii.zzt();
                        zzt.zzk();
                        zzt.zzb$1();
                        zzt.zzan(new zzmr(zzt, (byte) 1));
                        return;
                    }
                    zzmz zzt = zzii.zzt();
                    zzt.zzk();
                    zzt.zzb$1();
                    if (zzt.zzV()) {
                        com.google.android.gms.measurement.internal.zzt zzap = zzt.zzap(false);
                        zzt.zzan(new zzlu(zzt, zzap));
                        return;
                    }
                    return;
                }
                zzii.zzR(log);
                // A losing source is only logged, and the stored setting stays unchanged.
                log.zzj.zzb("Lower precedence consent source ignored, proposed source", source);
                return;
            }
            case 11:
                ((zzmt) this.zzb).zza.zzae((ComponentName) this.zza);
                return;
            case 12: {
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) this.zzb;
                com.google.android.gms.measurement.internal.zzop zzl = appMeasurementDynamiteService.zza.zzl;
                zzii.zzP(zzl);
                zzii zzii = appMeasurementDynamiteService.zza;
                // Selector 12 reports a null zzC as false; only a non-null true value is passed on
                // as enabled.
                boolean enabled = zzii.zzC != null && zzii.zzC.booleanValue();
                zzl.zzap((zzcs) this.zza, enabled);
                return;
            }
            case 13: {
                MemoryCacheService memoryCacheService = (MemoryCacheService) this.zza;
                JobParameters jobParameters = (JobParameters) this.zzb;
                int jobId = jobParameters.getJobId();
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request. jobId: " + jobId);
                ((zznd) (Service) memoryCacheService.imageLoader).zzb(jobParameters);
                return;
            }
            case 14: {
                String name = (String) this.zzb;
                zzfr zzfr = ((zzof) this.zza).zzf;
                // Selector 14 runs zzaZ on zzf before calling zzal with the name from zzb.
                zzof.zzaZ(zzfr);
                zzfr.zzal(1L, name, "event_dropped_count", "event_cardinality_exceeded", 0L);
                return;
            }
            default:
                // Any selector outside 0 to 14 lands here: the throwable in zzb resumes the
                // intercepted continuation in zza as a failed Result, so the suspended caller sees
                // it thrown.
                RegexKt.intercepted((KotlinExtensions$suspendAndThrow$1) this.zza)
                        .resumeWith(ResultKt.createFailure((Throwable) this.zzb));
                return;
        }
    }

    @Override
    public String toString() {
        // Only selector 1 has a custom form: the simple class name, a comma, then the callback's
        // own string; every other selector uses Object's default.
        switch (this.$r8$classId) {
            case 1:
                String simpleName = zzc.class.getSimpleName();
                FutureCallback futureCallback = (FutureCallback) this.zzb;
                StringBuilder sb = new StringBuilder(simpleName);
                sb.append(",");
                sb.append(futureCallback);
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Selector 9 constructor: requireNonNull throws NullPointerException for a null sessionSource
     * before zzb is set, while a null callback is accepted.
     */
    public zzc(zzli sessionSource, zzcs callback) {
        this.$r8$classId = 9;
        this.zza = callback;
        Objects.requireNonNull(sessionSource);
        this.zzb = sessionSource;
    }

    /**
     * The first argument goes to zzb and the second to zza; zzd calls this as (this, task, false,
     * 0), so zzb holds the zzd and zza holds the task, as case 0 expects, and the boolean is not
     * stored.
     */
    public zzc(Object second, Object first, boolean swapped, byte classId) {
        this.$r8$classId = classId;
        this.zzb = second;
        this.zza = first;
    }

    /**
     * Selector 7 constructor: the owner goes to zzb and the referrer service to zza, and the third
     * argument is not stored.
     */
    public zzc(zzhu owner, zzbs referrerService, zzhu other) {
        this.$r8$classId = 7;
        this.zza = referrerService;
        this.zzb = owner;
    }

    /**
     * Arguments go in order, first to zza and second to zzb, so callers must match the slot order
     * that the chosen case casts.
     */
    public zzc(Object first, Object second, byte classId) {
        this.$r8$classId = classId;
        this.zza = first;
        this.zzb = second;
    }
}
