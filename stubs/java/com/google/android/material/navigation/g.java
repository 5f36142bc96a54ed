package com.google.android.material.navigation;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/** Stand-in: the navigation bar menu view as its item click code reads it (M the presenter, N the menu). */
public abstract class g {
    public MenuPresenter M;
    public MenuBuilder N;
}
