/*
 * Wraps text in Unicode direction marks and embeddings so it shows correctly inside text of
 * another base direction. unicodeWrap picks the overall direction with a first-strong heuristic.
 * It then calls getEntryDirection and getExitDirection to decide whether a mark is needed before
 * and after. These scan from the start and from the end with BidiScanner, tracking embedding
 * depth. ltr and rtl are shared instances, and getLocaleInstance picks one from the default
 * locale.
 */
package app.text;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Locale;

public final class BidiFormatter
{
    public static final String lrm;

    public static final String rlm;

    public static final BidiFormatter ltr;

    public static final BidiFormatter rtl;

    public final boolean isRtl;

    static
    {
        BottomSheetInsetsHandler heuristic = TextDirectionHeuristics.firstStrong;

        // U+200E is the left-to-right mark and U+200F the right-to-left mark, added at a text
        // boundary to fix its direction.
        lrm = Character.toString('\u200E');
        rlm = Character.toString('\u200F');

        ltr = new BidiFormatter(false);
        rtl = new BidiFormatter(true);
    }

    public BidiFormatter(boolean isRtl)
    {
        BottomSheetInsetsHandler heuristic = TextDirectionHeuristics.ltr;

        this.isRtl = isRtl;
    }

    public static BidiFormatter getLocaleInstance() {
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL; this method never creates a formatter.
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        if(isRtl) {
            return rtl;
        } else {
            return ltr;
        }
    }

    // Returns 1 for right-to-left, -1 for left-to-right and 0 when unknown.
    public static int getEntryDirection(CharSequence str) {
        // Scans forward from the start. Boundary neutrals are skipped. LRE/LRO and RLE/RLO raise
        // depth n and set i to -1 or 1, and PDF lowers n. A strong character at depth 0 decides
        // the answer at once.
        BidiScanner scanner = new BidiScanner(str);
        scanner.index = 0;

        int n = 0;
        int i = 0;
        int embeddingLevel = 0;

        while (true) {
            int index = scanner.index;
            if (index >= scanner.length || embeddingLevel != 0) {
                break;
            }

            // Step forward over one code point and look up its directionality.
            CharSequence text = scanner.text;
            byte directionality;
            if (Character.isHighSurrogate(scanner.lastChar = text.charAt(index))) {
                int codePoint = Character.codePointAt(text, scanner.index);
                scanner.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.index++;
                char lastChar = scanner.lastChar;
                // Characters below U+0700 take their class from BidiScanner.directionCache.
                // Others, including surrogate pairs read as one code point, use
                // Character.getDirectionality.
                if (lastChar < '\u0700') {
                    directionality = BidiScanner.directionCache[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }

            if (directionality != 0) {
                if (directionality != 1 && directionality != 2) {
                    if (directionality == 9) {
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            n++;
                            i = -1;
                            continue;

                        case 16:
                        case 17:
                            n++;
                            i = 1;
                            continue;

                        case 18:
                            n--;
                            i = 0;
                            continue;

                        default:
                            break;
                    }
                } else if (n == 0) {
                    return 1;
                }
            } else if (n == 0) {
                return -1;
            }
            // Reached for any other class, or for a strong character inside an embedding. A
            // nonzero depth ends the loop, and at depth 0 scanning goes on, so "12 abc" returns -1
            // at the 'a'.
            embeddingLevel = n;
        }

        // When the scan ended inside an embedding, the last opener decides, so RLE followed by
        // "abc" returns 1. If a PDF came last (i is 0), the text is walked backward for an opener.
        // Reaching the end at depth 0 returns 0.
        if (embeddingLevel != 0) {
            if (i != 0) {
                return i;
            }

            while (scanner.index > 0) {
                switch (scanner.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (embeddingLevel == n) {
                            return -1;
                        }
                        break;

                    case 16:
                    case 17:
                        if (embeddingLevel == n) {
                            return 1;
                        }
                        break;

                    case 18:
                        n++;
                        continue;

                    default:
                        continue;
                }
                n--;
            }
        }

        return 0;
    }

    // Returns 1 for right-to-left, -1 for left-to-right and 0 when unknown.
    public static int getExitDirection(CharSequence str) {
        BidiScanner scanner = new BidiScanner(str);

        scanner.index = scanner.length;

        int n = 0;
        outer:
        while (true) {
            int lastLevel = n;
            while(scanner.index > 0) {
                byte directionality = scanner.previousDirectionality();
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality != 9) {
                            switch (directionality) {
                                case 14:
                                case 15:
                                    if (lastLevel == n) {
                                        return -1;
                                    }
                                    break;

                                case 16:
                                case 17:
                                    if (lastLevel == n) {
                                        return 1;
                                    }
                                    break;

                                case 18:
                                    n++;
                                    continue;

                                default:
                                    if (lastLevel == 0) {
                                        continue outer;
                                    }
                                    continue;
                            }
                            n--;
                        }
                        continue;
                    }
                    if (n != 0) {
                        if (lastLevel == 0) {
                            continue outer;
                        }
                        continue;
                    }
                    return 1;
                }
                if (n == 0) {
                    return -1;
                }
                if (lastLevel == 0) {
                    continue outer;
                }
            }

            return 0;
        }
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        BottomSheetInsetsHandler textDirectionHeuristic = TextDirectionHeuristics.firstStrong;

        if(str == null) {
            return null;
        }

        boolean isRtl = textDirectionHeuristic.isRtlText(str, str.length());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        boolean startIsRtl = (isRtl ? TextDirectionHeuristics.rtl : TextDirectionHeuristics.ltr).isRtlText(str, str.length());

        // An LTR formatter adds LRM when the text is RTL or starts RTL, and an RTL formatter adds
        // RLM when it is LTR or starts LTR; otherwise nothing is added.
        spannableStringBuilder.append(!this.isRtl && (startIsRtl || getEntryDirection(str) == 1) ?
                lrm : this.isRtl && (!startIsRtl || getEntryDirection(str) == -1) ? rlm : "");

        // Text whose direction differs from the formatter's is opened with RLE (U+202B) or LRE
        // (U+202A) and closed with PDF (U+202C).
        if(isRtl != this.isRtl) {
           spannableStringBuilder.append(isRtl ? '\u202B' : '\u202A');
           spannableStringBuilder.append(str);
           spannableStringBuilder.append('\u202C');

        } else {
            spannableStringBuilder.append(str);
        }

        boolean endIsRtl = (isRtl ? TextDirectionHeuristics.rtl : TextDirectionHeuristics.ltr).isRtlText(str, str.length());

        // The trailing mark follows the same rule, using getExitDirection.
        spannableStringBuilder.append(!this.isRtl && (endIsRtl || getExitDirection(str) == 1) ?
                lrm : this.isRtl && (!endIsRtl || getExitDirection(str) == -1) ? rlm : "");

        return spannableStringBuilder;
    }

}
