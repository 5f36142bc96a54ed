/*
 * Decodes the first audio track of a file with MediaExtractor and MediaCodec on a background
 * thread, passes the PCM (treated as 16-bit samples) through the native speech-rate converter, and
 * buffers the result for read(). init() resets state and creates the queues, and prepare() starts
 * the decode thread. The caller then polls popCallbackEvent() and read() until read() returns -1.
 * The decode thread and the caller share the two ByteArrayQueues, the position fields and the
 * doSeek/doStop flags; seeks and stops are only requests that the decode loop picks up.
 * testDecode() instead runs decoding on the calling thread without conversion, to check that the
 * file decodes to about its declared length.
 */
package jp.or.mivavel.speechrate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class SpeechRateCodec implements ISpeechRateCodec {
	private static final boolean LOG = false;
	private static final String TAG = SpeechRateCodec.class.getSimpleName();
	private int channelCount;
	private byte[] convBuff;
	private ByteArrayQueue convQueue;
	private long convRemainderLength;																		// 内部バッファ中の変換待ちの残りのサイズ（無音を追加したバイト数）
	/**
	 * Media time in ms of the last sample fed to the decoder; it is set to duration at input end
	 * and to seekPos on a seek.
	 */
	private long currentInputPosition;
	/**
	 * Last value returned by getCurrentPosition(); it is kept non-decreasing between seeks.
	 */
	private long currentOutputPosition;
	/**
	 * PCM bytes output by the decoder since decoding started or since the last seek; drives the
	 * prepared threshold and testDecode's length check.
	 */
	private long decodedBytes;
	private long duration;
	/**
	 * Once convQueue holds more than this many ms of audio, the decode loop pauses; more than half
	 * of it must be decoded before prepared is signalled.
	 */
	private long streamBufferSizeMillisec;
	private String file;
	private int sampleRate;
	private ByteArrayQueue decQueue; 																		// デコードした音声データを一時的に保持する
	/**
	 * doSeek and seekPos form a pending seek request that seekTo() sets and the decode loop
	 * consumes only once prepared.
	 */
	private boolean doSeek;
	/**
	 * Set by release() to end the decode loop; decode() clears it again during decoder setup.
	 */
	private boolean doStop;
	private boolean cropAudio;
	private int errorCode;
	/**
	 * ON_*_CALLBACK codes appended by the decode thread and drained by popCallbackEvent().
	 */
	private List<Integer> eventList;
	private long seekPos;																								// ミリ秒単位
	private int msec;
	/**
	 * Last play/start values, applied to the native converter when decoding becomes prepared.
	 */
	private SpeechRateAudioConverter.SpeechRateParameter param = new SpeechRateAudioConverter.SpeechRateParameter();

	private boolean prepared = false;
	private boolean inputEos = false;
	private boolean outputEos = false;

	private Thread decodeThread = null;

	/**
	 * Growable FIFO of bytes guarded by its own monitor, so the decode thread can add while the
	 * caller polls. poll() returns 0 while empty and -1 only once empty and marked EOS. clear()
	 * empties the queue but leaves the EOS flag as it is.
	 */
	public static class ByteArrayQueue {
		private byte[] buff = new byte[1024];
		private int len = 0;
		private boolean eos = false;

		public synchronized void add(byte[] buff, int readedSize) {
			int len = this.len;
			if(readedSize > 0) {

				if(len + readedSize <= this.buff.length) {
					System.arraycopy(buff, 0, this.buff, len, readedSize);
					this.len += readedSize;
				} else {
					// Grows to the old capacity plus twice the incoming size; e.g. a full
					// 1024-byte array plus 2048 incoming bytes gives a 5120-byte array.
					byte[] newBuff = new byte[readedSize * 2 + this.buff.length];
					System.arraycopy(this.buff, 0, newBuff, 0, len);
					System.arraycopy(buff, 0, newBuff, this.len, readedSize);
					this.buff = newBuff;
					this.len += readedSize;
				}
			}
		}

		public synchronized void clear() {
			len = 0;
		}

		public synchronized boolean getEOS() {
			return eos;
		}

		public synchronized int getLength() {
			return len;
		}

		/** 格納されたデータをbuffに読み出す */
		public synchronized int poll(byte[] buff) {
			if(len <= 0) {
				if(eos) {
					return -1;
				} else {
					return 0;
				}
			} else {

					int readSize;
					if(len <= buff.length) {
						readSize = len;
					} else {
						readSize = buff.length;
					}

					System.arraycopy(this.buff, 0, buff, 0, readSize);
					// Shifts the unread tail to index 0, so each poll also copies all bytes that
					// remain.
					System.arraycopy(this.buff, readSize, this.buff, 0, len - readSize);
					len -= readSize;

					return readSize;
			}
		}

		public synchronized void setEOS(boolean eos) {
			this.eos = eos;
		}

	}

	/**
	 * Converts a PCM byte count to ms assuming 2 bytes per sample per channel; e.g. 176400 bytes
	 * at 44100 Hz stereo is 176400 / 176400 * 1000 = 1000 ms. The cast truncates toward zero.
	 */
	private long calcDurationInMillis(long byteCount, long sampleRate, long channelCount) {
		return (long) ((float) byteCount / ((long) sampleRate * 2 * (long) channelCount) * 1000);
	}

	/**
	 * Feeds one block to the native converter and appends its output to convQueue. With cropAudio
	 * the block passed on is half the input length. convBuff is reused on every call; add() copies
	 * its bytes into the queue.
	 */
	private void convert(byte[] buff, int readedSize, boolean cropAudio) {
		int convertedSize = 0;
		if (cropAudio) {
			final int samples = readedSize / 2;
			byte[] cropBuff = null;
			switch (channelCount) {
			case 1:
				cropBuff = new byte[samples];
				for (int i = 0; i < samples; i += channelCount * 2) {
					int leftIndex = i * 2;
					cropBuff[i] = buff[leftIndex];
					cropBuff[i + 1] = buff[leftIndex + 1];
				}
				break;
			case 2:
				cropBuff = new byte[samples];
				for (int i = 0; i < samples; i += channelCount * 2) {
					int leftIndex = i * 2;
					cropBuff[i] = buff[leftIndex];
					cropBuff[i + 1] = buff[leftIndex + 1];
					cropBuff[i + 2] = buff[leftIndex + 2];
					cropBuff[i + 3] = buff[leftIndex + 3];
				}
				break;
			}
			if (null != cropBuff) {
				convertedSize = SpeechRate.conversionProc(cropBuff, cropBuff.length, convBuff);
			}
		} else {
			convertedSize = SpeechRate.conversionProc(buff, readedSize, convBuff);
		}
		convQueue.add(convBuff, convertedSize);
	}

	@SuppressLint("NewApi")
	private void decode(boolean doConvert) {
		MediaCodec decoder = null;

		MediaExtractor extractor = new MediaExtractor();
		prepared = false;
		inputEos = false;
		outputEos = false;
		convRemainderLength = 0;
		File f = new File(file);
		// These early exits leave both queues without EOS; the failure is reported only through
		// eventList and getError().
		if (!f.exists()) {
			errorCode = 4; // file not found
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
			extractor.release();
			return;
		}
		try {
			extractor.setDataSource(file);
		} catch (Exception e) {
			errorCode = 2; // data source could not be opened
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
			extractor.release();
			return;
		}
		int mediaFormatIndex = 0;
		MediaFormat foundMediaFormat = null;
		String mime = null;
		try {
			int trackCount = extractor.getTrackCount();
			mediaFormatIndex = 0;
			// Only the first track whose MIME type starts with audio/ is used.
			for (int i = 0; i < trackCount; i++) {
				MediaFormat mediaFormat = extractor.getTrackFormat(i);
				String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
				if (mimeType.startsWith("audio/")) {
					foundMediaFormat = mediaFormat;
					mediaFormatIndex = i;
					mime = mimeType;
					break;
				}
			}
			if (null == foundMediaFormat) {
				errorCode = 3; // no audio track
				eventList.add(SpeechRate.ON_ERROR_CALLBACK);
				extractor.release();
				return;
			}

			channelCount = foundMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			sampleRate = foundMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			duration = foundMediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000; // マイクロ秒⇒ミリ秒
			// Converter output buffer of sampleRate * 60 bytes, e.g. 2,646,000 bytes at 44100 Hz,
			// reused for every conversionProc call.
			convBuff = new byte[sampleRate * 60];
			decoder = MediaCodec.createDecoderByType(mime);
			decoder.configure(foundMediaFormat, null, null, 0);
			// Cleared here, which is why release() sets doStop again on every wait.
			doStop = false;
			decoder.start();

			extractor.selectTrack(mediaFormatIndex);
		} catch (MediaCodec.CryptoException e) {
			e.printStackTrace();
			try {
				extractor.release();
				decoder.stop();
				decoder.release();
			} catch (Exception ee) {

			}
			decodeThread = null;
			errorCode = 5; // crypto error
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			try {
				extractor.release();
				decoder.stop();
				decoder.release();
			} catch (Exception ee) {
			}
			decodeThread = null;
			errorCode = 1; // illegal state
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				extractor.release();
				decoder.stop();
				decoder.release();
			} catch (Exception ee) {
			}
			decodeThread = null;
			errorCode = 6; // decoder setup failed
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
			return;
		}

		// decQueue is drained through the converter in blocks of at most 2048 bytes.
		final byte[] readBuffer = new byte[2048];
		try {
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			decodedBytes = 0;
			// Runs until output EOS has been reached after prepared was signalled, so a stream
			// shorter than the preparation threshold still gets its prepared event.
			while ((!outputEos || !prepared) && !doStop) {

				// Handled under this object's monitor so seekPos and doSeek are read consistently
				// with seekTo(). Before prepared the request stays pending. The seek lands on the
				// previous sync frame, discards all queued PCM and resets both positions to
				// seekPos, so position reports restart from the requested time.
				synchronized (this) {
					if (doSeek && prepared) {
						extractor.seekTo(seekPos * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
						decoder.flush();
						inputEos = false;
						decQueue.clear();
						convQueue.clear();
						currentOutputPosition = currentInputPosition = seekPos;
						decodedBytes = 0;
						eventList.add(SpeechRate.ON_SEEK_COMPLETE_CALLBACK);
						doSeek = false;
					}
				}

				// When convQueue already holds more than streamBufferSizeMillisec of audio, the
				// loop sleeps 10 ms and checks again instead of decoding. With a 2000 ms buffer at
				// 44100 Hz stereo, that means more than 352800 bytes queued.
				if (streamBufferSizeMillisec < calcDurationInMillis(convQueue.getLength(), sampleRate, channelCount)) {
					try {
						Thread.sleep(10);
					} catch (Exception e) {

					}
					continue;
				}

				if (!inputEos) {
					// Feeds at most one compressed sample per pass, waiting up to 1000 us for an
					// input buffer.
					int inIndex = decoder.dequeueInputBuffer(1000);
					if (inIndex >= 0) {
						ByteBuffer buffer = decoder.getInputBuffer(inIndex);
						int sampleSize = extractor.readSampleData(buffer, 0);
						// A negative size means the extractor has no more samples; an empty buffer
						// flagged END_OF_STREAM makes the decoder emit its remaining output.
						if (sampleSize < 0) {
							inputEos = true;
							currentInputPosition = duration;
							decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						} else {
							long presentationTimeUs = extractor.getSampleTime();
							currentInputPosition = (int) (presentationTimeUs / 1000);
							decoder.queueInputBuffer(inIndex, 0, sampleSize, presentationTimeUs, 0);
							extractor.advance();
						}
					}
				}

				// Waits up to 1000 us for one output buffer; negative results are status codes.
				int outIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000);
				if (outIndex >= 0) {
					ByteBuffer buffer = decoder.getOutputBuffer(outIndex);
					byte[] buf = new byte[bufferInfo.size];
					int position = buffer.position();
					buffer.get(buf);
					buffer.position(position);
					// Before prepared, decoded PCM only accumulates in decQueue, because initProc
					// is not called until the prepared step below. After that, each pass drains
					// decQueue through convert().
					if (doConvert) {
						decQueue.add(buf, buf.length);
					}
					decodedBytes += buf.length;

					if (prepared && doConvert) {
						int readedBytes;
						while (decQueue.getLength() > 0) {
							readedBytes = decQueue.poll(readBuffer);
							convert(readBuffer, readedBytes, cropAudio);
						}
					}

					decoder.releaseOutputBuffer(outIndex, false);
					if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						outputEos = true;
						decQueue.setEOS(true);
					}
				} else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

				} else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// The real output format can differ from the container's. Its channel count
					// and sample rate replace the earlier values used for duration math and
					// initProc; if a key is missing, the old values stay.
					MediaFormat format = decoder.getOutputFormat();
					try {
						channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
						sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					} catch (Exception e) {

					}
				}

				// Prepared is signalled once more than half of streamBufferSizeMillisec has been
				// decoded, or at output EOS; e.g. a 2000 ms buffer needs over 1000 ms of PCM.
				// SEEK_COMPLETE follows at once unless a seek is pending; in that case the seek
				// block sends it on the next pass.
				if (!prepared) {
					if (outputEos || (streamBufferSizeMillisec / 2) < calcDurationInMillis(decodedBytes, sampleRate, channelCount)) { // >=

						eventList.add(SpeechRate.ON_PREPARED_CALLBACK);

						if (!doSeek)
							eventList.add(SpeechRate.ON_SEEK_COMPLETE_CALLBACK);
						if (doConvert) {
							// The converter is initialised with the actual output format and the
							// stored play/start values, with 1.0f for normalizer and output_gain.
							SpeechRate.initProc(sampleRate, channelCount);
							SpeechRate.setParameter(param.getPlay(), param.getStart(), 1.0f, 1.0f);
						}
						prepared = true;
					}
				}

			}
			// Also runs when the loop ended through doStop: the rest of decQueue is converted,
			// then silence is fed in.
			if (doConvert) {
				int readedBytes;
				while (decQueue.getLength() > 0) {
					readedBytes = decQueue.poll(readBuffer);
					convert(readBuffer, readedBytes, cropAudio);
				}
				// append half a second of silence after the decoded data
				int silenceBlocks = sampleRate * channelCount * 2 / 2 / 2048;
				Arrays.fill(readBuffer, (byte) 0);
				convRemainderLength = 0;
				// sampleRate * channelCount bytes in whole 2048-byte blocks: 44100 Hz stereo gives
				// 88200 / 2048 = 43 blocks, or 88064 bytes. convRemainderLength records these
				// bytes so getCurrentPosition() leaves them out of the queued duration.
				for (int i = 0; i < silenceBlocks; i++) {
					convert(readBuffer, 2048, cropAudio);
					convRemainderLength += 2048;
				}
			}
		} catch (MediaCodec.CryptoException e) {
			e.printStackTrace();
			errorCode = 5; // crypto error
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			errorCode = 1; // illegal state
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = 7; // decoding failed
			eventList.add(SpeechRate.ON_ERROR_CALLBACK);
		} finally {
			try {
				decQueue.setEOS(true);
			} catch (Exception e) {

			}
			try {
				convQueue.setEOS(true);
			} catch (Exception e) {

			}
			try {
				extractor.release();
				decoder.stop();
				decoder.release();
			} catch (Exception e) {

			}
			decodeThread = null;
		}
	}

	/**
	 * Returns 1 when b lies within half of a from a, else 0. E.g. a = 10000, b = 9000 gives diff
	 * 1000 < 5000 and 1; b = 4000 gives diff 6000 and 0. With a = 0, no diff is below zero, so the
	 * result is 0.
	 */
	private int isEqualsDecodedByte(long a, long b) {
		long diff;
		if (a > b) {
			diff = a - b;
		} else {
			diff = b - a;
		}

		if (diff < (a * 0.5f)) {
			return 1;
		}

		return 0;
	}

	/**
	 * Mirrors the decode loop's continuation condition (apart from doStop), i.e. the loop is still
	 * running and could still service a seek.
	 */
	public synchronized boolean canSeek() {
		return !outputEos || !prepared;
	}

	public synchronized void cancelTestDecode() {
		release();
	}

	public synchronized int getChannelCount() {
		return channelCount;
	}

	/**
	 * Estimates the playing position as the input position minus the duration of converted audio
	 * still queued, excluding the appended silence bytes. The result is kept from moving backwards
	 * and clamped to 0..duration. E.g. input at 10000 ms with 88200 queued bytes at 44100 Hz
	 * stereo gives 10000 - 500 = 9500 ms. Before init, the stored field is returned unchanged.
	 */
	public synchronized int getCurrentPosition() {
		if (null != convQueue) {
			final long prvPosition = currentOutputPosition;
			currentOutputPosition = currentInputPosition - calcDurationInMillis(convQueue.getLength() - convRemainderLength, sampleRate, channelCount);
			if (currentOutputPosition < prvPosition) {
				currentOutputPosition = prvPosition;
			}
			if (currentOutputPosition < 0) {
				currentOutputPosition = 0;
			} else if (currentOutputPosition > duration) {
				currentOutputPosition = duration;
			}
		}
		return (int) currentOutputPosition;
	}

	public synchronized int getDuration() {
		return (int) duration;
	}

	public synchronized int getError() {
		return errorCode;
	}

	public synchronized int getSampleRate() {
		return sampleRate;
	}

	public synchronized void getSpeechRateParameter(float[] play, float[] start) {
		play[0] = param.getPlay();
		start[0] = param.getStart();
	}

	public synchronized void init(String file, int streamBufferSizeMillisec, boolean cropAudio) {
		this.file = file;
		this.streamBufferSizeMillisec = streamBufferSizeMillisec;
		this.cropAudio = cropAudio;
		channelCount = 0;
		sampleRate = 0;
		duration = 0;
		currentInputPosition = 0;
		currentOutputPosition = 0;
		errorCode = 0;

		doStop = false;
		decQueue = new ByteArrayQueue();
		convQueue = new ByteArrayQueue();
		eventList = Collections.synchronizedList(new ArrayList<Integer>());

		decodedBytes = 0;
		doSeek = false;
		seekPos = 0;
		convRemainderLength = 0;

		prepared = false;
		inputEos = false;
		outputEos = false;
	}

	/**
	 * Returns all queued event codes in arrival order and empties the list; returns null before
	 * init and an empty array when nothing is pending. Locking eventList keeps the decode thread
	 * from appending between the copy and the clear.
	 */
	public synchronized int[] popCallbackEvent() {
		if (null == eventList)
			return null;
		synchronized (eventList) {
			int[] ret = new int[eventList.size()];
			for (int i = 0; i < eventList.size(); ++i) {
				ret[i] = eventList.get(i);
			}
			eventList.clear();
			return ret;
		}
	}

	/**
	 * Requires init() first. Stops any running decode thread, then starts a new one that decodes
	 * with conversion; readiness arrives later as ON_PREPARED_CALLBACK.
	 */
	public synchronized void prepare() {
		release();
		decodeThread = new Thread() {
			@Override
			public void run() {
				decode(true);
			}
		};
		decodeThread.start();
	}

	/**
	 * Copies up to buff.length converted bytes. Returns 0 while no data is ready, and -1 before
	 * init or once decoding has finished and the queue is drained.
	 */
	public synchronized int read(byte[] buff) {
		if (null == convQueue)
			return -1;
		return convQueue.poll(buff);
	}

	/**
	 * Waits at most about 2000 waits of 1 ms for decodeThread to become null, then returns
	 * regardless. Each wait gives up the lock, so the decode thread can pass its seek block and stop.
	 */
	public synchronized void release() {
		try {
			doStop = true;
			for (int i = 0; null != decodeThread && i < 2000; ++i) {
				try {
					wait(1);
				} catch (Exception e) {

				}
				// Set again on each pass because decode() clears doStop while setting up the
				// decoder.
				doStop = true;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Only records the request; the decode thread performs it once prepared and then reports
	 * ON_SEEK_COMPLETE_CALLBACK. A second call before then replaces the target.
	 */
	public synchronized void seekTo(int ms) {
		seekPos = ms;
		doSeek = true;
	}

	// test構造体
	// [書き込まれたサイズ,サンプルレート, チャンネル数, 時間(ミリ秒)]
	public synchronized int testDecode(String file, long[] param) {
		// Decodes on the calling thread while holding this object's monitor, with no conversion, a
		// 2000 ms buffer and no cropping.
		init(file, 2000, false);
		decode(false);

		// Entries are written only as far as the array reaches, so shorter arrays are accepted.
		if (param.length > 0) {
			param[0] = decodedBytes;
		}
		if (param.length > 1) {
			param[1] = sampleRate;
		}
		if (param.length > 2) {
			param[2] = channelCount;
		}
		if (param.length > 3) {
			param[3] = duration;
		}

		// Returns 1 when the duration implied by the decoded bytes is not within half of the
		// declared duration, else 0. E.g. 10000 ms declared and 1764000 bytes at 44100 Hz stereo
		// (10000 ms) gives 0.
		if (isEqualsDecodedByte(duration, calcDurationInMillis(decodedBytes, sampleRate, channelCount)) == 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Stored for the next prepared step and also pushed to the native converter at once.
	 */
	public synchronized void setSpeechRateParameter(float play, float start) {
		param.setPlay(play);
		param.setStart(start);
		SpeechRate.setParameter(play, start, 1.0f, 1.0f);
	}

}
