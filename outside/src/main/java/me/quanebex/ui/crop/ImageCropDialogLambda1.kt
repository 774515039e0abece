/*
 * Draws a full-screen image-crop dialog, with id choosing the layer. Id 0 styles the dialog window
 * from the surface colour, fills a Surface, then re-invokes this class with id 1 for the body. The
 * body is a column inset for system bars and display cutout, holding a top bar, a weighted cropper
 * area and, when no ratio is locked, an aspect bar. cropState and isCropping are shared
 * MutableStates read on each recomposition, and a null cropState shows a loading indicator in
 * place of the cropper. Confirming launches a coroutine in scope that asks the state for a cropped
 * Uri and passes it to onResult; on failure it clears isCropping.
 */
package me.quanebex.ui.crop

import android.content.Context
import android.net.Uri
import android.view.ViewParent
import android.view.Window
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.material3.Surface
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.quanebex.ui.sketch.SketchDialogLambda8

class ImageCropDialogLambda1(
    private val onDismiss: () -> Unit,
    private val cropState: MutableState<ImageCropState?>,
    private val isCropping: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onResult: (Uri) -> Unit,
    private val context: Context,
    private val filePath: String,
    private val id: Byte
) {
    @Composable
    operator fun invoke() {
        when (id.toInt()) {
            0 -> {
                // Style the dialog window's system bars to match the surface colour
                val parent: ViewParent? = LocalView.current.parent
                // The window is null unless the view's parent implements DialogWindowProvider, and
                // the null is passed on unchanged.
                val window: Window? = (parent as? DialogWindowProvider)?.window
                val surfaceContainer = MaterialTheme.colorScheme.surfaceContainer
                // Luminance above 0.5 counts as light, so a surface luminance of 0.8 gives true
                // and 0.3 gives false.
                val isLight = surfaceContainer.luminance() > 0.5f
                // Keyed on window and isLight, so the callback is rebuilt only when one of them
                // changes; SideEffect runs it after each successful composition.
                val applyWindowStyle = remember(window, isLight) {
                    SketchDialogLambda8(window, isLight, 1)
                }
                SideEffect(applyWindowStyle)
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = surfaceContainer
                ) {
                    // Same arguments with id 1, so the body below renders inside this Surface.
                    ImageCropDialogLambda1(
                        onDismiss, cropState, isCropping, scope, onResult, context, filePath, 1
                    )()
                }
            }
            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.displayCutout)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // ── 顶栏 ──
                    val currentCropState = cropState.value
                    val currentIsCropping = isCropping.value
                    // Remembered per cropState value, so a new state gives a new callback
                    // capturing it; isCropping is read through the MutableState at click time, not
                    // from the snapshot above.
                    val onConfirmCallback: () -> Unit = remember(currentCropState) {
                        {
                            // Does nothing while a crop is already marked as running or before
                            // cropState has been set.
                            if (!isCropping.value && currentCropState != null) {
                                scope.launch {
                                    isCropping.value = true
                                    // Any exception from cropping is printed and becomes null, so
                                    // a thrown error and a null result take the same path.
                                    val uri = runCatching {
                                        currentCropState.croppedImageUri(
                                            context = context,
                                            fileName = File(filePath).name
                                        )
                                    }.getOrElse {
                                        it.printStackTrace()
                                        null
                                    }

                                    // On success isCropping stays true, so later confirms are
                                    // ignored; only the null path resets it.
                                    if (uri != null) {
                                        onResult(uri)
                                    } else {
                                        isCropping.value = false
                                    }
                                }
                            }
                        }
                    }
                    CropTopBar(
                        cropState = currentCropState,
                        isCropping = currentIsCropping,
                        onDismissRequest = onDismiss,
                        onConfirmCallback
                    )

                    // ── Cropper canvas ──
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null cropState shows the loading indicator centred in the weighted
                        // box.
                        currentCropState?.let { state ->
                            ImageCropper(
                                state = state,
                                animationSpec = MaterialTheme.motionScheme.defaultSpatialSpec(),
                                modifier = Modifier.fillMaxSize()
                            )
                        } ?: LoadingIndicator()
                    }

                    // ── 底部比例按钮行 ──
                    currentCropState?.let { state ->
                        if (state.lockedRatio == null) CropAspectBar(state)
                    }

                }
            }
        }
    }
}
