package com.google.android.material.datepicker;

import android.widget.Button;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Stand-in: the date picker dialog as its header toggle reads it (J confirm button, H toggle, w
 * input mode, m the date selector, q updates the toggle's description, p shows the picker page).
 */
public abstract class u_2 {
    public Button J;
    public CheckableImageButton H;
    public int w;

    public abstract DateSelector m();

    public abstract void q(CheckableImageButton toggle);

    public abstract void p();
}
