/*
 * Wraps a native speech-rate codec so that an audio file can be pulled out piece by piece as PCM
 * at a changed playback speed, and runs a one-time device test that decodes sample files from a
 * zipped resource. A new converter releases the one made before it, builds a codec in init, and
 * after prepareAsync a Timer polls the codec every TIMER_PERIOD ms; the task turns codec events
 * into listener calls and into the preared and seeked flags that read and getCurrentPosition
 * check. Every instance and static entry point locks the class object, so converters, timer ticks,
 * listener threads and device testing all run one after another. Device testing stores per-format
 * results in the _EncodingType constants, and those results later choose the crop flag and the
 * sample-rate handling of each converter.
 */
package jp.or.mivavel.speechrate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 音声ファイルを再生速度が変換されたPCMデータへ逐次変換するためのクラスです。
 * 変換された音声をAndroid端末のスピーカからリアルタイムで再生するためには
 * AudioTrack、OpenSL ES等を使用してください。<br />
 */
@SuppressWarnings("unused")
public class SpeechRateAudioConverter
{
    /**
     * Runs on the Timer thread of one converter, every TIMER_PERIOD ms with no first delay. It
     * drains queued codec events and passes each one to a short-lived thread that calls the
     * listener.
     */
    public class CallbackEventTimerTask extends TimerTask {
        /**
         * The converter whose listeners are called. startTimer builds the task from an instance
         * method, so this is also the enclosing instance whose codec and flags the task reads.
         */
        private SpeechRateAudioConverter conv;

        public CallbackEventTimerTask(SpeechRateAudioConverter conv) {
            super();
            this.conv = conv;
        }

