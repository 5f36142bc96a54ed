package app.model;

import java.util.ArrayList;
import java.util.List;

import app.bookmarks.ContentEntry;

/**
 * A track with its bookmarks: one group of the bookmark list.
 */
public class ItemRef {

    public ContentEntry entry;
    public List bookmarks = new ArrayList();
}
