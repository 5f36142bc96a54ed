package com.google.android.material.textfield;

import android.widget.EditText;

/** Stand-in: the text field's clear-text end icon (i the edit text, q refreshes the icon, t animates it). */
public abstract class c_2 {
    public EditText i;

    public abstract void q();

    public abstract void t(boolean show);
}
