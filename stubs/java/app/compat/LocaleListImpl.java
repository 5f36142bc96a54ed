package app.compat;

import android.os.LocaleList;

/** Stand-in: androidx's platform LocaleList wrapper, as LocaleListCompat uses it. */
public final class LocaleListImpl {
    public final LocaleList localeList;

    public LocaleListImpl(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleListImpl && this.localeList.equals(((LocaleListImpl) other).localeList);
    }

    @Override
    public int hashCode() {
        return this.localeList.hashCode();
    }
}
