/*
 * Static wrappers around platform constructors and the PrecomputedText.Params builder, which exist
 * from API 28 on. TextLayoutParams calls the builder wrappers only when SDK_INT is at least 29.
 */
package app.text;

import android.text.PrecomputedText;

public abstract class TextApiCompat
{

    public static android.media.session.MediaSessionManager.RemoteUserInfo createRemoteUserInfo
    (
            int pid, int uid, String packageName
    )
    {
        // Arguments are reordered: pid and uid come first here but after packageName in the
        // platform constructor.
        return new android.media.session.MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static android.text.PrecomputedText.Params.Builder createParamsBuilder(android.text.TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildParams(android.text.PrecomputedText.Params.Builder builder) {
        builder.build();
    }

}
