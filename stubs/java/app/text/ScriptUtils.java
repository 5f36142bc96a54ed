package app.text;

import android.icu.util.ULocale;

import java.util.Locale;

/** Stand-in: androidx ICUCompat's locale-id helpers, as LocaleUtils uses them, on android.icu. */
public final class ScriptUtils {

    public static String toLocaleId(Locale locale) {
        return ULocale.forLocale(locale).toString();
    }

    public static String addLikelySubtags(String localeId) {
        return ULocale.addLikelySubtags(new ULocale(localeId)).toString();
    }

    public static String getScript(String localeId) {
        return ULocale.getScript(localeId);
    }
}
