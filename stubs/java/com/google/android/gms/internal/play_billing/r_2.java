package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

/** Stand-in: the immutable list of the copied QueryProductDetailsParams.Builder (ContentAdapter.setProductList) and of the library timeout branches. */
public class r_2 extends AbstractList<Object> {
    public static final p_2 k = new p_2();

    private final Object[] items;

    protected r_2(Object[] items) {
        this.items = items;
    }

    public static r_2 m(Collection collection) {
        return new r_2(collection.toArray());
    }

    @Override
    public Object get(int index) {
        return this.items[index];
    }

    @Override
    public int size() {
        return this.items.length;
    }
}
