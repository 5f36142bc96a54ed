package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuItemImpl;

/** Stand-in: the navigation bar item view (getItemData its menu item, h sizes its active indicator). */
public abstract class e_2 extends FrameLayout {
    public e_2(Context context) {
        super(context);
    }

    public abstract MenuItemImpl getItemData();

    public abstract void h(int width);
}
