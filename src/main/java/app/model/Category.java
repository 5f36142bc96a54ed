package app.model;

import android.graphics.Bitmap;

/**
 * One category (series): a row of the category table, or an item of the server's category list.
 */
public class Category {

    public String categoryId;
    public String categoryName;
    public String categorySubtitle;
    public Bitmap thumbnail;
    public String categoryUpdate;

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && String.valueOf(categoryId).equals(String.valueOf(((Category) o).categoryId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(categoryId).hashCode();
    }
}
