package app.compat;

import android.os.ext.SdkExtensions;

/** Stand-in: androidx BuildCompat's SDK-extensions access (API 30 and up), as BuildCompat uses it. */
public final class SdkExtensionsApi {
    public static final SdkExtensionsApi INSTANCE = new SdkExtensionsApi();

    public int getExtensionVersion(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
