package listitems;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * A received content payload (clip, source and flags), read through the wrapped ContentInfo.
 */
public interface ListItemsFragment {
    ClipData getClip();

    ContentInfo getWrapped();

    int getSource();

    int getFlags();
}
