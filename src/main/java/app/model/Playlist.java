package app.model;

import java.io.Serializable;

/**
 * A user playlist: a row of the playlist table. Playlist "1" is the built-in one.
 */
public class Playlist implements Serializable {

    public String id;
    public String name;
    /** Selected for deletion. */
    public boolean checked;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Playlist)) {
            return false;
        }
        Playlist other = (Playlist) o;
        return String.valueOf(id).equals(String.valueOf(other.id)) && String.valueOf(name).equals(String.valueOf(other.name));
    }

    @Override
    public int hashCode() {
        return (String.valueOf(id) + "," + name).hashCode();
    }
}
