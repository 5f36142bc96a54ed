/*
 * Comparator whose kind picks the element type and the rule. Each kind places elements by the
 * index of their id in the order list: categories, category entries, content items, songs,
 * playlists, and content entries for any other kind. With a null order, every kind but 2 returns
 * 0, and Collections.sort, being stable, then keeps the input order. Kinds 0 to 2 rank ids missing
 * from the order first, because indexOf gives -1, while kinds 3 and above rank them last; only
 * kind 2 has a numeric fallback.
 */
package app.contentdetail;

import java.util.Comparator;
import java.util.List;

import app.bookmarks.ContentEntry;
import app.lesson.CategoryEntry;
import app.model.Category;
import app.model.ContentItem;
import app.model.Playlist;
import app.playlist2.Song;

public final class ListOrderComparator implements Comparator {
    /**
     * 0 is categories, 1 category entries, 2 content items, 3 songs, 4 playlists; any other value
     * means content entries.
     */
    public final int kind;
    /**
     * Ids in the wanted sequence. The field is public and mutable, so callers that use the int
     * constructor set it afterwards.
     */
    public List order;

    public ListOrderComparator(int kind) {
        this.kind = kind;
    }

    /**
     * Always kind 2; a null order selects the numeric-id fallback.
     */
    public ListOrderComparator(List order) {
        this.kind = 2;
        this.order = order;
    }

