package com.android.billingclient.api;

import java.util.concurrent.Callable;

/** Stand-in: a Play services "call, then forward the Task" helper that R8 moved into this package (MessagingTask case 2). */
public interface m_2 extends Callable<Object> {
}
