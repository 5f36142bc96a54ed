package app.compat;

import android.os.LocaleList;

import java.util.Locale;

/** Stand-in: androidx LocaleListCompat's platform LocaleList access, as LocaleListCompat uses it. */
public final class PlatformLocales {

    public static LocaleList getDefault() {
        return LocaleList.getDefault();
    }

    public static LocaleList fromLocales(Locale[] locales) {
        return new LocaleList(locales);
    }
}
