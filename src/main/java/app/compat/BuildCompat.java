/*
 * Holds build-version helpers: EXTENSION_VERSION stays 0 after the static initializer runs, and
 * isCodenameAtLeast checks a preview build's codename against a target name.
 */
package app.compat;

import android.os.Build;

import java.util.Locale;

public abstract class BuildCompat {
  public static final int EXTENSION_VERSION;

  // On API 30+ the SDK extension versions are queried; the results are not kept.
  static {
    EXTENSION_VERSION = 0;
    int sdkInt = Build.VERSION.SDK_INT;
    SdkExtensionsApi extensions = SdkExtensionsApi.INSTANCE;
    if (sdkInt >= 30) {
      extensions.getExtensionVersion(30);
    }
    if (sdkInt >= 30) {
      extensions.getExtensionVersion(31);
    }
    if (sdkInt >= 30) {
      extensions.getExtensionVersion(33);
    }
    if (sdkInt >= 30) {
      extensions.getExtensionVersion(1000000);
    }
  }

  /**
   * Returns false on release builds, whose codename is "REL". Otherwise it compares both names
   * upper-cased with String.compareTo, so "Tiramisu" against "TIRAMISU" gives 0 and true, while a
   * build "S" against target "T" gives false. targetCodename must be non-null.
   */
  public static final boolean isCodenameAtLeast(String targetCodename) {
    String buildCodename = Build.VERSION.CODENAME;
    return !"REL".equals(buildCodename)
        && buildCodename.toUpperCase(Locale.ROOT).compareTo(targetCodename.toUpperCase(Locale.ROOT)) >= 0;
  }
}