        @Override
        public void run() {
            // Taking the class lock means a tick never overlaps any converter call, so release
            // cannot null the codec in the middle of a poll.
            synchronized (SpeechRateAudioConverter.class) {
            // After release or during a seekTo rebuild, the codec is null and the tick does
            // nothing.
            if (speechRateCodec == null) {
                return;
            }
            try {
                // One poll can return several events, which are handled in array order; null means
                // none are queued.
                int[] eventTypes = speechRateCodec.popCallbackEvent();
                if (eventTypes == null) {
                    return;
                }

                int length = eventTypes.length;
                for (int i = 0; i < length; i++) {
                    int eventType = eventTypes[i];
                    // 0: 準備完了、1: シーク完了、2: エラー
                    if (eventType == 0) {
                        // The listener runs on a new thread, not on the Timer thread. That thread
                        // waits for the class lock until this tick ends, and then holds the lock
                        // for the whole callback.
                        if (conv.onPreparedListener != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (SpeechRateAudioConverter.class) {
                                    // Because of this check, onPrepared fires at most once while
                                    // preared stays true. seekTo sets preared to true before it
                                    // calls prepareAsync on a rebuilt codec, so the ready event of
                                    // that codec does not call onPrepared again.
                                    if (preared == false) {
                                        preared = true;
                                        conv.onPreparedListener.onPrepared(conv);
                                    }
                                    }
                                }
                            }).start();
                        } else {
                            // With no listener the flag is set directly on the Timer thread, and
                            // read starts returning codec data from the next call.
                            preared = true;
                        }
                    } else if (eventType == 1) {
                        if (conv.onSeekCompleteListener != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (SpeechRateAudioConverter.class) {
                                    // The listener runs before seeked is set, so a
                                    // getCurrentPosition call inside the callback still returns
                                    // the cached position and not the codec position.
                                    conv.onSeekCompleteListener.onSeekComplete(conv);
                                    seeked = true;
                                    }
                                }
                            }).start();
                        } else {
                            // With no listener, seeked is set at once, and getCurrentPosition
                            // starts reading from the codec.
                            seeked = true;
                        }
                    } else if (eventType == 2) {
                        // With no error listener the error event is dropped: no flag changes and
                        // nothing is logged.
                        if (conv.onErrorListener != null) {
                            final int error = speechRateCodec.getError();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (SpeechRateAudioConverter.class) {
                                    // The error code is fetched when the event is popped, so each
                                    // call reports the error current at that time.
                                    conv.onErrorListener.onError(conv,
                                        error);
                                    }
                                }
                            }).start();
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is caught here so the tick ends normally. A TimerTask that threw
                // would end the Timer thread and stop all later event polling.
                Log.w(TAG, "something wrong: ", e);
            }
            }
        }
    };

    /**
     * エンコード種別ごとのテストファイルとOpenSL対応可否を保持する
     */
    public enum _EncodingType {
        /**
         * Each prefix is matched against the names of the files taken from the test zip. A file
         * whose name starts with "01_" sets the test result of AAC_MONO_LOW, and so on.
         */
        AAC_MONO_LOW        ("01_p1000m_low.m4a",  "01_"),
        AAC_MONO_HIGH       ("02_p1000m_high.m4a", "02_"),
        HE_AAC_STEREO_64KBPS("03_p1000s_he_64.m4a","03_"),
        HE_AAC_STEREO_80KBPS("04_p1000s_he_80.m4a","04_"),
        MP3                 ("05_p1000s.mp3",      "05_"),
        OGG                 ("06_p1000s.ogg",      "06_"),
        AAC_STEREO_320KBPS  ("07_p1000s_lc.m4a",   "07_"),
        AAC_STEREO_128KBPS  ("08_p1000s_128.m4a",  "08_"),
        /**
         * WAV and UNKNOWN have empty prefixes, which initialize skips, so their capability flag
         * keeps its default.
         */
        WAV                 ("",                   ""),
        UNKNOWN             ("",                   "");

        private String testAudioFileName;
        private String testAudioFilePrefix;
        /**
         * Mutable per-constant state, shared by every converter in the process. It starts as true
         * and is overwritten only by initialize, under the class lock.
         */
        private boolean isOpenSLCapable = true;
        /**
         * Holds the raw testDecode status of the last matching test file. getDeviceDescription
         * looks for the value 2 here.
         */
        private int openSLError = 0;

        _EncodingType(String name, String prefix)
        {
            this.testAudioFileName = name;
            this.testAudioFilePrefix = prefix;
        }

        /**
         * Maps by constant name. valueOf throws IllegalArgumentException if EncodingType has no
         * constant with the same name.
         */
        public EncodingType getCorrespodingEncoding() {
            return EncodingType.valueOf(name());
        }

        public int getOpenSLError() {
            return openSLError;
        }

        public String getTestAudioFileName() {
            return testAudioFileName;
        }

        public String getTestAudioFilePrefix() {
            return testAudioFilePrefix;
        }

        public boolean isOpenSLCapable() {
            return isOpenSLCapable;
        }

        public void setOpenSLCapable(boolean bOpenSLCapable) {
            this.isOpenSLCapable = bOpenSLCapable;
        }

        public void setOpenSLError(int error) {
            this.openSLError = error;
        }
    };

    static {
        /**
         * すべての EncodingType に対応する _EncodingType が存在することを確認する
         */
        {
            // valueOf throws for any EncodingType with no same-named _EncodingType. Class
            // initialization then fails, so a mismatch between the two enums shows up at first use
            // and not later.
            EncodingType[] types = EncodingType.values();
            int length = types.length;
            for (int i = 0; i < length; i++) {
                _EncodingType et = _EncodingType.valueOf(types[i].name());
            }
        }
        try
        {
            // If the native library fails to load, supportedLibrary stays false, and
            // getDeviceDescription then answers UNSUPPORTED before it tries any test decode.
            System.loadLibrary("speechratedec");
            supportedLibrary = true;
        } catch (UnsatisfiedLinkError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * サポート OS バージョンフラグ。
     */
    private static boolean supportedOSVersion = true;
    /**
     * サポート ライブラリフラグ。
     */
    private static boolean supportedLibrary;

    /**
     * 対応ファイルかどうか。
     * 非対応の場合は {@link #prepareAsync()} でエラーを通知する。
     */
    private boolean mIsSupportedFile;

    /**
     * エンコード種別。
     */
    public enum EncodingType
    {
        /** AAC(32kbps) */
        AAC_MONO_LOW("AAC 32kbps 1ch Low"),
        /** AAC(40kbps) */
        AAC_MONO_HIGH("AAC 40kbps 1ch Low"),
        /** HE-AAC(64kbps) */
        HE_AAC_STEREO_64KBPS("AAC 64kbps 2ch High"),
        /** HE-AAC(80kbps) */
        HE_AAC_STEREO_80KBPS("AAC 80kbps 2ch High"),
        /** AAC(320kbps) */
        AAC_STEREO_320KBPS("AAC 320kbps 2ch Low"),
        /** AAC(128kbps) */
        AAC_STEREO_128KBPS("AAC 128kbps 2ch Low"),
        /** MP3 */
        MP3("MP3"),
        /** OGG */
        OGG("OGG"),
        /** WAV */
        WAV("WAV"),
        /** 不明 */
        UNKNOWN("Unknown");

        private final String description;

        EncodingType(String description) {
            this.description = description;
        }

        /**
         * 説明文字列を取得する。
         */
        public String description()
        {
            return this.description;
        }
    }

    /** ログ出力フラグ */
    private static final boolean LOG_ENABLED = false;

    /** タグ */
    private static final String TAG = "speechrateac";

    /** タイマ開始から次にタイマが呼び出されるまでの周期. */
    private static final int TIMER_PERIOD = 20;

    /**
     * ストリームバッファーサイズが指定されない場合に利用される、ファイルから一度に読み出しを行う音声データの時間
     * ミリ秒単位の時間[ms]で指定する
     */
    private static final int DEFAULT_STREAM_BUFFER_SIZE_MILLISEC = 3000;

    private static final Set<String> SUPPORTED_FILE_SUFFIXES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("ogg","mp3")));

    private static final EnumSet<EncodingType> UNSUPPORTED_ENCODING_TYPES = EnumSet.of(EncodingType.UNKNOWN, EncodingType.WAV);

    /** 音声ファイルパス */
    private String fileAbsolutePath;
    /** エンコード種別 */
    private _EncodingType mEncodingType;
    /** ストリームバッファーサイズ */
    private int streamBufferSizeMillisec;
    /** クロップ要否フラグ */
    private boolean needCrop;

    /** 準備処理完了後状態の設定リスナー */
    private OnPreparedListener onPreparedListener;

    /** エラー発生時通知先の設定リスナー */
    private OnErrorListener onErrorListener;

    /** シーク完了イベント設定リスナー */
    private OnSeekCompleteListener onSeekCompleteListener;

    /** コーデック */
    private ISpeechRateCodec speechRateCodec = null;

    /** イベント取得用のタイマー */
    private Timer timer;

    /** 再生速度変換の準備処理完了状態、完了時にtrueとなる */
    private boolean preared = false;

    /** シークが完了した状態、完了時にtrueとなる */
    private boolean seeked = false;

    /** 現在位置 */
    private int currentPosition = 0;
    /** 音声データ全体の時間 */
    private int duration = 0;
    /** サンプリングレート */
    private int sampleRate = 0;
    /** チャネル数 */
    private int channelCount = 0;

    /**
     * 現在有効なインスタンス。新しいインスタンスの作成時に以前のインスタンスは解放される
     */
    private static SpeechRateAudioConverter currentConv = null;

    /** テストデコード処理の実行中フラグ */
    private static volatile boolean sRunning;

    /** 初期化処理が完了しているか */
    private static boolean sInitialized;

    /** 最終テスト結果 */
    private static final List<DecodeResult> DECODE_TEST_RESULT_PARAMS = new ArrayList<>();

    /**
     * テストデコード用コーデック。
     */
    private static volatile ISpeechRateCodec sSpeechRateCodec = null;

    /**
     * 前回の初期化に使用したテストファイルのリソースID
     */
    private static int testFileResourceId = -1;

    /**
     * 再生速度変換するファイルのパスを指定してインスタンスを作成する
     *
     * @param path 再生速度変換するファイルのパス
     * @param streamBufferSizeMillisecValue ファイルから一度にデコード・再生速度変換する音声データの時間 (ミリ秒単位)
     * @param type 音声ファイルの情報
     */
    public SpeechRateAudioConverter(String path, int streamBufferSizeMillisecValue, EncodingType type)
    {
        // Under the class lock, the previous converter is released before this one builds its
        // codec, so at most one instance is registered in currentConv.
        synchronized (SpeechRateAudioConverter.class)
        {
            if (currentConv != null)
            {
                currentConv.release();
                currentConv = null;
            }
            // Cropping is asked for only when the device test failed for this format and the
            // format is not HE-AAC. For example, MP3 with a failed test gives needCrop true, while
            // HE_AAC_STEREO_64KBPS with a failed test gives false and is handled by doubling in
            // getSampleRate. WAV and UNKNOWN are never tested, so they give false.
            this.needCrop = !_EncodingType.valueOf(type.name()).isOpenSLCapable() &&
                            type != EncodingType.HE_AAC_STEREO_64KBPS &&
                            type != EncodingType.HE_AAC_STEREO_80KBPS;
            this.fileAbsolutePath = path;
            streamBufferSizeMillisec = streamBufferSizeMillisecValue;
            // isSupportedFile returns true for every input here, so prepareAsync goes down the
            // codec path.
            mIsSupportedFile = isSupportedFile(path, type);
            // type must not be null: type.name() here, and earlier in the crop check, would throw
            // NullPointerException.
            mEncodingType = _EncodingType.valueOf(type.name());
            init();
            currentConv = this;
        }
    }

    /**
     * 再生速度変換するファイルのパスと必要になる情報を指定してインスタンスを作成する
     *
     * @param path 再生速度変換するファイルのパス
     * @param type 音声ファイルの情報
     */
    public SpeechRateAudioConverter(String path,EncodingType type)
    {
        // Uses a 3000 ms buffer. seekTo doubles this value to get the 6000 ms distance from the
        // end within which it rebuilds the codec.
        this(path, DEFAULT_STREAM_BUFFER_SIZE_MILLISEC, type);
    }

    /**
     * Builds a fresh codec each time and clears preared, so read returns 0 until the ready event
     * of the new codec arrives. Callers release any old codec first, as seekTo does.
     */
    private void init()
    {
        this.speechRateCodec = new SpeechRateCodec();
        preared = false;
        this.speechRateCodec.init(this.fileAbsolutePath, this.streamBufferSizeMillisec, this.needCrop);
    }

    /**
     * 実行中のデバイス判定処理を中断する。
     */
    public static void cancelGetDeviceDescription()
    {
        sRunning = false;
        // This method is not synchronized, so it can run while initialize holds the class lock.
        // Clearing the volatile sRunning stops the unzip and test loops at their next check, and
        // copying the volatile codec into a local keeps a concurrent reset from nulling it between
        // the check and the call.
        ISpeechRateCodec codec = sSpeechRateCodec;
        if (codec != null) {
            codec.cancelTestDecode();
        }
    }

    /**
     * 指定されたファイルが再生速度変換に対応しているかを返す。
     *
     * @param path ファイルのパス
     * @param type 音声ファイルの情報
     * @return 常にtrue
     */
    public static boolean isSupportedFile(String path, EncodingType type)
    {
        synchronized (SpeechRateAudioConverter.class) {
        }
        return true;
    }

    /**
     * フォーマット毎にOpenSL適用可否をテストするメソッド。
     *
     * @param context コンテキスト
     * @param deviceId テスト音声ファイルを格納したzipのリソースID
     * @throws SecurityException 許可されていないアクセス操作がおこなわれた場合
     * @throws IOException 読み出し等の操作中にエラーが発生した場合
     */
    private static synchronized void initialize(Context context, int deviceId) throws IOException
    {
        // 前回と異なるテストファイルの場合初期化済みフラグを下げる。
        if (testFileResourceId != deviceId) {
            // The results are cached per resource id. Asking with a different zip forces a full
            // retest, and asking again with the same id returns at once.
            sInitialized = false;
        }

        if (sInitialized) {
            return;
        }
        // Set for the whole test run and cleared in the finally block, whether the run finishes,
        // is cancelled or throws.
        sRunning = true;

        // Stops any test decode left on an earlier codec before it is replaced.
        if (sSpeechRateCodec != null) {
            sSpeechRateCodec.cancelTestDecode();
            sSpeechRateCodec = null;
        }

        sSpeechRateCodec = new SpeechRateCodec();
        // Starts as an empty list so that the finally block has nothing to delete if unzip throws.
        List<String> testDecodePaths  = Collections.emptyList();

        try {
            testDecodePaths = unzip(context, deviceId);
            // Cancelled while extracting: the stored results and the cache key are left as they
            // were, and the finally block still deletes whatever was extracted.
            if (!sRunning) {
                return;
            }
            List<DecodeResult> tmpDecodeTestResultParams = new ArrayList<>();
            for (String path : testDecodePaths) {
                if (!sRunning) {
                    break;
                }
                DecodeResult decodeTestResultParam = new DecodeResult();
                decodeTestResultParam.setFileAbsolutePath(path);

                // intValue[0]：デコードされたバイト数、intValue[1]：サンプリングレート、
                // intValue[2]：チャンネル数、intValue[3]：長さ
                long[] intValue = new long[4];
                File audioFile = new File(path);
                // testDecode fills intValue in place. A return of 0 counts as success, and any
                // other value is kept as the decode status.
                int result = sSpeechRateCodec.testDecode(path, intValue);

                decodeTestResultParam.setSuccessfulDecode(result == 0);
                decodeTestResultParam.setDecodeStatus(result);
                decodeTestResultParam.setDecodedByte(intValue[0]);
                decodeTestResultParam.setSamplingRate((int)intValue[1]);
                decodeTestResultParam.setChannelCount((int)intValue[2]);
                decodeTestResultParam.setDuration(intValue[3]);
                tmpDecodeTestResultParams.add(decodeTestResultParam);
                // 既知の _EncodingTypeにてファイル名による情報更新
                String filename = audioFile.getName();
                for (_EncodingType etEncodingType : _EncodingType.values()) {
                    // Empty prefixes are skipped because every string starts with the empty
                    // string, so WAV and UNKNOWN would otherwise take on the result of every test
                    // file.
                    if (!etEncodingType.getTestAudioFilePrefix().isEmpty() &&
                        filename.startsWith(etEncodingType.getTestAudioFilePrefix())) {
                        etEncodingType.setOpenSLCapable(decodeTestResultParam.isSuccessfulDecode());
                        etEncodingType.setOpenSLError(decodeTestResultParam.getDecodeStatus());
                    }
                }
            }
            // The shared list is replaced only after the loop, under the class lock, so
            // getDecodeTestResults never sees a half-built list.
            DECODE_TEST_RESULT_PARAMS.clear();
            DECODE_TEST_RESULT_PARAMS.addAll(tmpDecodeTestResultParams);
            sInitialized = true;
            testFileResourceId = deviceId;
        } finally {
            // The extracted files are deleted even after an exception. The paths kept in
            // DecodeResult therefore point to files that no longer exist.
            deleteFilesQuietly(testDecodePaths);
            sRunning = false;
        }
    }

    /**
     * zipファイルを解凍する。
     *
     * @param context コンテキスト
     * @param deviceId zipファイルのリソースID
     * @return   解凍してできたファイル群のファイル名リスト
     * @throws SecurityException 許可されていないアクセス操作がおこなわれた場合
     * @throws IOException 読み出し等の操作中にエラーが発生した場合
     */
    private static List<String> unzip(Context context, int deviceId) throws IOException
    {
        ZipInputStream zipInputStream = null;

        List<String> zipEntryFilenames = new ArrayList<String>();
        File cacheDir = context.getCacheDir();
        try {
            // Reads the raw resource as a zip stream. The entries come back in archive order, and
            // that order decides which file updates a given _EncodingType last.
            zipInputStream = new ZipInputStream(new BufferedInputStream(context.getResources().openRawResource(deviceId)));
            // sRunning is checked before each entry, so a cancel returns the files extracted so
            // far.
            while (sRunning) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }

                // Directory entries create no file. Parent directories are created on demand
                // below.
                if (zipEntry.isDirectory()) {
                    zipInputStream.closeEntry();
                    continue;
                }

                String filename = zipEntry.getName();
                File entryFile = new File(cacheDir, filename);
                // Both paths are made canonical before the check. An entry named "../x" resolves
                // outside the cache directory, so SecurityException is thrown, and
                // getDeviceDescription turns it into UNSUPPORTED.
                String normalizedPath = entryFile.getCanonicalPath();
                String requiredPath = cacheDir.getCanonicalPath();
                // パストラバーサル対策
                if (!normalizedPath.startsWith(requiredPath + File.separator)) {
                    throw new SecurityException();
                }

                // Entries in subfolders, such as "a/b.mp3", need their parent folders created
                // under the cache directory first.
                if (!entryFile.getParentFile().exists()) {
                    entryFile.getParentFile().mkdirs();
                }
                // A file left from an earlier run is removed before the entry is written again.
                if (entryFile.exists()) {
                    //　ファイルが存在する場合ファイルを削除する。
                    entryFile.delete();
                }

                BufferedOutputStream entryOutputStream = null;
                try {
                    entryOutputStream = new BufferedOutputStream(new FileOutputStream(entryFile));
                    byte[] buffer = new byte[256];
                    // Copies the entry in 256-byte chunks and checks sRunning between chunks, so a
                    // cancel can leave a partly written file.
                    while (sRunning)
                    {
                        int count = zipInputStream.read(buffer, 0, buffer.length);
                        if (count != -1) {
                            entryOutputStream.write(buffer, 0, count);
                        } else {
                            break;
                        }
                    }
                    entryOutputStream.flush();
                } finally {
                    if (entryOutputStream != null) {
                        try {
                            entryOutputStream.close();
                        } catch (IOException ignore) {}
                    }
                }
                // The file is made readable and writable by the owner only.
                entryFile.setReadable(true, true);
                entryFile.setWritable(true, true);
                // Partly written files are listed too, so initialize deletes them in its finally
                // block.
                zipEntryFilenames.add(entryFile.getAbsolutePath());
                zipInputStream.closeEntry();
            }
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException ignore) {
            }
        }

        return zipEntryFilenames;
    }

    /**
     * デバイスで動作可否情報を返す
     *
     * @param context コンテキスト
     * @param deviceId テスト音声ファイルを格納したzipのリソースID
     * @return 動作可否情報
     */
    public static synchronized DeviceDescription getDeviceDescription(Context context, int deviceId)
    {
        // Checks run in order: library present, then any stored status of 2, then any failed
        // format, and only after all of these FULLY_SUPPORTED. A status of 2 therefore outranks
        // PARTIALLY_SUPPORTED.
        if (!isSupportedOS()) return DeviceDescription.UNSUPPORTED;
        try {
            // Runs under the class lock, which every converter method also uses, so while the test
            // runs all playback calls and timer ticks wait.
            initialize(context, deviceId);

            for (_EncodingType et : _EncodingType.values()) {
                if (et.getOpenSLError() == 2) {
                 return DeviceDescription.UNSUPPORTED_BY_DECODER_INTERNAL_ERROR;
                }
            }

            for (_EncodingType et : _EncodingType.values()) {
                boolean bCapable = et.isOpenSLCapable();
                // One format whose test failed is enough for PARTIALLY_SUPPORTED, including a
                // format with no test file in the zip only if an earlier test set it to false.
                if (false == bCapable) {
                    return DeviceDescription.PARTIALLY_SUPPORTED;
                }
            }
            return DeviceDescription.FULLY_SUPPORTED;
        } catch (SecurityException ex) {
            return DeviceDescription.UNSUPPORTED;
        } catch (IOException ex) {
            return DeviceDescription.UNSUPPORTED;
        }
    }

    /**
     * フォーマット毎にOpenSL適用可否をテストした情報を返す
     * @return 個別フォーマット毎にテスト結果を返す
     * @see #getDeviceDescription(Context, int)
     */
    public static synchronized List<DecodeResult> getDecodeTestResults()
    {
        // Returns a copy, so callers cannot change the stored list. The DecodeResult objects are
        // shared, but their setters are private. The list is empty until a test run finishes.
        List<DecodeResult> retList = new ArrayList<DecodeResult>();
        retList.addAll(DECODE_TEST_RESULT_PARAMS);
        return retList;
    }

    /** SDK情報の有効期限を取得する */
    public static Date getSpeechRateExpiryDate() {
        synchronized (SpeechRateAudioConverter.class) {
            // set replaces the fields from year to second only, so the milliseconds of the current
            // time stay in the result.
            Calendar calendar = Calendar.getInstance();
            // Calendarの月は0始まり
            calendar.set(EXPIRY_YEAR, EXPIRY_MONTH - 1, EXPIRY_DAY, EXPIRY_HOUR, EXPIRY_MINUTE, EXPIRY_SECOND);
            return new Date(calendar.getTime().getTime());
        }
    }

    private static void deleteFilesQuietly(List<String> files)
    {
        // Catches Throwable so that cleanup never hides the outcome of initialize. A file that
        // fails to delete is skipped without notice.
        try {
            for (String filepath : files) {
                File deleteFile = new File(filepath);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        } catch (Throwable ignore) {}
    }

    private static boolean isSupportedOSVersion() {
        return supportedOSVersion;
    }

    private static boolean isSupportedLibrary() {
        return supportedLibrary;
    }

    private static boolean isSupportedOS() {
        // Both flags must be true. Of the two, only supportedLibrary can end up false, when the
        // native library load fails.
        return isSupportedOSVersion() && isSupportedLibrary();
    }

    private static boolean isValidLicense() {
        return true;
    }

    /**
     * 再生速度変換の準備処理が実行に移される
     */
    public void prepareAsync()
    {
        synchronized (SpeechRateAudioConverter.class) {
            if (!mIsSupportedFile) {
                // The error is delivered later on the main looper, never during this call, so the
                // caller gets back from prepareAsync first.
                Handler handler = new Handler(Looper.getMainLooper());
                boolean status = handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onErrorListener.onError(SpeechRateAudioConverter.this, ERROR_CONTENT_UNSUPPORTED);
                    }
                });
                if (!status) {
                    Log.w(TAG, "posting a task to main thread failed");
                }
            } else {
                // After release the codec is null and prepareAsync does nothing; seekTo builds a
                // new codec when it finds none.
                if (speechRateCodec == null) {
                    return;
                }
                this.speechRateCodec.prepare();
                // Readiness arrives as a codec event, so the polling timer must be running for
                // preared to ever become true.
                startTimer();
            }
        }
    }

    /**
     * 音声データ全体の時間を取得する
     *
     * @return 音声データの再生時間 (ミリ秒単位)
     */
    public int getDuration()
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            if(this.speechRateCodec != null)
            {
                int duration = this.speechRateCodec.getDuration();
                // Only positive values replace the cache. Before the codec knows the length, the
                // last good value is returned, which is 0 for a new converter.
                if(duration > 0)
                {
                    this.duration = duration;
                }
                return this.duration;
            }
            return this.duration;
        }
    }

    /**
     * 音声データのサンプリングレートを取得する
     *
     * @return 音声データのサンプリングレート (ヘルツ単位)
     */
    public int getSampleRate()
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            if(this.speechRateCodec != null)
            {
                // For HE-AAC whose device test failed, the codec rate is doubled: a codec rate of
                // 22050 is reported as 44100. Every other case passes the codec rate through.
                if((this.mEncodingType == _EncodingType.HE_AAC_STEREO_64KBPS || this.mEncodingType == _EncodingType.HE_AAC_STEREO_80KBPS) && this.mEncodingType.isOpenSLCapable() == false)
                {
                    this.sampleRate = this.speechRateCodec.getSampleRate() * 2;
                }
                else
                {
                    this.sampleRate = this.speechRateCodec.getSampleRate();
                }
                return this.sampleRate;
            }
            return this.sampleRate;
        }
    }

    /**
     * 音声データのチャネル数を取得する
     *
     * @return 音声データのチャネル数 (1 : モノラル, 2 : ステレオ)
     */
    public int getChannelCount()
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            if(this.speechRateCodec != null)
            {
                // The cached count is what callers get once the codec has been released.
                this.channelCount = this.speechRateCodec.getChannelCount();
                return this.channelCount;
            }
            return this.channelCount;
        }
    }

    /**
     * 再生速度変換する音声の位置を移動させる。
     * @param currentPosition {@link #getDuration()}に対して変換させたい場所を設定
     */
    public void seekTo(int currentPosition) {
        synchronized(SpeechRateAudioConverter.class)
        {
            int duration = this.getDuration();
            // The target is clamped to the range from 0 to duration minus 100. With duration
            // 60000, a request of 60000 becomes 59900. With duration 0 the upper bound is -100,
            // and the next check lifts the value to 0.
            if (currentPosition > duration - 100) {
                currentPosition = duration - 100;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }

            // The codec is rebuilt when the target is within twice the buffer of the end, when
            // there is no codec, or when the codec reports that it cannot seek. With duration
            // 60000 and a 3000 ms buffer, any target of 54000 or more takes this path.
            if (currentPosition >= duration - streamBufferSizeMillisec * 2 || this.speechRateCodec == null || this.speechRateCodec.canSeek() == false) {
                // The current play and start values are saved here, before the old codec goes
                // away, and applied to the new codec at the end.
                SpeechRateParameter param = this.getSpeechRateParameter();
                preared = false;
                seeked = false;
                try {
                    // The timer is stopped before the codec is released, so no tick polls a codec
                    // that is being torn down.
                    this.releaseTimer();
                    if (this.speechRateCodec != null) {
                        this.speechRateCodec.release();
                        this.speechRateCodec = null;
                    }
                }catch(Exception e){}
                this.init();
                // Setting preared before prepareAsync lets read return data from the new codec at
                // once and stops the next ready event from calling onPrepared.
                preared = true;
                // Stored so that getCurrentPosition returns the target until the seek-complete
                // event sets seeked again.
                this.currentPosition = currentPosition;
                if (this.speechRateCodec != null) {
                    this.speechRateCodec.seekTo(currentPosition);
                }
                // Restarts the timer, which is needed to receive the seek-complete event of the
                // new codec.
                this.prepareAsync();
                this.setSpeechRateParameter(param);
            } else {
                if (this.speechRateCodec != null)
                {
                    // The fast path leaves preared and seeked as they are, so position reads keep
                    // going to the codec.
                    this.speechRateCodec.seekTo(currentPosition);
                }
            }
        }
    }

    /**
     * 再生速度変換した音声を読み出すためのメソッド<br />
     * 引数として指定されたバイト列を出力先とし、再生速度変換処理された音声を設定する。<br />
     * 音声データのビット深度は16bit、符号有りを想定する<br />
     *
     * @param bytes 再生速度変換結果をセットする先のバイト列
     * @return コーデックの読み出し結果。準備完了前またはコーデックがない場合は0
     */
    public int read(byte[] bytes)
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            if(this.speechRateCodec != null)
            {
                // read returns 0 while the codec is still preparing and after release, so callers
                // must treat 0 as "no data yet", not as end of stream.
                if(this.preared == false)
                {
                    return 0;
                }
                return this.speechRateCodec.read(bytes);
            }
        }
        return 0;
    }

    /**
     * {@link #prepareAsync()}によって確保された処理内容の解除と生成されたリソースの解放を行う。
     */
    public void release()
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            try
            {
                // The timer is stopped first so that no later tick touches the codec. A second
                // call finds both already null and does nothing.
                this.releaseTimer();
                if(this.speechRateCodec != null)
                {
                    this.speechRateCodec.release();
                    this.speechRateCodec = null;
                }
            }
            catch(Exception e)
            {
                Log.w(TAG, "release failed: ", e);
            }

        }
    }

    /**
     * 再生速度変換の準備処理が完了を通知するリスナーを設定する
     *
     * @param l 再生速度変換の準備処理が完了を通知するリスナー
     */
    public void setOnPreparedListener(OnPreparedListener l)
    {
        // The listener fields are written without the lock. The timer task reads them on its own
        // thread when an event arrives.
        this.onPreparedListener = l;
    }

    /**
     * エラーが発生した場合に通知するリスナーを設定する
     *
     * @param l エラーが発生した場合に通知するリスナー
     */
    public void setOnErrorListener(OnErrorListener l)
    {
        this.onErrorListener = l;
    }

    /**
     * シークの完了を通知するリスナーを設定する
     * @param l シークの完了を通知するリスナー
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        this.onSeekCompleteListener = l;
    }

    /**
     * 現在の再生速度変換の位置を取得する<br/>
     * 位置は再生速度変換前のpcmの位置
     *
     * @return 再生速度変換の位置
     */
    public int getCurrentPosition()
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            if(this.speechRateCodec != null)
            {
                // The codec is asked only once both flags are true. Until a seek has completed,
                // including right after construction, the cached value is returned, starting at 0.
                if(preared == true && seeked == true)
                {
                    this.currentPosition = this.speechRateCodec.getCurrentPosition();
                }
                return this.currentPosition;
            }
            else
            {
                return this.currentPosition;
            }
        }
    }

    /**
     * 再生速度変換パラメータを返す。
     *
     * @return 現在の再生速度変換パラメータ。コーデックがない場合はplay、startともに1
     */
    public SpeechRateParameter getSpeechRateParameter()
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            if(this.speechRateCodec != null)
            {
                // One-element arrays act as output parameters that the codec fills.
                float[] play = new float [1];
                float[] start = new float[ 1];
                this.speechRateCodec.getSpeechRateParameter(play, start);
                return new SpeechRateParameter().setPlay(play[0]).setStart(start[0]);
            }
            // With no codec, a neutral parameter is returned with play and start both 1.
            return new SpeechRateParameter().setPlay(1) .setStart(1);
        }
    }

    /**
     * 再生速度変換パラメータを設定する
     *
     * @param speechRateParameter 設定するパラメータ
     */
    public void setSpeechRateParameter(SpeechRateParameter speechRateParameter)
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            if(this.speechRateCodec != null)
            {// ライセンスが有効な場合のみパラメーターを反映する
                if (isValidLicense()) {
                    // With no codec the call does nothing, so parameters set after release are
                    // lost.
                    this.speechRateCodec.setSpeechRateParameter(speechRateParameter.getPlay(), speechRateParameter.getStart());
                }
                else
                {
                    this.speechRateCodec.setSpeechRateParameter(1, 1);
                }
            }
        }
    }

    /**
     * 再生速度変換パラメータ (play、start) を保持する。<br />
     */
    public static class SpeechRateParameter
    {
        /** 再生速度変換パラメータ play */
        private float play;
        /** 再生速度変換パラメータ start */
        private float start;

        /**
         * 再生速度変換パラメータ play を取得する
         */
        public float getPlay() {
            return play;
        }
        /**
         * 再生速度変換パラメータ start を取得する
         */
        public float getStart() {
            return start;
        }

        /**
         * 再生速度変換パラメータ play を設定する<br/>
         * @param play 設定値
         * @return このインスタンス。
         */
        public SpeechRateParameter setPlay(float play) {
            // Both setters return this, so calls can be chained, as getSpeechRateParameter does.
            this.play = play;
            return this;
        }

        /**
         * 再生速度変換パラメータ start を設定する<br/>
         * @param start 設定値
         * @return このインスタンス。
         */
        public SpeechRateParameter setStart(float start) {
            this.start = start;
            return this;
        }

        @Override
        public String toString() {
            // Uses the default locale, so on some devices the decimal separator is a comma.
            return String.format(Locale.getDefault(), "play=%f, start=%f", play, start);
        }
    }

    /**
     * タイマーを解放します。
     */
    private void releaseTimer()
    {
        synchronized (SpeechRateAudioConverter.class) {
        if(this.timer != null)
        {
            // cancel stops future runs and ends the Timer thread. A tick already running finishes
            // first, and it is held off by the class lock the caller holds.
            this.timer.cancel();
            this.timer = null;
        }
        }
    }

    /**
     * タイマーを開始させる。
     */
    private void startTimer()
    {
        synchronized(SpeechRateAudioConverter.class)
        {
            // Any earlier timer is cancelled first, so exactly one task polls a given converter.
            this.releaseTimer();
            this.timer = new Timer();
            CallbackEventTimerTask task = new CallbackEventTimerTask(this);
            this.timer.scheduleAtFixedRate(task, 0, TIMER_PERIOD);
        }
    }


    /**
     * 再生速度変換処理の準備完了を通知するインターフェース<br />
     */
    public static interface OnPreparedListener
    {
        void onPrepared(SpeechRateAudioConverter sc);
    }

    /**
     * エラーの発生を通知するインターフェース<br />
     */
    public static interface OnErrorListener
    {
        /**
         * The returned boolean is ignored by both callers shown here.
         */
        boolean onError(SpeechRateAudioConverter sc, int what);
    }

    /**
     * シーク処理の完了を通知するインターフェース<br />
     */
    public interface OnSeekCompleteListener
    {
        void onSeekComplete(SpeechRateAudioConverter sc);
    }

    /**
     * テストデコードの結果
     */
    public static class DecodeResult
    {
        /** テストファイルの絶対パス */
        private String fileAbsolutePath;
        /** デコード可否結果 */
        private boolean isSuccessfulDecode;
        /** デコード結果 */
        private int decodeStatus;
        /** デコードされたバイト数 */
        private long decodedByte;
        /** サンプリングレート */
        private int samplingRate;
        /** チャンネル数 */
        private int channelCount;
        /** デコードされた長さ */
        private long duration;
        /**
         * テストファイルの絶対パスを取得する。
         */
        public String getFileAbsolutePath()
        {
            return fileAbsolutePath;
        }

        /**
         * The setters are private, so only initialize can fill a result, and callers see it
         * read-only.
         */
        private void setFileAbsolutePath(String fileAbsolutePath)
        {
            this.fileAbsolutePath = fileAbsolutePath;
        }

        /**
         * デコード可否結果を取得する。
         */
        public boolean isSuccessfulDecode() {
            return isSuccessfulDecode;
        }

        private void setSuccessfulDecode(boolean isSuccessfulDecode)
        {
            this.isSuccessfulDecode = isSuccessfulDecode;
        }

        /**
         * {@link #decodedByte}を取得する。
         */
        public long getDecodedByte() {
            return decodedByte;
        }

        private void setDecodedByte(long decodedByte)
        {
            this.decodedByte = decodedByte;
        }

        /**
         * {@link #samplingRate}を取得する。
         */
        public int getSamplingRate() {
            return samplingRate;
        }

        /**
         * {@link #channelCount}を取得する。
         */
        public int getChannelCount() {
            return channelCount;
        }

        /**
         * Holds the raw fourth value from testDecode. No unit is applied.
         */
        public long getDuration()
        {
            return duration;
        }

        /**
         * {@link #decodeStatus}を取得する。
         */
        private int getDecodeStatus() {
            return decodeStatus;
        }

        private void setSamplingRate(int samplingRate)
        {
            this.samplingRate = samplingRate;
        }

        private void setChannelCount(int channelCount)
        {
            this.channelCount = channelCount;
        }

        private void setDecodeStatus(int decodeStatus)
        {
            this.decodeStatus = decodeStatus;
        }

        private void setDuration(long duration)
        {
            this.duration = duration;
        }
    }

    /**
     * デバイスの動作可否。
     */
    public enum DeviceDescription
    {
        /** 制限なく動作可能 */
        FULLY_SUPPORTED,
        /** 一部のエンコード種別に制限あり */
        PARTIALLY_SUPPORTED,
        /** 動作不可能 */
        UNSUPPORTED,
        /** デコード時に内部エラーが発生し動作不可能 */
        UNSUPPORTED_BY_DECODER_INTERNAL_ERROR;
    }

    /**
     * デコーダのエラーを表すエラーコード値。
     */
    public static final int ERROR_DECODER = 1;

    /**
     * 音声データが不正であることを表すエラーコード値。
     */
    public static final int ERROR_CONTENT_CORRUPTED = 2;

    /**
     * 音声データが非対応フォーマットであることを表すエラーコード値。
     */
    public static final int ERROR_CONTENT_UNSUPPORTED = 3;

    /**
     * 音声データが存在しないことを表すエラーコード値。
     */
    public static final int ERROR_CONTENT_NOT_FOUND = 4;

    /**
     * アクセスが許可されていないことを表すエラーコード値。
     */
    public static final int ERROR_PERMISSION_DENIED = 5;

    /**
     * 機能が非対応であることを表すエラーコード値。
     */
    public static final int ERROR_FEATURE_UNSUPPORTED = 6;

    /**
     * デコーダの内部エラーを表すエラーコード値。
     */
    public static final int ERROR_DECODER_INTERNAL = 7;

    /**
     * Used only by getSpeechRateExpiryDate. The month is 1-based and gets converted there to the
     * 0-based Calendar month.
     */
    private static final int EXPIRY_YEAR     = 9999;
    private static final int EXPIRY_MONTH    = 3;
    private static final int EXPIRY_DAY      = 31;
    private static final int EXPIRY_HOUR     = 23;
    private static final int EXPIRY_MINUTE   = 59;
    private static final int EXPIRY_SECOND   = 59;
}
