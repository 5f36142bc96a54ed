package contentinfo;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Stand-in: androidx ContentInfoCompat's internal builder interface, as ContentCommitConnection and MultiListener use it.
 * Builds the content that an input method commits, for the platform in use.
 */
public interface ContentInfoBuilder {
    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);

    ContentInfoCompat build();
}