    @Override
    public final int compare(Object x, Object y) {
        int i = this.kind;
        List list = this.order;
        switch (i) {
            case 0: {
                Category category1 = (Category) x;
                Category category2 = (Category) y;
                // A null element ties with everything.
                if (category1 == null || category2 == null) {
                    return 0;
                } else {
                    String code1 = category1.categoryId;
                    String code2 = category2.categoryId;
                    if (list != null) {
                        // With order [A, B], a category C that is not listed gets -1 and sorts
                        // before A (0) and B (1).
                        int index1 = list.indexOf(code1);
                        int index2 = list.indexOf(code2);
                        if (index1 > index2) {
                            return 1;
                        }
                        if (index1 < index2) {
                            return -1;
                        }
                        return 0;
                    } else {
                        return 0;
                    }
                }
            }
            case 1: {
                CategoryEntry categoryEntry1 = (CategoryEntry) x;
                CategoryEntry categoryEntry2 = (CategoryEntry) y;
                Category category3 = categoryEntry1.category;
                Category category4 = categoryEntry2.category;
                if (category3 == null || category4 == null) {
                    return 0;
                }
                String code1 = category3.categoryId;
                String code2 = category4.categoryId;
                if (list == null) {
                    return 0;
                }
                int index1 = list.indexOf(code1);
                int index2 = list.indexOf(code2);
                if (index1 > index2) {
                    return 1;
                }
                if (index1 < index2) {
                    return -1;
                }
                return 0;
            }
            case 2: {
                ContentItem contentItem1 = (ContentItem) x;
                ContentItem contentItem2 = (ContentItem) y;
                if (list != null) {
                    // Cast or lookup failures report a tie instead of throwing out of the sort.
                    try {
                        String downloadId1 = contentItem1.contentsId;
                        String downloadId2 = contentItem2.contentsId;
                        int index1 = list.indexOf(downloadId1);
                        int index2 = list.indexOf(downloadId2);
                        if (index1 > index2) {
                            return 1;
                        }
                        if (index1 >= index2) {
                            return 0;
                        }
                        return -1;
                    } catch (Exception e) {
                        return 0;
                    }
                } else {
                    try {
                        String downloadId1 = contentItem1.contentsId;
                        String downloadId2 = contentItem2.contentsId;
                        // Ids must parse as longs and have at least 7 characters; anything else
                        // throws into the catch and ties.
                        long lDownloadId1 = Long.valueOf(downloadId1);
                        long lDownloadId2 = Long.valueOf(downloadId2);
                        int subId1 = Integer.valueOf(downloadId1.substring(downloadId1.length() - 1));
                        int subId2 = Integer.valueOf(downloadId2.substring(downloadId2.length() - 1));
                        String prefix1 = downloadId1.substring(0, 3);
                        String prefix2 = downloadId2.substring(0, 3);
                        // When the first three characters differ, ids sort ascending by value, so
                        // 2000000 follows 1000000.
                        if (prefix1.equals(prefix2)) {
                            String prefix1b = downloadId1.substring(0, 7);
                            String prefix2b = downloadId2.substring(0, 7);
                            // Same first three characters but different first seven: the order is
                            // descending, so 12399991 comes before 12345671.
                            if (!prefix1b.equals(prefix2b)) {
                                // same 3-digit prefix but different 7-digit prefix: descending by id
                                if (lDownloadId1 < lDownloadId2) {
                                    return 1;
                                }
                                if (lDownloadId1 == lDownloadId2) {
                                    return 0;
                                }
                                return -1;
                            }
                            // With the same first seven characters, only the last digit counts:
                            // 12345671 precedes 12345679, and 123456701 ties with 123456711.
                            if (subId1 > subId2) {
                                return 1;
                            }
                            if (subId1 != subId2) {
                                return -1;
                            }
                            return 0;
                        } else {
                            if (lDownloadId1 > lDownloadId2) {
                                return 1;
                            }
                            if (lDownloadId1 == lDownloadId2) {
                                return 0;
                            }
                            return -1;
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                }
            }
            case 3: {
                Song song1 = (Song) x;
                Song song2 = (Song) y;
                if (list == null) {
                    return 0;
                }
                if (song1 == null || song2 == null) {
                    return 0;
                }
                Long albumKeyLong1 = song1.albumKey;
                Long albumKeyLong2 = song2.albumKey;
                // Songs without an album key tie with everything.
                if (albumKeyLong1 == null || albumKeyLong2 == null) {
                    return 0;
                }
                String albumKey1 = albumKeyLong1.toString();
                String albumKey2 = albumKeyLong2.toString();
                int index1 = list.indexOf(albumKey1);
                int index2 = list.indexOf(albumKey2);
                if (index1 > index2) {
                    // Here only y can be unlisted (-1), so a listed x goes first; otherwise the
                    // higher index goes later. With order [a, b], b against a returns 1, and a
                    // against an unlisted key returns -1.
                    return index2 != -1 ? 1 : -1;
                }
                if (index1 >= index2) {
                    return 0;
                }
                // Mirror of the branch above: an unlisted x (-1) goes after y.
                return index1 != -1 ? -1 : 1;
            }
            case 4: {
                Playlist playlist1 = (Playlist) x;
                Playlist playlist2 = (Playlist) y;
                if (list == null) {
                    return 0;
                }
                if (playlist1 == null || playlist2 == null) {
                    return 0;
                }
                String id1 = playlist1.id;
                String id2 = playlist2.id;
                int index1 = list.indexOf(id1);
                int index2 = list.indexOf(id2);
                // Same rule as for songs: listed playlists sort by index, unlisted ones after
                // them.
                if (index1 > index2) {
                    return index2 != -1 ? 1 : -1;
                }
                if (index1 >= index2) {
                    return 0;
                }
                return index1 != -1 ? -1 : 1;
            }
            default: {
                ContentEntry entry1 = (ContentEntry) x;
                ContentEntry entry2 = (ContentEntry) y;
                if (list == null) {
                    return 0;
                }
                if (entry1 == null || entry2 == null) {
                    return 0;
                }
                String downloadId1 = entry1.downloadId;
                String downloadId2 = entry2.downloadId;
                int index1 = list.indexOf(downloadId1);
                int index2 = list.indexOf(downloadId2);
                // Same rule by downloadId: listed entries sort by index, unlisted ones after them.
                if (index1 > index2) {
                    return index2 != -1 ? 1 : -1;
                }
                if (index1 >= index2) {
                    return 0;
                }
                return index1 != -1 ? -1 : 1;
            }
        }
    }
}
