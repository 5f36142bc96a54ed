package com.google.android.material.datepicker;

/** Stand-in: the calendar as its day/year toggle reads it (p the shown selector, 1 day or 2 year; n switches it). */
public abstract class r_2 {
    public int p;

    public abstract void n(int selector);
}
