package com.google.android.material.textfield;

import android.widget.EditText;

/** Stand-in: the text field's password toggle end icon (f the edit text, q refreshes the icon). */
public abstract class s_2 {
    public EditText f;

    public abstract void q();
}
