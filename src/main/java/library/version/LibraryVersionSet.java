/*
 * Builds a space-separated string of name/version tokens from a set given at construction, then on
 * each getVersionString call appends the tokens of whatever LibraryVersion entries the
 * ContentAdapter's shared HashSet holds at that moment. The adapter must be one whose value is a
 * HashSet of LibraryVersion objects.
 */
package library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LibraryVersionSet {

    public final ContentAdapter component;

    /**
     * Computed once in the constructor, so later changes to the set passed in do not affect it.
     */
    public final String versionString;

    public LibraryVersionSet(Set<LibraryVersion> set, ContentAdapter component) {
        this.versionString = joinVersions(set);
        this.component = component;
    }

    /**
     * Tokens follow the set's iteration order and are separated by single spaces: {a 1, b 2} gives
     * "a/1 b/2", and an empty set gives an empty string.
     */
    public static String joinVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getVersionString() {
        String str = this.versionString;
        ContentAdapter component = this.component;
        Set registered;
        synchronized ((HashSet) component.value) {
            registered = Collections.unmodifiableSet((HashSet) component.value);
        }
        // The unmodifiable view reflects the live set; when it is empty, the stored string is
        // returned unchanged.
        if (registered.isEmpty()) {
            return str;
        }
        Set versions;
        synchronized ((HashSet) component.value) {
            // Copies the set under its lock so the join iterates a snapshot rather than the shared
            // set; with "a/1" stored and c 3 registered, the result is "a/1 c/3".
            versions = Collections.unmodifiableSet(new LinkedHashSet((HashSet) component.value));
        }
        return str + ' ' + joinVersions(versions);
    }
}
