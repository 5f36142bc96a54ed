/*
 * Common interface for SpeechRateCodec, which decodes with MediaCodec in Java, and
 * SpeechRateNativeCodec, which forwards to native code. Callers use it to initialise a file,
 * prepare it, read converted audio, seek, poll events and test-decode a file.
 */
package jp.or.mivavel.speechrate;

interface ISpeechRateCodec {
	boolean canSeek();
	void init( String file, int streamBufferSizeMillisec, boolean cropAudio );
	void cancelTestDecode();
	int getChannelCount();
	int getCurrentPosition();
	int getDuration();
	int[] popCallbackEvent();
	int getSampleRate();
	int getError();
	void prepare();
	int read(byte[]buff);
	void release();
	void seekTo( int ms );
	int testDecode(String file, long[]param);
	void getSpeechRateParameter(float[] play, float[] start);
	void setSpeechRateParameter(float play, float start);
}
