/*
 * Wraps a platform LocaleList in a LocaleListImpl and can build one from a comma-separated string
 * of language tags. Equality goes through the impl, while hashing and text output use its
 * localeList.
 */
package app.compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
  public final LocaleListImpl impl;
  /**
   * Built from PlatformLocales.getDefault() and returned whenever forLanguageTags gets a null or
   * empty string.
   */
  public static final LocaleListCompat EMPTY = wrap(PlatformLocales.getDefault());

  public LocaleListCompat(LocaleListImpl impl) {
    this.impl = impl;
  }

  public static LocaleListCompat wrap(LocaleList ll) {
    return new LocaleListCompat(new LocaleListImpl(ll));
  }

  public static LocaleListCompat forLanguageTags(String langTags) {
    if (langTags == null || langTags.isEmpty()) {
      return EMPTY;
    } else {
      // A limit of -1 keeps trailing empty pieces, so "en,fr," yields three tags; each one is
      // parsed by LocaleUtils.toLocale.
      String[] tags = langTags.split(",", -1);
      Locale[] localeArray = new Locale[tags.length];
      for (int i = 0; i < localeArray.length; i++) {
        localeArray[i] = LocaleUtils.toLocale(tags[i]);
      }
      return wrap(PlatformLocales.fromLocales(localeArray));
    }
  }

  public boolean equals(Object other) {
    return other instanceof LocaleListCompat && this.impl.equals(((LocaleListCompat) other).impl);
  }

  public int hashCode() {
    return this.impl.localeList.hashCode();
  }

  public String toString() {
    return this.impl.localeList.toString();
  }
}
