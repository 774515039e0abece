/*
 * Packs many small callbacks into one object that holds two captured values and a byte selector,
 * and implements each callback interface by casting those values to the types that callback needs.
 * Four methods (attachCompleter, accept, execute, onImageAvailable) switch on classId to pick a
 * body. The others ignore it and always assume one fixed pair of types. The fields are final and
 * set once in the constructor, so an instance keeps no mutable state of its own. Any change
 * happens in the objects it captured or was handed. A caller must pair the chosen callback with
 * captured values of the matching types, or the first cast throws ClassCastException.
 */
package androidx.camera.camera2.interop;

import android.content.Context;

import androidx.activity.ComponentActivity$$ExternalSyntheticLambda12;
import androidx.camera.core.AutoValue_SurfaceRequest_TransformationInfo;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.SurfaceRequest$5;
import androidx.camera.core.SurfaceRequest$TransformationInfoListener;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy$OnImageAvailableListener;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.OpenGlRenderer;
import androidx.camera.core.processing.util.GLUtils;
import androidx.camera.core.processing.util.GLUtils$InputFormat;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.TextRangeLayoutMeasureScope;
import androidx.compose.material3.AppBarKt$$ExternalSyntheticLambda0;
import androidx.compose.material3.BottomSheetKt$$ExternalSyntheticLambda5;
import androidx.compose.ui.text.AnnotatedString$Range;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.unit.IntRect;
import androidx.concurrent.futures.CallbackToFutureAdapter$Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter$Resolver;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet$Event;
import androidx.media3.common.util.ThrowingRunnable;
import androidx.media3.exoplayer.analytics.AnalyticsListener$EventTime;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener$EventDispatcher;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil$ScoreProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource$MediaPeriodId;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.bmp.BmpExtractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.text.SubtitleExtractor$Sample;
import androidx.paging.ConflatedEventBus;
import androidx.work.DirectExecutor;
import androidx.work.WorkerKt$$ExternalSyntheticLambda1;
import androidx.work.WorkerKt$$ExternalSyntheticLambda2;

import coil3.intercept.RealInterceptorChain;
import coil3.svg.internal.AndroidSvg;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard$CriticalSection;
import com.google.zxing.common.BitSource;

import io.pebbletemplates.pebble.extension.ExtensionRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okio.Path$Companion;

import org.jsoup.helper.Validate;

