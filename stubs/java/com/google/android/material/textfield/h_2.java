package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/** Stand-in: the text field's dropdown end icon (h the text view, m popup shown, t animates the arrow, u shows or hides the dropdown). */
public abstract class h_2 {
    public AutoCompleteTextView h;
    public boolean m;

    public abstract void t(boolean checked);

    public abstract void u();
}
