package com.google.android.material.internal;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/** Stand-in: the navigation menu presenter as its item click code reads it (m the menu, o the menu adapter). */
public abstract class u_2 implements MenuPresenter {
    public MenuBuilder m;
    public m_2 o;
}