public final class LambdaAdapter
        implements ImageReaderProxy$OnImageAvailableListener, CallbackToFutureAdapter$Resolver,
        SurfaceRequest$TransformationInfoListener, ListenerSet$Event, ThrowingRunnable,
        MediaCodecUtil$ScoreProvider, ExtractorsFactory, Consumer, SynchronizationGuard$CriticalSection {
    // Selects which lambda body the multi-purpose callbacks run.
    public final byte classId;
    /**
     * Captured values whose meaning depends on which callback runs and, for the switching methods,
     * on classId; nothing checks them until a method casts them.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores the arguments as given, with no checks. Note that classId comes last even though the
     * switches read it first.
     */
    public LambdaAdapter(Object first, Object second, byte classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    /**
     * The returned object is the resolver's tag: a descriptive string for cases 2 and 12, and
     * Unit.INSTANCE for every other classId.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter$Resolver
    public Object attachCompleter(CallbackToFutureAdapter$Completer completer) {
        // Used only as the executor for the cancellation listeners in the two worker-style
        // branches; case 2 leaves it unused.
        DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        switch (this.classId) {
            // Parks the completer in the shared AtomicReference so that other code can finish the
            // surface-recreation future later. The hash code in the label separates requests, for
            // example "SurfaceRequest-surface-recreation(12345)".
            case 2:
                SurfaceRequest surfaceRequest = (SurfaceRequest) this.first;
                ((AtomicReference) this.second).set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest.hashCode() + ")";
            // The cancelled flag is shared by the cancellation listener and the task submitted to
            // taskExecutor, so a cancel that arrives before or during the task can be seen by it.
            case 12:
                Executor taskExecutor = (Executor) this.first;
                BottomSheetKt$$ExternalSyntheticLambda5 bottomSheetKt$$ExternalSyntheticLambda5 = (BottomSheetKt$$ExternalSyntheticLambda5) this.second;
                AtomicBoolean cancelled = new AtomicBoolean(false);
                completer.addCancellationListener(new WorkerKt$$ExternalSyntheticLambda1(cancelled, (byte) 1), directExecutor);
                taskExecutor.execute(new WorkerKt$$ExternalSyntheticLambda2(cancelled, completer, bottomSheetKt$$ExternalSyntheticLambda5, (byte) 15));
                return "setForegroundAsync";
            // Catches every classId other than 2 and 12. It uses the same flag-plus-task pattern
            // as case 12, but runs the Function0 from second.
            default:
                Executor executor = (Executor) this.first;
                Function0 function0 = (Function0) this.second;
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                completer.addCancellationListener(new WorkerKt$$ExternalSyntheticLambda1(atomicBoolean, (byte) 0), directExecutor);
                executor.execute(new WorkerKt$$ExternalSyntheticLambda2(atomicBoolean, completer, function0, (byte) 0));
                return Unit.INSTANCE;
        }
    }

    /**
     * Chooses the GL input format for the surface processor's renderer. YUV is used only when the
     * request's dynamic range is 10-bit HDR and the info has a camera transform; for example, HDR
     * without a camera transform still gets DEFAULT.
     */
    @Override // androidx.camera.core.SurfaceRequest$TransformationInfoListener
    public void onTransformationInfoUpdate(AutoValue_SurfaceRequest_TransformationInfo autoValue_SurfaceRequest_TransformationInfo) {
        DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) this.first;
        GLUtils$InputFormat gLUtils$InputFormat = GLUtils$InputFormat.DEFAULT;
        SurfaceRequest surfaceRequest = (SurfaceRequest) this.second;
        GLUtils$InputFormat gLUtils$InputFormat2 = (!surfaceRequest.mDynamicRange.is10BitHdr() || !autoValue_SurfaceRequest_TransformationInfo.hasCameraTransform) ? gLUtils$InputFormat : GLUtils$InputFormat.YUV;
        OpenGlRenderer openGlRenderer = defaultSurfaceProcessor.mGlRenderer;
        // Both checks throw unless the renderer is initialized and this code runs on its GL
        // thread, so the update must arrive on that thread after setup.
        GLUtils.checkInitializedOrThrow(openGlRenderer.mInitialized, true);
        GLUtils.checkGlThreadOrThrow(openGlRenderer.mGlThread);
        // The program is reconfigured only when the format actually changes, so repeated updates
        // with the same result do no GL work.
        if (openGlRenderer.mCurrentInputformat != gLUtils$InputFormat2) {
            openGlRenderer.mCurrentInputformat = gLUtils$InputFormat2;
            openGlRenderer.useAndConfigureProgramWithTexture(openGlRenderer.mExternalTextureId);
        }
    }

    /**
     * Always returns exactly one extractor. It is a SubtitleExtractor wrapping a parser made for
     * the format when the subtitle parser factory supports that format, and a BmpExtractor built
     * with the format otherwise.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        DefaultMediaSourceFactory defaultMediaSourceFactory = (DefaultMediaSourceFactory) this.first;
        Format format = (Format) this.second;
        Extractor[] extractorArr = new Extractor[1];
        extractorArr[0] = defaultMediaSourceFactory.subtitleParserFactory.supportsFormat(format) ? new SubtitleExtractor(defaultMediaSourceFactory.subtitleParserFactory.create(format)) : new BmpExtractor(format);
        return extractorArr;
    }

    /**
     * Records the load's track format as the pending format for the matching track kind. Events
     * whose EventTime has no mediaPeriodId are ignored entirely.
     */
    @Override // androidx.media3.common.util.ListenerSet$Event
    public void invoke(Object obj) {
        AnalyticsListener$EventTime analyticsListener$EventTime = (AnalyticsListener$EventTime) this.first;
        MediaLoadData mediaLoadData = (MediaLoadData) this.second;
        MediaMetricsListener mediaMetricsListener = (MediaMetricsListener) obj;
        // getClass here serves only to fail fast with a NullPointerException on a null listener;
        // the same holds for the format below.
        mediaMetricsListener.getClass();
        MediaSource$MediaPeriodId mediaSource$MediaPeriodId = analyticsListener$EventTime.mediaPeriodId;
        if (mediaSource$MediaPeriodId != null) {
            Format format = mediaLoadData.trackFormat;
            format.getClass();
            AndroidSvg androidSvg = new AndroidSvg(format, mediaMetricsListener.sessionManager.getSessionForMediaPeriodId(analyticsListener$EventTime.timeline, mediaSource$MediaPeriodId));
            // Track type 1 goes to audio and 3 goes to text. Any type other than 0 to 3 returns
            // without touching any pending field.
            int i = mediaLoadData.trackType;
            if (i != 0) {
                if (i == 1) {
                    mediaMetricsListener.pendingAudioFormat = androidSvg;
                    return;
                }
                if (i != 2) {
                    if (i == 3) {
                        mediaMetricsListener.pendingTextFormat = androidSvg;
                    }
                    return;
                }
            }
            // Default (0) and video (2) tracks both update the video format.
            mediaMetricsListener.pendingVideoFormat = androidSvg;
        }
    }

    /**
     * classId 10 forwards a downstream format change to a MediaSourceEventListener, using the
     * dispatcher's window index and period id. Every other classId handles a batch of parsed
     * subtitle cues.
     */
    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        switch (this.classId) {
            case 10:
                DrmSessionEventListener$EventDispatcher drmSessionEventListener$EventDispatcher = (DrmSessionEventListener$EventDispatcher) this.first;
                MediaLoadData mediaLoadData = (MediaLoadData) this.second;
                ((MediaSourceEventListener) obj).onDownstreamFormatChanged(drmSessionEventListener$EventDispatcher.windowIndex, drmSessionEventListener$EventDispatcher.mediaPeriodId, mediaLoadData);
                return;
            default:
                SubtitleExtractor subtitleExtractor = (SubtitleExtractor) this.first;
                AtomicLong atomicLong = (AtomicLong) this.second;
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                // Each sample is added to the extractor's list even when it is not written below,
                // so later output can still draw on it.
                SubtitleExtractor$Sample subtitleExtractor$Sample = new SubtitleExtractor$Sample(cuesWithTiming.startTimeUs, Path$Companion.encode(cuesWithTiming.cues, cuesWithTiming.durationUs));
                subtitleExtractor.samples.add(subtitleExtractor$Sample);
                long endTimeUs = cuesWithTiming.endTimeUs;
                // Keeps the latest end time seen, and skips cues whose end is unset. For example,
                // with the value unset, an end of 5000000 stores 5000000; a later end of 3000000
                // leaves it at 5000000.
                if (endTimeUs != C.TIME_UNSET) {
                    atomicLong.set(atomicLong.get() == C.TIME_UNSET ? endTimeUs : Math.max(atomicLong.get(), endTimeUs));
                }
                long seekTimeUs = subtitleExtractor.seekTimeUs;
                // A sample is written only when no seek is pending or it ends at or after the seek
                // time. With a seek at 10000000, a sample ending at 8000000 is kept in the list
                // but not output.
                if (seekTimeUs == C.TIME_UNSET || endTimeUs >= seekTimeUs) {
                    subtitleExtractor.writeToOutput(subtitleExtractor$Sample);
                    return;
                }
                return;
        }
    }

    /**
     * Gives 1 to a codec that matches the format and supports it, and 0 otherwise. Candidates are
     * therefore split into two ranks, not scored finely.
     */
    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecUtil$ScoreProvider
    public int getScore(Object obj) {
        Context context = (Context) this.first;
        Format format = (Format) this.second;
        MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) obj;
        String mimeType = mediaCodecInfo.mimeType;
        // A codec matches if its MIME type equals either the format's sample MIME type or the
        // alternative MIME type that MediaCodecUtil derives from the format.
        if (mimeType.equals(format.sampleMimeType) || mimeType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format))) {
            return mediaCodecInfo.isCodecProfileAndLevelSupported(context, format, false) && mediaCodecInfo.isCompressedAudioBitDepthSupported(format) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Both branches take their SQLiteEventStore from a field of the registry in first, but from
     * different fields. Both return null, since the critical section has no result.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard$CriticalSection
    public Object execute() {
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) this.first;
        switch (this.classId) {
            case 14:
                ArrayList arrayList = (ArrayList) this.second;
                SQLiteEventStore eventStore = (SQLiteEventStore) extensionRegistry.tokenParsers;
                eventStore.getClass();
                // An empty id list issues no statement, so no DELETE is built from an empty list.
                if (arrayList.iterator().hasNext()) {
                    eventStore.getDb().compileStatement("DELETE FROM events WHERE _id in ".concat(SQLiteEventStore.toIdList(arrayList))).execute();
                }
                return null;
            default:
                // Each entry must map a String key to an Integer count, and each is recorded as
                // dropped with the INVALID_PAYLOD reason. An empty map records nothing.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) extensionRegistry.attributeResolver;
                    long intValue = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    sQLiteEventStore.recordLogEventDropped(intValue, LogEventDropped$Reason.INVALID_PAYLOD, key);
                }
                return null;
        }
    }

    @Override // androidx.media3.common.util.ThrowingRunnable
    public void run() {
        MediaCodecRenderer mediaCodecRenderer = (MediaCodecRenderer) this.first;
        ConflatedEventBus conflatedEventBus = (ConflatedEventBus) this.second;
        // Reads from the source into the renderer's own buffer with flags 0. The result goes into
        // readDataResultHolder because run itself returns nothing.
        mediaCodecRenderer.readDataResultHolder.set(mediaCodecRenderer.readSource(conflatedEventBus, mediaCodecRenderer.buffer, 0));
    }

    /**
     * Measures the on-screen box of one link. When there is no text layout yet, or the link has no
     * visible range, the size is zero by zero, and the two cases pass different placement lambdas.
     */
    public BitSource measure(TextRangeLayoutMeasureScope textRangeLayoutMeasureScope) {
        TextLinkScope textLinkScope = (TextLinkScope) this.first;
        AnnotatedString$Range annotatedString$Range = (AnnotatedString$Range) this.second;
        TextLayoutResult textLayoutResult = (TextLayoutResult) textLinkScope.textLayoutResult$delegate.getValue();
        if (textLayoutResult == null) {
            return new BitSource((byte) 1, 0, 0, new AppBarKt$$ExternalSyntheticLambda0((byte) 12));
        }
        AnnotatedString$Range visibleRange = TextLinkScope.calculateVisibleLinkRange(annotatedString$Range, textLayoutResult);
        if (visibleRange == null) {
            return new BitSource((byte) 1, 0, 0, new AppBarKt$$ExternalSyntheticLambda0((byte) 11));
        }
        // The path for the visible range gives float bounds, which are rounded to an IntRect; its
        // width and height become the measured size, and the rect is handed to the placement
        // lambda.
        IntRect intRect = Validate.roundToIntRect(textLayoutResult.getPathForRange(visibleRange.start, visibleRange.end).getBounds());
        return new BitSource((byte) 1, intRect.getWidth(), intRect.getHeight(), new ComponentActivity$$ExternalSyntheticLambda12(intRect, (byte) 22));
    }

    /**
     * Both branches ignore the incoming proxy and call the listener in second with the object in
     * first instead. Only the type that first is cast to differs between them.
     */
    @Override // androidx.camera.core.impl.ImageReaderProxy$OnImageAvailableListener
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        switch (this.classId) {
            case 1:
                RealInterceptorChain realInterceptorChain = (RealInterceptorChain) this.first;
                ((ImageReaderProxy$OnImageAvailableListener) this.second).onImageAvailable(realInterceptorChain);
                return;
            default:
                SurfaceRequest$5 surfaceRequest$5 = (SurfaceRequest$5) this.first;
                ((ImageReaderProxy$OnImageAvailableListener) this.second).onImageAvailable(surfaceRequest$5);
                return;
        }
    }
}
