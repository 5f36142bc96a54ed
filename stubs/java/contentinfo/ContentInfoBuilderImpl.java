package contentinfo;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Stand-in: androidx ContentInfoCompat's builder below API 31, as ContentCommitConnection uses it.
 * Content builder below API 31: keeps the parts and hands them to ContentInfoCompat.Builder.
 * flags holds the source of the content (2 is the input method); flagBits the content's flags.
 */
public final class ContentInfoBuilderImpl implements ContentInfoBuilder {
    public ClipData clip;
    public int flags;
    public int flagBits;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }

    @Override
    public void setFlags(int flags) {
        this.flagBits = flags;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentInfoCompat build() {
        return new ContentInfoCompat.Builder(this.clip, this.flags).setFlags(this.flagBits).setLinkUri(this.linkUri).setExtras(this.extras).build();
    }
}
