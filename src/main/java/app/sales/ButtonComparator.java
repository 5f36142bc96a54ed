/*
 * Compares either songs, by where each song's album key sits in a key list held in source, or
 * buttons of a toggle group, by checked state, pressed state and child index. The constructor used
 * picks the mode. The no-argument constructor leaves source null, so an ArrayList of keys must be
 * assigned before song comparisons return anything but 0.
 */
package app.sales;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.playlist2.Song;

public final class ButtonComparator implements Comparator {

    public final int mode;
    public Object source;

    public ButtonComparator() {
        this.mode = 0;
    }

    public ButtonComparator(MaterialButtonToggleGroup toggleGroup) {
        this.mode = 1;
        this.source = toggleGroup;
    }

    @Override
    public final int compare(Object one, Object two) {

        switch(this.mode) {
            case 0: {

                // orders songs by the position of their key in the source list
                final Song songOne = (Song)one;
                final Song songTwo = (Song)two;
                // The cast needs source to be an ArrayList or null; any other List type throws
                // ClassCastException.
                final List keys = (ArrayList)this.source;

                if(songOne != null && songTwo != null && keys != null) {

                    int posOne = keys.indexOf(songOne.albumKey);
                    int posTwo = keys.indexOf(songTwo.albumKey);

                    // Example: positions 2 and 5 return -1; -1 and 3 fall through to return 1; 4
                    // and -1 return -1; equal positions, including both missing, return 0.
                    if(posOne <= posTwo) {
                        if(posOne >= posTwo) {
                            return 0;
                        }

                        if(posOne != -1) {
                            return -1;
                        }
                    }

                    // keys missing from the list sort last
                    if(posTwo == -1) {
                        return -1;
                    }

                    return 1;
                }

                return 0;
            }

            // Orders by checked state with unchecked first, then unpressed before pressed, then position in the
            // toggle group.
            default: {

                final MaterialButton item1 = (MaterialButton)one;
                final MaterialButton item2 = (MaterialButton)two;
                final MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup)this.source;

                int coverage = Boolean.valueOf(item1.isChecked()).compareTo(Boolean.valueOf(item2.isChecked()));
                if (coverage == 0) {
                    coverage = Boolean.valueOf(item1.isPressed()).compareTo(Boolean.valueOf(item2.isPressed()));
                    if (coverage == 0) {
                        // Child index breaks the remaining ties; buttons that are not children of
                        // the group both get -1 and compare equal.
                        coverage = Integer.valueOf(toggleGroup.indexOfChild(item1)).compareTo(Integer.valueOf(toggleGroup.indexOfChild(item2)));
                    }
                }

                return coverage;
            }

        }
    }
}
