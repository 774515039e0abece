/*
 * A TIFF handler variant that ignores the marker value passed to setTiffMarker. It always pushes
 * the directory class it was given at construction, so parsing starts in that fixed root
 * directory.
 */
package com.drew.imaging.cr3;

import coil3.ComponentRegistry$Builder;

import com.drew.metadata.Metadata;

public final class Cr3CanonUuidHandler$FixedRootExifTiffHandler extends ComponentRegistry$Builder {
    public final Class _rootClass;

    public Cr3CanonUuidHandler$FixedRootExifTiffHandler(Metadata metadata, Class cls) {
        super(metadata, null, 0);
        this._rootClass = cls;
    }

    @Override // coil3.ComponentRegistry$Builder
    public final void setTiffMarker(int i) {
        pushDirectory(this._rootClass);
    }
}
