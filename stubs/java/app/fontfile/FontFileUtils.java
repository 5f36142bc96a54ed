package app.fontfile;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.core.graphics.TypefaceCompatUtil;

import java.io.IOException;
import java.nio.MappedByteBuffer;

/**
 * Stand-in: emoji2's font file helpers, as DispatchTask 7 uses them.
 * Reads an emoji font file: maps it into memory and reads its emoji metadata.
 */
public final class FontFileUtils {

    public static MappedByteBuffer openFontFile(Context context, Uri uri) {
        return (MappedByteBuffer) TypefaceCompatUtil.mmap(context, null, uri);
    }

    public static androidx.emoji2.text.MetadataRepo readMetadata(MappedByteBuffer buffer) throws IOException {
        return androidx.emoji2.text.MetadataRepo.create(Typeface.DEFAULT, buffer);
    }
}
