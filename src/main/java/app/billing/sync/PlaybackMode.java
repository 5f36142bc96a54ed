/*
 * Declares the two playback modes, normal and speech rate, as a serializable enum.
 */
package app.billing.sync;

import java.io.Serializable;

public enum PlaybackMode implements Serializable
{
    NORMAL, 
    SPEECH_RATE;
}
