/*
 * Static JNI entry points into a native speech-rate library; there is no instance, so every caller
 * shares whatever state the native side keeps. One group of methods runs a complete native player,
 * which SpeechRateNativeCodec forwards to. initProc, setParameter and conversionProc form the
 * converter that SpeechRateCodec feeds with its own decoded PCM.
 */
package jp.or.mivavel.speechrate;

class SpeechRate {
	/**
	 * Event codes that SpeechRateCodec queues and returns through popCallbackEvent().
	 */
	protected static final int ON_PREPARED_CALLBACK = 0;
	protected static final int ON_SEEK_COMPLETE_CALLBACK = 1;
	protected static final int ON_ERROR_CALLBACK = 2;
	public static native boolean canSeek();
	/**
	 * As SpeechRateCodec uses it, converts length input bytes into conv and returns the number of
	 * bytes written there.
	 */
	public static native int conversionProc(byte[] inBuf, int length, byte[] conv);
	public static native void exitProc();
	public static native int getChannelCount();
	public static native int getCurrentPosition();
	public static native int getDuration();
	public static native int[] popCallbackEvent();
	public static native int getSampleRate();
	public static native int getError();
	public static native void init(String file, int streamBufferSizeMillisec, boolean cropAudio);
	public static native void initProc(int freq, int channel);
	public static native void prepare();
	public static native int read(byte[]buff);
	public static native void release();
	public static native void resetProc();
	public static native void seekTo( int ms );
	public static native int testDecode(String file, long[]param);
	public static native void getSpeechRateParameter(float[] play, float[] start);
	public static native void setParameter(float play, float start, float normalizer, float output_gain);
	public static native void setSpeechRateParameter(float play, float start);
}
