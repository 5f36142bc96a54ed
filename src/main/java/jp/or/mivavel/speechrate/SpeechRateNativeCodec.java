/*
 * Adapts the static native player in SpeechRate to ISpeechRateCodec by forwarding each call
 * unchanged; cancelTestDecode maps to SpeechRate.release(). Each method synchronizes only on its
 * own instance, while the natives are static, so calls through two different instances do not
 * exclude each other. The lock therefore orders calls made through one instance only.
 */
package jp.or.mivavel.speechrate;

class SpeechRateNativeCodec implements ISpeechRateCodec {
	public synchronized boolean canSeek() {
		return SpeechRate.canSeek();
	}
	public synchronized void init( String file, int streamBufferSizeMillisec, boolean cropAudio ) {
		SpeechRate.init(file, streamBufferSizeMillisec, cropAudio);
	}
	public synchronized void cancelTestDecode() {
		SpeechRate.release();
	}
	public synchronized int getChannelCount() {
		return SpeechRate.getChannelCount();
	}
	public synchronized int getCurrentPosition() {
		return SpeechRate.getCurrentPosition();
	}
	public synchronized int getDuration() {
		return SpeechRate.getDuration();
	}
	public synchronized int[] popCallbackEvent() {
		return SpeechRate.popCallbackEvent();
	}
	public synchronized int getSampleRate() {
		return SpeechRate.getSampleRate();
	}
	public synchronized int getError() {
		return SpeechRate.getError();
	}
	public synchronized void prepare() {
		SpeechRate.prepare();
	}
	public synchronized int read(byte[]buff) {
		return SpeechRate.read(buff);
	}
	public synchronized void release() {
		SpeechRate.release();
	}
	public synchronized void seekTo( int ms ) {
		SpeechRate.seekTo(ms);
	}
	public synchronized int testDecode(String file, long[]param) {
		return SpeechRate.testDecode(file, param);
	}
	public synchronized void getSpeechRateParameter(float[] play, float[] start) {
		SpeechRate.getSpeechRateParameter(play, start);
	}
	public synchronized void setSpeechRateParameter(float play, float start) {
		SpeechRate.setSpeechRateParameter(play, start);
	}
}
