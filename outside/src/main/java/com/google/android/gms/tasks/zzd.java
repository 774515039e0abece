/*
 * When a source task finishes, zza posts a selector-0 zzc onto the stored executor, which runs the
 * continuation and completes the target task zzc.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class zzd implements zzq {
    public final Executor zza;
    public final zzw zzc;
    public final Continuation zzb;

    public zzd(Executor executor, Continuation continuation, zzw task) {
        this.zza = executor;
        this.zzb = continuation;
        this.zzc = task;
    }

    @Override
    public final void zza(zzw task) {
        this.zza.execute(new zzc(this, task, false, (byte) 0));
    }
}
