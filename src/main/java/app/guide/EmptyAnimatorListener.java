/*
 * Declares an animator listener that overrides nothing, so every adapter callback stays a no-op.
 */
package app.guide;

import android.animation.AnimatorListenerAdapter;

public final class EmptyAnimatorListener extends AnimatorListenerAdapter {
}
