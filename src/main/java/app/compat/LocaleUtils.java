/*
 * Parses language tags and decides whether two locales count as the same. The decision uses the
 * language, excludes pseudo-locales, and compares the script of each locale after likely subtags
 * are added.
 */
package app.compat;

import app.text.ScriptUtils;

import java.util.Locale;

public abstract class LocaleUtils {
  // Pseudo-locales, never treated as equivalent to another locale
  public static final Locale[] PSEUDO_LOCALES = {
      new Locale("en", "XA"),
      new Locale("ar", "XB")
  };

  public static Locale toLocale(String languageTag) {
    return Locale.forLanguageTag(languageTag);
  }

  /**
   * Equal locales match and different languages never do. en-XA or ar-XB on either side matches
   * only when the locales are equal, so en-XA against en-US is false. Otherwise, if locale1's
   * expanded script is empty, a match needs locale1 to have no country or the same country as
   * locale2; if it is not empty, the two scripts must be equal.
   */
  public static boolean isSameOrEquivalent(Locale locale1, Locale locale2) {
    if (locale1.equals(locale2)) {
      return true;
    }
    if (!locale1.getLanguage().equals(locale2.getLanguage())) {
      return false;
    }

    for (Locale pseudoLocale : PSEUDO_LOCALES) {
      if (pseudoLocale.equals(locale1)) return false;
    }
    for (Locale pseudoLocale : PSEUDO_LOCALES) {
      if (pseudoLocale.equals(locale2)) return false;
    }

    String script1 =
            ScriptUtils.getScript(
                    ScriptUtils.addLikelySubtags(ScriptUtils.toLocaleId(locale1)));
    // Only locale1's script chooses this branch; locale2's script is not computed on this path.
    if (script1.isEmpty()) {
      String cc1 = locale1.getCountry();
      return cc1.isEmpty() || cc1.equals(locale2.getCountry());
    }
    String script2 =
            ScriptUtils.getScript(
                    ScriptUtils.addLikelySubtags(ScriptUtils.toLocaleId(locale2)));
    return script1.equals(script2);
  }
}
