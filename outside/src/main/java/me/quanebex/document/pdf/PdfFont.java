/*
 * Abstract base for fonts that turn the bytes of a PDF text string into a list of decoded values.
 * Subclasses implement decode and may override getVertical, which defaults to horizontal. All of
 * them share a fixed list of font family names.
 */
package me.quanebex.document.pdf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Okio__JvmOkioKt;

/**
 * Base class for fonts that decode the bytes of PDF text strings.
 */
public abstract class PdfFont {
    public abstract ArrayList decode(byte[] bytes) throws IOException;

    public boolean getVertical() {
        return false;
    }

    public static final List CHINESE_FONT_NAMES = Okio__JvmOkioKt.listOf(
            new String[]{"SimSun", "SimHei", "SimKai", "SimFang", "SimLi",
                         "NSimSun", "KaiTi", "FangSong",
                         "STSong", "STHeiti", "STKaiti", "STFangsong",
                         "Microsoft YaHei", "MicrosoftYaHei"}
    );
}
