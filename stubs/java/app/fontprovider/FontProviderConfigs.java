package app.fontprovider;

import app.fontload.FontLoaderConfig;
import app.fontload.FontMetadataLoader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: emoji2's default configuration lookup, as MessagingTask 1 uses it.
 * The emoji configuration of the device: the font of a system emoji font provider, or null when
 * the device has none.
 */
public final class FontProviderConfigs {

    public static FontLoaderConfig create(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo resolveInfo : providers) {
            ProviderInfo providerInfo = resolveInfo.providerInfo;
            if (providerInfo == null || providerInfo.applicationInfo == null
                    || (providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                // Signatures are read with GET_SIGNATURES on every API level here, while emoji2 on
                // API 28 and later reads the provider's signing certificate history instead.
                Signature[] signatures = packageManager.getPackageInfo(providerInfo.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(providerInfo.authority, providerInfo.packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
                return new FontLoaderConfig(new FontMetadataLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return null;
    }
}
