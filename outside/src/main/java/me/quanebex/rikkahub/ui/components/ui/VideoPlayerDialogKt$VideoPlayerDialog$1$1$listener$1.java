/*
 * Player listener that records the latest playback error in a shared MutableState, so composables
 * reading that state see the change.
 */
package me.quanebex.rikkahub.ui.components.ui;

import androidx.compose.runtime.MutableState;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player$Listener;

public final class VideoPlayerDialogKt$VideoPlayerDialog$1$1$listener$1 implements Player$Listener {
    public final MutableState<PlaybackException> $error$delegate;

    public VideoPlayerDialogKt$VideoPlayerDialog$1$1$listener$1(MutableState<PlaybackException> mutableState) {
        this.$error$delegate = mutableState;
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        // Throws on a null error, so this listener never writes null into the state.
        playbackException.getClass();
        this.$error$delegate.setValue(playbackException);
    }
}
