/*
 * Runs the audio player screen: it starts and binds a playback service (PlayerService or
 * SpeechRatePlayerService, or the one reached through PlaybackServiceClient) and then talks to it
 * through Messenger messages whose what codes and Bundle keys are fixed in the send helpers here.
 * onCreate resolves an externally opened audio URI into a ContentEntry stored in ResultCache under
 * "set_play_item" before choosing the service. It then hands views and this activity to listener
 * objects. The speed slider moves between speed and slider position through
 * toSpeechRateBarProgress and setSpeedFromProgress. Each send helper does nothing while
 * serviceMessenger is null, and the back key leaves through finishWithUri, which unbinds before
 * finishing.
 */
package jp.co.pelrono.gogakuplayer.player;

import app.events.store.MultiListener;

import app.bookmarks.BookmarkClickListener;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.ContentEntry;
import app.bookmarks.ControlClickListener;
import app.bookmarks.LongPressConsumer;
import app.bookmarks.PlaybackServiceClient;
import app.bookmarks.PlayerButtonClickListener;
import app.bookmarks.PlayerButtonClickListener2;
import app.bookmarks.PlayerControlClickListener;
import app.bookmarks.PlayerMessageHandler;
import app.bookmarks.PlayerServiceConnection;
import app.bookmarks.SeekButtonTouchListener;
import app.bookmarks.StateHolder;
import app.bookmarks.TapToggleTouchListener;


import app.dialogs.AppUtils;
import app.dialogs.ResultCache;

import app.billing.sync.PlaybackMode;

import app.link.DeepLinkParser;

import app.playlist2.AudioLibrary;
import app.playlist2.Song;

import app.text.StringUtils;

import app.ui.BaseDialogFragment;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import jp.co.pelrono.gogakuplayer.base.ActivityBase;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.custom.MarqueeView;
import jp.co.pelrono.gogakuplayer.custom.OriginalSeekBar;
import jp.co.pelrono.gogakuplayer.custom.SpeechRateSeekBar;

/**
 * 音声プレイアクティビティクラス
 */
public class PlayerActivity extends ActivityBase {

    /**
     * Set only on the branch of bindPlaybackService where the requested mode differs from the
     * value u0_2.u returns; that branch binds through this client's serviceIntent instead of the
     * serviceIntent field.
     */
    public PlaybackServiceClient serviceBinder;
    /**
     * True selects SpeechRatePlayerService and false PlayerService in bindPlaybackService;
     * onCreate sets it from the intent or preferences before binding and reads it again right
     * after.
     */
    public boolean isSpeechRatePlayback;
    /**
     * Multiplier that turns the density-free constants in onCreate into pixels, e.g. panel sizes;
     * the custom sliders get half of it as their scale.
     */
    public float density2 = 1.0f;
    /**
     * Read from the "play_back_track" extra; when true the back key rebuilds a deep link through
     * launchRestartUri instead of finishing with no URI.
     */
    public boolean playBackTrack;
    public boolean isLargeScreen = false;
    /**
     * Flipped only by the tap test in onTouchEvent, where it decides whether a tap hides or shows
     * the panel; each change is also sent to the service through sendDisplayPanel.
     */
    public boolean isPanelVisible = true; // true:コントロールパネルが表示されている false:コントロールパネルが非表示になっている

    /**
     * Position and time of the last ACTION_DOWN; onTouchEvent compares the following up event
     * against them. lastTouchTime is null until the first down, and the tap test fails while it is
     * null.
     */
    public float touchDownX;
    public float touchDownY;
    public Long lastTouchTime;

    /**
     * Intent of the service that is started and bound when the requested mode matches the stored
     * one in bindPlaybackService.
     */
    public Intent serviceIntent;

    public boolean isPaused = false;
    public boolean seekRestored;
    /**
     * Records which of the two layouts togglePanel shows; it starts false, so the first toggle
     * shows the slider layout and hides the time layout.
     */
    public boolean isPanelExpanded = false;

    /**
     * Pixel sizes worked out in onCreate from density2, with one set of constants for tablets and
     * another for phones.
     */
    public int panelMarginStart;
    public int panelMarginEnd;
    public int panelHeight;

    /**
     * The same connection object is passed to bindService and unbindService, which must receive
     * that same instance to release the binding.
     */
    public final PlayerServiceConnection serviceConnection = new PlayerServiceConnection(0, this);

    /**
     * Sent as replyTo on the message that unbindPlaybackService sends before unbinding.
     */
    public Messenger replyMessenger;

    /**
     * Tied to the main looper; loadAudioFromIntent calls handleMessage on it directly, so its
     * error display runs right away on the calling thread instead of being queued.
     */
    public final PlayerMessageHandler uiHandler = new PlayerMessageHandler(this, Looper.getMainLooper());

    /**
     * Outgoing channel to the bound service. While it is null each send helper returns early, so
     * messages sent before the connection exists, or after the unregister message, are dropped
     * rather than queued.
     */
    public Messenger serviceMessenger;

    /**
     * onPause interrupts timerThread and clears the reference.
     */
    public Thread timerThread;
    public Thread progressThread;

    public TextView titleView;
    public String currentHours;
    public String currentMinutes;
    public String currentSeconds;
    public String durationHours;
    public String durationMinutes;

    /**
     * Kept in step with the loop button's background by setLoopButtonState.
     */
    public boolean isLoopOn = true;
    public int playCount = 0;
    public long lastTimestamp = 0L;
    public int skipIntervalMs = 2000;
    public long skipDelayMs = 2000L;

    public int repeatStart = 0;
    public int repeatEnd = 0;
    public int repeatCount = 0;

    public String durationSeconds = "";
    public int savedSpeedIndex = -1;
    public int savedSpeedStep = -1;
    /**
     * Loaded from the player preferences on startup; in stepped mode setSpeedFromProgress snaps it
     * to one of nine values from 0.5 to 3.0.
     */
    public float playbackSpeed = 1.0f; // 再生の速さ
    public boolean isNonStepSetting; // [ノンステップ倍速再生]フラグ
    public boolean isEarButtonEffect = false; // [イヤホン中央ボタンで停止・再開操作する] フラグ
    /**
     * onCreate overwrites it with -1 whenever isEarButtonEffect is false, whatever was stored.
     */
    public int savedSeekMode = 0; // (イヤホン中央ボタンで停止・再開操作する) 有効無効時のステップ設定値
    public int stepCounter = 0;

    public SharedPreferences preferences;

    public int savedVolume = 0;
    /**
     * Fetched again on each updateVolumeBar call.
     */
    public AudioManager audioManager;

    /**
     * Float running total for adjustSpeechRateProgress, so fractional steps add up across calls
     * before being rounded onto the slider.
     */
    public float speechRateProgress = 0; // 倍速再生スライダー・プログレス

    /**
     * Item used by launchRestartUri; while null, back navigation finishes without a restart URI.
     */
    public ContentEntry playItem;

    /**
     * Truncated without rounding in onCreate, e.g. 107 × 2.625 = 280.875 gives 280 on a phone;
     * onTouchEvent uses it only when hiding the panel.
     */
    public int panelTopOffset = 0; // 表示・非表示切り替え時、Y座標Top原点から開始位置

    /**
     * Result of the last bindService call; unbindPlaybackService unbinds only while it is true and
     * clears it first, so the connection is released once.
     */
    public boolean serviceBound;

    /**
     * 画面再作成通知フラグ
     */
    public static boolean restartRequested;

    /**
     * Steps run in a set order: an ACTION_VIEW intent is stored in ResultCache before
     * bindPlaybackService looks for that entry, and the speed flags and playbackSpeed are loaded
     * before the speed button label and slider are built from them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        density2 = AppUtils.getScreenDensity(context);
        isLargeScreen = AppUtils.isTabletLayout(context);
        setContentView(2131427459);

        preferences = AppUtils.getPlayerPreferences(context);

        final Resources resources = this.getResources();
        final FragmentManager indexFamilyOrdinal = this.getSupportFragmentManager();
        final Intent intent = getIntent();

        // With no intent, only the stored last mode chooses the service type.
        if (intent != null) {
            // An externally opened file is resolved before the service is chosen, so its play item
            // is already pending when bindPlaybackService runs.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(android.content.Intent.ACTION_VIEW)) {
                loadAudioFromIntent(intent);
            }
            playBackTrack = intent.getBooleanExtra("play_back_track", false);
            // The play_function extra takes precedence over the stored mode: it is cast to
            // PlaybackMode, and any value other than NORMAL selects speech-rate playback.
            final Serializable playFunction = intent.getSerializableExtra("play_function");
            if (playFunction != null) {
                isSpeechRatePlayback = (PlaybackMode) playFunction != PlaybackMode.NORMAL;
            } else {
                final SharedPreferences preferences1 = u0_2.A(context);
                // Defaults to true, so speech-rate playback is chosen when nothing has been stored
                // yet.
                isSpeechRatePlayback = preferences1.getBoolean("last_play_speech_rate__key", true);
            }
        } else {
            final SharedPreferences preferences1 = u0_2.A(context);
            isSpeechRatePlayback = preferences1.getBoolean("last_play_speech_rate__key", true);
        }

        // Binding uses the flag chosen above.
        bindPlaybackService();

        // The flag is read again after binding, so the view setup below follows the value u0_2.u
        // returns, the same value bindPlaybackService compared against.
        isSpeechRatePlayback = u0_2.u(context);

        final RelativeLayout speechRatePlayerPanel = (RelativeLayout) findViewById(2131231062);
        final LinearLayout repeatPlayerPanel = (LinearLayout) findViewById(2131231184);
        // Raises the control panel above its siblings in drawing order; onTouchEvent does the same
        // when it shows the panel again.
        repeatPlayerPanel.bringToFront();

        final TextView textView = (TextView) findViewById(2131230727);
        AppUtils.applyTextViewTypeface(textView);
        final TextView textView1 = (TextView) findViewById(2131230735);
        AppUtils.applyTextViewTypeface(textView1);
        final TextView textView2 = (TextView) findViewById(2131231352);
        AppUtils.applyTextViewTypeface(textView2);
        final TextView textView3 = (TextView) findViewById(2131231351);
        AppUtils.applyTextViewTypeface(textView3);
        final TextView textView4 = (TextView) findViewById(2131230739);
        AppUtils.applyTextViewTypeface(textView4);
        final TextView textView5 = (TextView) findViewById(2131230817);
        AppUtils.applyTextViewTypeface(textView5);
        final TextView textView6 = (TextView) findViewById(2131231339);
        AppUtils.applyTextViewTypeface(textView6);
        final TextView textView7 = (TextView) findViewById(2131231340);
        AppUtils.applyTextViewTypeface(textView7);
        // [マーキーテキスト]
        final MarqueeView marqueeView1 = (MarqueeView) findViewById(2131230891);
        marqueeView1.setScale(density2);
        marqueeView1.setStartPoint(10.0f);
        final MarqueeView marqueeView = (MarqueeView) findViewById(2131231350);
        marqueeView.setScale(density2);
        marqueeView.setStartPoint(10.0f);

        final RelativeLayout linearLayout8 = (RelativeLayout) findViewById(2131231188);
        final LinearLayout linearLayout9 = (LinearLayout) findViewById(2131231189);
        final Button button5 = (Button) findViewById(2131231203);
        button5.setOnClickListener(new PlayerButtonClickListener2(this,3));

        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.0 a phone gets
        // 180, 292 and 406.
        if (isLargeScreen) {
            panelMarginStart = (int) (80 * this.density2 + 0.5f);
            panelMarginEnd = (int) (130 * this.density2 + 0.5f);
            panelHeight = (int) (180 * this.density2 + 0.5f);
        } else {
            panelMarginStart = (int) (90 * this.density2 + 0.5f);
            panelMarginEnd = (int) (146 * this.density2 + 0.5f);
            panelHeight = (int) (203 * this.density2 + 0.5f);
        }

        final OriginalSeekBar loopTimeSeek = (OriginalSeekBar) findViewById(2131231338);
        loopTimeSeek.setScale(density2 / 2);
        loopTimeSeek.setBgBar(2131165722);
        loopTimeSeek.setProgressBar(2131165723);
        loopTimeSeek.setThumb(2131165724);
        // The loop-time slider's listener is given both loop panels, the loop text view and the
        // slider itself.
        loopTimeSeek.setOnOriginalSeekBarChangeListener(
                new StateHolder(this, linearLayout8, linearLayout9, textView6, loopTimeSeek));

        final Button button6 = (Button) findViewById(2131231012);
        button6.setOnClickListener(new PlayerButtonClickListener2(this,4));

        // The non-step and ear-button flags come from the preferences returned by u0_2.G, while
        // speed and seek mode come from the player preferences loaded above.
        isNonStepSetting = u0_2.G(context).getBoolean("isSettingNonStep_key", false);
        playbackSpeed = preferences.getFloat(getString(2131755581), 1.0f);
        savedSeekMode = preferences.getInt(getString(2131755175), 0);
        isEarButtonEffect = u0_2.G(context).getBoolean("isEarButtonEffect_key", false);

        final Button button1 = (Button) findViewById(2131231269);
        AppUtils.applyButtonTypeface(button1);

        // In speech-rate mode the button shows the current speed; otherwise it shows a fixed label
        // at a fixed pixel size.
        if (isSpeechRatePlayback) {
            updateSpeedLabel();
        } else {
            button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100611));
            button1.setText(getString(2131755591));
        }

        boolean disableSpeechRateButton = u0_2.G(context).getBoolean("is_disable_speech_rate_button", false);
        // The button is disabled only when the option is set and the screen is in normal mode; in
        // speech-rate mode it stays usable.
        if (disableSpeechRateButton && !isSpeechRatePlayback) {
            button1.setEnabled(false);
        }

        button1.setOnClickListener(new PlayerButtonClickListener(this,button1,1));
        button1.setOnLongClickListener(new PlayerActivityLongClickListener(this));

        final RelativeLayout linearLayout10 = (RelativeLayout) findViewById(2131231185);
        final LinearLayout linearLayout11 = (LinearLayout) findViewById(2131231186);
        final TextView textView8 = (TextView) findViewById(2131231273);
        getApplicationContext();
        AppUtils.applyTextViewTypeface(textView8);
        final TextView textView9 = (TextView) findViewById(2131231274);
        getApplicationContext();
        AppUtils.applyTextViewTypeface(textView9);

        // With the ear-button option off, the stored seek mode is replaced by -1.
        if (!isEarButtonEffect) {
            savedSeekMode = -1;
        }

        final RelativeLayout relativeLayout12 = (RelativeLayout) findViewById(2131231272);

        // Non-step mode gives the slider panel a different background.
        if (isNonStepSetting) {
            relativeLayout12.setBackgroundResource(2131165735);
        }

        final SpeechRateSeekBar speechRateSeek = (SpeechRateSeekBar) findViewById(2131231271);
        speechRateSeek.setScale(density2 / 2);
        speechRateSeek.setBgBar(2131165733);
        speechRateSeek.setThumb(2131165828);
        // Slider progress is speed × 100, so 50 to 300 covers 0.5x to 3.0x.
        speechRateSeek.setMin(50);
        speechRateSeek.setMax(300);

        int savedProgress = (int) (playbackSpeed * 100.0f);
        // Non-step mode puts the stored value on the slider as it is; stepped mode snaps it: 1.25
        // gives 125, toSpeechRateBarProgress turns that into 175, and setSpeedFromProgress sets
        // the slider to 175 and playbackSpeed to 1.2.
        if (isNonStepSetting) {
            speechRateSeek.setProgress(savedProgress);
        } else {
            int displayProgress = toSpeechRateBarProgress(savedProgress);
            setSpeedFromProgress(displayProgress);
        }

        // 倍速再生スライダーの変更イベント
        final speechrate.Callback speedControls = new speechrate.Callback();
        speedControls.activity = (this);
        speedControls.speechRatePanel = (linearLayout10);
        speedControls.speechRatePanelInner = (linearLayout11);
        speedControls.speechRateText = (textView8);
        speedControls.controlPanel = (repeatPlayerPanel);
        speedControls.speechRateButton = (button1);
        speechRateSeek.setOnSpeechRateSeekBarChangeListener(speedControls);

        final Button button2 = (Button) findViewById(2131231270);
        // When the ear-button option is on, this button starts with a different background.
        if (isEarButtonEffect) {
            button2.setBackgroundResource(2131165630);
        }

        button2.setOnClickListener(new BookmarkClickListener(this, button2, indexFamilyOrdinal,1));

        final Button button3 = (Button) findViewById(2131231218);
        button3.setOnClickListener(new PlayerButtonClickListener(this,button3,0));

        final Button button4 = (Button) findViewById(2131230738);
        // Both repeat-point buttons use the same listener class with the shared loop-time slider;
        // each has its own text view, and the last argument is 0 for one and 1 for the other.
        button4.setOnClickListener(new PlayerControlClickListener(this,button4,textView4,loopTimeSeek, 0));

        final Button button7 = (Button) findViewById(2131230816);
        button7.setOnClickListener(new PlayerControlClickListener(this,button7,textView5,loopTimeSeek,1));

        // [パネル][音量]
        final RelativeLayout volumePanel = (RelativeLayout) findViewById(2131230737);
        // [スライダー][音量]
        final OriginalSeekBar volumeSeek = (OriginalSeekBar) findViewById(2131230736);
        volumeSeek.setScale(density2 / 2);
        volumeSeek.setBgBar(2131165725);
        volumeSeek.setProgressBar(2131165726);
        volumeSeek.setThumb(2131165732);
        // The volume bar is filled from the system volume before its listener is attached.
        updateVolumeBar();
        volumeSeek.setOnOriginalSeekBarChangeListener(new MultiListener(1,this));

        final TextView mailButton = (TextView) findViewById(2131230797);
        final ImageView emailButton = (ImageView) findViewById(2131230824);
        // The email icon's listener also receives the mail text view.
        emailButton.setOnClickListener(new BookmarkClickListener(this, emailButton, mailButton, 2));

        final ImageView shareButton = (ImageView) findViewById(2131230828);
        shareButton.setOnClickListener(new ClickDispatcher(this,0, indexFamilyOrdinal));

        final LinearLayout volume_center_layout = (LinearLayout) findViewById(2131231371);
        final Button controlButton = (Button) findViewById(2131231389);
        // The control button's listener receives the other control buttons, the volume and icon
        // views and the resources it works with.
        controlButton.setOnClickListener(new ControlClickListener(this, controlButton, button1, button4, button7, button3, volume_center_layout, resources, emailButton, shareButton, volumePanel));

        if (isLargeScreen) {
            panelTopOffset = (int) (95 * this.density2);
        } else {
            panelTopOffset = (int) (107 * this.density2);
        }

        // HTML表示
        final WebView mWebView = (WebView) findViewById(2131231204);
        // JavaScript is on and the cache mode is LOAD_NO_CACHE, so each page load skips the
        // WebView cache.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Long clicks on the WebView go to LongPressConsumer.
        mWebView.setOnLongClickListener(new LongPressConsumer(0));

        // Touches on the page go to TapToggleTouchListener, which receives both panels.
        mWebView.setOnTouchListener(new TapToggleTouchListener(this, speechRatePlayerPanel, repeatPlayerPanel));

        final Button button8 = (Button) findViewById(2131231209);
        button8.setOnClickListener(new PlayerButtonClickListener2(this,0));

        final Button button9 = (Button) findViewById(2131231152);
        button9.setOnClickListener(new PlayerButtonClickListener2(this,1));

        // ループ再生 ON/OFF ボタン押下イベント
        final Button button10 = (Button) findViewById(2131231202);
        button10.setOnClickListener(new PlayerButtonClickListener2(this,2));

        final Button button11 = (Button) findViewById(2131231260);
        final Button button12 = (Button) findViewById(2131230818);
        // The two seek buttons are paired: each touch listener receives the other button and an
        // index of 0 or 1.
        button11.setOnTouchListener(new SeekButtonTouchListener(this, button12, 0));
        button12.setOnTouchListener(new SeekButtonTouchListener(this, button11, 1));
    }

    /**
     * インテントのデータから再生する音声を読み込む
     */
    public final void loadAudioFromIntent(Intent intent) {
        // Returns at once when the intent has no data URI; ResultCache is then left untouched, so
        // no play item from this intent is pending.
        if (intent.getData() == null) {
            return;
        }

        // The intent's own MIME type is preferred, and the content resolver is asked only when it
        // is missing. A type like "audio/mpeg" passes; a null or non-audio type stops here.
        final String type = intent.getType() != null ? intent.getType() : context.getContentResolver().getType(intent.getData());
        if (type == null || !type.startsWith("audio")) {
            try {
                // The error goes straight to handleMessage, and any exception from it is ignored;
                // nothing is stored for playback in this case.
                Message message = Message.obtain();
                message.what = 160;
                Bundle bundle = new Bundle();
                bundle.putString("play_error_detail", this.getString(2131755194));
                bundle.putString("play_error_next_action", "");
                message.setData(bundle);
                this.uiHandler.handleMessage(message);
            } catch (Exception e) {
            }
            return;
        }

        u0_2.B0(this.context, false);
        final ContentEntry contentEntry = new ContentEntry();
        final Context context = this.context;
        Uri data = intent.getData();
        Cursor cursor = null;
        // Stays null if no branch finds a track; the catch block is the only other place it is
        // set.
        Song audioTrack = null;
        try {
            String selection = null;
            String[] selectionArgs = null;
            // ドキュメントプロバイダーから直接取得できた場合は true
            boolean resolved = false;
            final String scheme = data.getScheme();
            // A URI without a scheme throws here, and the catch fallback handles it.
            Objects.requireNonNull(scheme);
            if (scheme.equalsIgnoreCase("file")) {
                selection = "_data = ?";
                selectionArgs = new String[]{data.getPath()};
                data = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else if (DocumentsContract.isDocumentUri(context, data)) {
                if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                    // Media document IDs have the form type:id; the last piece, e.g. "42" from
                    // "audio:42", becomes the MediaStore _id.
                    final String[] split = DocumentsContract.getDocumentId(data).split(":");
                    final String id = split[split.length - 1];
                    data = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    selection = "_id = ?";
                    selectionArgs = new String[]{id};
                } else if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                    final String documentId = DocumentsContract.getDocumentId(data);
                    // A non-numeric document ID makes Long.valueOf throw, which sends the lookup
                    // to the catch fallback.
                    data = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(documentId));
                    cursor = context.getContentResolver().query(data, new String[]{
                                    "_display_name", "_data"
                            },
                            null, null, null);
                    if (cursor != null) {
                        // On an empty cursor the getString calls below throw, so the catch
                        // fallback runs.
                        cursor.moveToFirst();
                        audioTrack = new Song();
                        audioTrack.title = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        audioTrack.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        resolved = true;
                    }
                } else if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                    final String[] split2 = DocumentsContract.getDocumentId(data).split(":");
                    // Only the "primary" volume is handled: "primary:Music/a.mp3" gives a path
                    // ending in Music/a.mp3 under the external storage directory. Other volumes
                    // leave resolved false and fall through to the general query on the document
                    // URI.
                    if ("primary".equalsIgnoreCase(split2[0])) {
                        audioTrack = new Song();
                        cursor = context.getContentResolver().query(data, new String[]{
                                        "_display_name"
                                },
                                null, null, null);
                        // If the name query returns no cursor, the track keeps its path but has no
                        // title.
                        if (cursor != null) {
                            cursor.moveToFirst();
                            audioTrack.title = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        }
                        audioTrack.path = Environment.getExternalStorageDirectory() + "/" + split2[1];
                        resolved = true;
                    }
                }
            }

            // General path for file: URIs, media documents and any URI not resolved above: id,
            // title, artist, album and path are read from the URI, which may have been rewritten
            // above.
            if (!resolved) {
                cursor = context.getContentResolver().query(data, new String[]{
                                "_id", "_data", "title", "artist", "album"
                        },
                        selection, selectionArgs, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    audioTrack = new Song();
                    audioTrack.mediaId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    audioTrack.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    audioTrack.artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                    audioTrack.album = cursor.getString(cursor.getColumnIndexOrThrow("album"));
                    // The stored path is URI-decoded, so %20 becomes a space.
                    audioTrack.path = Uri.decode(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                } else {
                    audioTrack = null;
                }
            }
        } catch (final Exception e) {
            // Any failure in the lookup ends up here. The original intent URI is passed, not the
            // rewritten MediaStore or downloads URI.
            audioTrack = AudioLibrary.getTrackFromUri(context, intent.getData());
        } finally {
            // Each path opens at most one cursor, so closing this one field releases it, even when
            // an exception was thrown.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The path goes into lastModified, the title into title and subtitleUrl. When no track was
        // found, an empty ContentEntry is still stored below.
        if (audioTrack != null) {
            contentEntry.lastModified = audioTrack.path;
            contentEntry.title = contentEntry.subtitleUrl = audioTrack.title;
            contentEntry.artist = audioTrack.artist;
            contentEntry.trackNumber = "";
        }

        // The one-element list stored under "set_play_item" is the entry bindPlaybackService
        // checks for; after a failed lookup it still holds one ContentEntry, with no fields filled
        // in.
        final ArrayList<ContentEntry> list = new ArrayList<>();
        list.add(contentEntry);
        ResultCache.instance.map.put("set_play_item", list);
        // Without storage permission a request is started, with a callback object that receives
        // this activity and the intent.
        if (!hasStoragePermission()) {
            requestStoragePermission(true, new F1_2(this, intent, 2, false));
        }
    }

    /**
     * If finishWithUri already unbound, serviceBound is false by now and the unbind step is
     * skipped.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        unbindPlaybackService();
        // cleanupView receives a newly inflated copy of the layout root and looks only at that
        // single view.
        cleanupView(getLayoutInflater().inflate(2131427459, null));
    }

    /**
     * サービス監視判定・停止・開始・接続開始
     */
    public final void bindPlaybackService() {
        // When the wanted mode equals the value u0_2.u returns, the matching service is started
        // and bound directly; otherwise a PlaybackServiceClient connects and its own service
        // intent is bound. In both cases serviceBound records whether bindService succeeded.
        if (isSpeechRatePlayback == u0_2.u(context)) {
            // With a pending play item, the service of the other type is stopped first:
            // speech-rate mode stops PlayerService and normal mode stops SpeechRatePlayerService.
            if (ResultCache.instance.map.containsKey("set_play_item")) {
                final Intent intent1 = isSpeechRatePlayback ? new Intent(context, PlayerService.class)
                        : new Intent(context, SpeechRatePlayerService.class);
                stopService(intent1);
            }

            // サービス開始
            if (isSpeechRatePlayback) {
                serviceIntent = new Intent(context, SpeechRatePlayerService.class);
                u0_2.d0(context, true);
            } else {
                serviceIntent = new Intent(context, PlayerService.class);
                u0_2.d0(context, false);
            }

            // Starting the service before binding means unbinding later does not by itself end it.
            startService(serviceIntent);

            // サービス接続開始
            serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            serviceBinder = new PlaybackServiceClient(context);
            serviceBinder.connect();
            // The activity's intent is cleared on this path.
            setIntent(null);

            // サービス接続開始
            serviceBound = bindService(serviceBinder.serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns if the button is missing. Non-step mode shows two decimals and stepped mode one,
     * e.g. 1.37 gives "x1.37" and 1.5 gives "x1.5"; String.format uses the default locale's
     * decimal separator.
     */
    public final void updateSpeedLabel() {
        final TextView b = (Button) findViewById(2131231269);
        if (b == null) {
            return;
        }

        if (isNonStepSetting) {
            b.setText("x" + String.format("%.2f", playbackSpeed));
        } else {
            b.setText("x" + String.format("%.1f", playbackSpeed));
        }
    }

    public final void unbindPlaybackService() {
        // After a successful send the messenger is cleared. The connection is released once,
        // whether or not the send succeeds, so later calls, such as onDestroy after
        // finishWithUri, do not unbind again.
        if (serviceMessenger != null) {
            try {
                Message msg = Message.obtain(null, 102);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
                serviceMessenger = null;
            } catch (Exception e) {
            }
        }
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
    }

    /**
     * Static senders take the activity as an argument; like the instance senders, they skip
     * sending when no messenger is set and ignore send failures. This one sends code 114 with no
     * data.
     */
    public static void sendPlayMessage(PlayerActivity communicator) {
        if (communicator.serviceMessenger == null) {
            return;
        }

        try {
            Message message = new Message();
            message.what = 114;
            communicator.serviceMessenger.send(message);
        } catch (Exception e) {
        }
    }

    /**
     * Sends code 119 with the boolean under "play_control".
     */
    public static void sendPlayControl(PlayerActivity communicator, boolean bool) {
        if (communicator.serviceMessenger == null) {
            return;
        }

        try {
            Message message = new Message();
            message.what = 119;
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_control", bool);
            message.setData(bundle);
            communicator.serviceMessenger.send(message);
        } catch (Exception e) {
        }
    }

    /**
     * Adds f to the running total and clamps it to 0..slider max (300 from onCreate) before
     * rounding onto the slider; from 145 with three steps of 0.4 the total becomes 145.4, 145.8
     * and 146.2, shown as 145, 146, 146.
     */
    public static void adjustSpeechRateProgress(PlayerActivity activity, float f) {
        final SpeechRateSeekBar speechRateSeekBar = (SpeechRateSeekBar) activity.findViewById(2131231271);

        activity.speechRateProgress = activity.speechRateProgress + f;
        if (activity.speechRateProgress < 0) {
            activity.speechRateProgress = 0;
        }
        if (activity.speechRateProgress > speechRateSeekBar.getMax()) {
            activity.speechRateProgress = speechRateSeekBar.getMax();
        }
        speechRateSeekBar.setProgress(Math.round(activity.speechRateProgress));
    }

    /**
     * Sends two values under code 123: "play_speech_rate" is the reciprocal of the speed f, and
     * "play_speech_rate_start" comes from a cubic curve in f chosen by row i, clamped to 1.0–2.0.
     * Row i must be -1 or 0 to 2.
     */
    public static void sendSpeechRate(PlayerActivity communicator, float f, int i) {
        final float f1;
        float f2;
        // i = -1, or a speed outside 1.0 to 3.0, skips the curve and uses 1.0.
        if (i == -1 || f < 1.0f || f > 3.0f) {
            f2 = 1.0f;
        } else {
            final double[][] ds = new double[][]{
                    {0.038188711765133, -0.2995240380557, 0.97529660231677, 0.53848572473034},
                    {0.005569232492734, -0.1179315340261, 0.69776666335993, 0.71539379199412},
                    {-0.027005115658403, 0.063387865065918, 0.42075065758345, 0.89200554604897}
            };
            // With f = 2.0 and row 0: 0.0382 × 8 − 0.2995 × 4 + 0.9753 × 2 + 0.5385 gives about
            // 1.596, which passes the clamp below unchanged.
            f2 = (float) (ds[i][0] * Math.pow(f, 3) + ds[i][1] * Math.pow(f, 2) + ds[i][2] * f + ds[i][3]);
        }
        if (f2 < 1.0f) {
            f2 = 1.0f;
        }
        if (f2 > 2.0f) {
            f2 = 2.0f;
        }
        // At f = 2.0 this is 0.5; both values are computed even when no messenger is set, and are
        // then discarded.
        f1 = 1 / f;

        if (communicator.serviceMessenger == null) {
            return;
        }

        try {
            Message message = new Message();
            message.what = 123;
            final Bundle bundle = new Bundle();
            bundle.putFloat("play_speech_rate", f1);
            bundle.putFloat("play_speech_rate_start", f2);
            message.setData(bundle);
            communicator.serviceMessenger.send(message);
        } catch (Exception e) {
        }
    }

    /**
     * Sends code 113 with no data.
     */
    public static void sendPauseMessage(PlayerActivity communicator) {
        if (communicator.serviceMessenger == null) {
            return;
        }

        try {
            final Message message = new Message();
            message.what = 113;
            communicator.serviceMessenger.send(message);
        } catch (final Exception ignored) {
        }
    }

    /**
     * Maps a speed percentage to one of nine slider slots. Each boundary lies midway between two
     * neighbouring speeds among 50, 70, 80, 100, 120, 150, 200, 250, 300, e.g. 60 between 50 and
     * 70; so 150 gives 205 and anything from 275 up gives 297.
     */
    public static int toSpeechRateBarProgress(int i) {
        int progress;
        if (i < 60) {
            progress = 55;
        } else if (i < 75) {
            progress = 85;
        } else if (i < 90) {
            progress = 115;
        } else if (i < 110) {
            progress = 145;
        } else if (i < 135) {
            progress = 175;
        } else if (i < 175) {
            progress = 205;
        } else if (i < 225) {
            progress = 237;
        } else if (i < 275) {
            progress = 267;
        } else {
            progress = 297;
        }
        return progress;
    }

    /**
     * プログレスから倍速再生スライダーと再生の速さを設定する
     */
    public final void setSpeedFromProgress(int progress) {
        // Snaps any progress to the nearest of the nine slots and sets the matching speed. Each
        // threshold lies midway between neighbouring slots, e.g. 70 between 55 and 85, so a slot
        // from toSpeechRateBarProgress maps back to itself: 205 gives 205 and 1.5.
        final SpeechRateSeekBar speechRateSeekBar = (SpeechRateSeekBar) this.findViewById(2131231271);

        if (progress < Math.round(70.0f)) {
            speechRateSeekBar.setProgress(55);
            playbackSpeed = 0.5f;
        } else if (progress < Math.round(100.0f)) {
            speechRateSeekBar.setProgress(85);
            playbackSpeed = 0.7f;
        } else if (progress < Math.round(130.0f)) {
            speechRateSeekBar.setProgress(115);
            playbackSpeed = 0.8f;
        } else if (progress < Math.round(160.0f)) {
            speechRateSeekBar.setProgress(145);
            playbackSpeed = 1.0f;
        } else if (progress < Math.round(190.0f)) {
            speechRateSeekBar.setProgress(175);
            playbackSpeed = 1.2f;
        } else if (progress < Math.round(221.0f)) {
            speechRateSeekBar.setProgress(205);
            playbackSpeed = 1.5f;
        } else if (progress < Math.round(252.0f)) {
            speechRateSeekBar.setProgress(237);
            playbackSpeed = 2.0f;
        } else if (progress < Math.round(282.0f)) {
            speechRateSeekBar.setProgress(267);
            playbackSpeed = 2.5f;
        } else {
            speechRateSeekBar.setProgress(297);
            playbackSpeed = 3.0f;
        }
    }

    /*
     * 音量バー更新
     */
    public final void updateVolumeBar() {
        // Returns if the bar is missing. The maximum is set before the progress so the current
        // STREAM_MUSIC volume always fits the bar's range.
        final OriginalSeekBar volumeSeekBar = (OriginalSeekBar) this.findViewById(2131230736);
        if (volumeSeekBar == null) {
            return;
        }

        /* 変更画面表示時に音量バーを数値取得して音量変更する */
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(volume);
    }

    /**
     * Sends code 199; used by menu item 1, by negative action 502 and by primary action 501.
     */
    public final void sendStopRequest() {
        if (serviceMessenger == null) {
            return;
        }

        try {
            final Message message = new Message();
            message.what = 199;
            serviceMessenger.send(message);
        } catch (Exception e1) {
        }
    }

    /**
     * Adds a single item with id 1, which onOptionsItemSelected handles.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 0, this.getString(2131755337))
                .setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // sslWarned is set only when networkWarned is already set; the stop request is
                // sent either way, and the item still goes to super.
                if (AppUtils.networkWarned) {
                    AppUtils.sslWarned = true;
                }
                sendStopRequest();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 設定ポップアップからの確認処理
     *
     * @param runcode 実行コード
     */
    @Override
    public final void onNegativeAction(int runcode, FragmentActivity aThis) {
        // 501 sends code 117 and returns early, without calling super, when no messenger is set;
        // 502 sends the stop request; any other code goes to super.
        switch (runcode) {
            case 501:
                if (serviceMessenger == null) {
                    return;
                }
                try {
                    Message msg = new Message();
                    msg.what = 117;
                    serviceMessenger.send(msg);
                } catch (final Exception ignored) {
                }
                break;
            case 502:
                sendStopRequest();
                break;
            default:
                super.onNegativeAction(runcode, aThis);
                break;
        }
    }

    @Override
    public final void onPrimaryAction(int n, FragmentActivity activity) {
        // Only 501 is handled; other codes are not passed to super, unlike onNegativeAction.
        switch (n) {
            case 501:
                sendStopRequest();
                break;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only ACTION_DOWN events are inspected, and every event, including Back, still goes to
        // super afterwards.
        switch (keyEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK: {
                        if (playBackTrack) {
                            launchRestartUri();
                        } else {
                            finishWithUri(null);
                        }
                    }
                    break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        // ボリュームアップキー(KEYCODE_VOLUME_UP)が押下されたら
                        this.updateVolumeBar();
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        // ボリュームダウンキー(KEYCODE_VOLUME_DOWN)が押下されたら
                        this.updateVolumeBar();
                        break;
                }
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final void onPause() {
        super.onPause();

        final MarqueeView marqueeView = (MarqueeView) findViewById(2131230891);
        final MarqueeView marqueeView2 = (MarqueeView) findViewById(2131231350);
        if (marqueeView2 != null) {
            // Scrolling is stopped only for marquees whose tag is set to a non-empty value;
            // onResume restarts them under the same test.
            if (marqueeView.getTag() != null && !marqueeView.getTag().equals("")) {
                marqueeView.stopScroll();
            }
            if (marqueeView2.getTag() != null && !marqueeView2.getTag().equals("")) {
                marqueeView2.stopScroll();
            }
        }

        // Interrupting the timer thread stops it only if its code responds to interruption.
        if (this.timerThread != null) {
            this.timerThread.interrupt();
            timerThread = null;
        }
    }

    @Override
    public final void onResume() {
        // Any exception from resuming or restarting the marquees is caught and ignored.
        try {
            super.onResume();

            final MarqueeView marqueeView = (MarqueeView) findViewById(2131230891);
            final MarqueeView marqueeView2 = (MarqueeView) findViewById(2131231350);

            if (marqueeView2 != null) {
                if (marqueeView.getTag() != null && !marqueeView.getTag().equals("")) {
                    marqueeView.startScroll();
                }
                if (marqueeView2.getTag() != null && !marqueeView2.getTag().equals("")) {
                    marqueeView2.startScroll();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * パネル表示・非表示切り替え
     */
    public static void togglePanel(PlayerActivity activity) {
        final Resources resources = activity.getResources();
        RelativeLayout playerTimeCartLayout = (RelativeLayout) activity.findViewById(2131230837);
        RelativeLayout repeatLayoutPanel = (RelativeLayout) activity.findViewById(2131231272);
        TextView titleView = (Button) activity.findViewById(2131231269);

        // Returns without changing anything if any of the three views or the resources are
        // missing.
        if (resources == null || playerTimeCartLayout == null || repeatLayoutPanel == null || titleView == null) {
            return;
        }

        // Expanded state shows the time layout, hides the slider panel and turns the button text
        // dark gray; the other state does the reverse and uses a resource color.
        if (activity.isPanelExpanded) {
            titleView.setTextColor(Color.DKGRAY);
            playerTimeCartLayout.setVisibility(View.VISIBLE);
            repeatLayoutPanel.setVisibility(View.GONE);
            activity.isPanelExpanded = false;
        } else {
            titleView.setTextColor(resources.getColor(2131034978));
            playerTimeCartLayout.setVisibility(View.GONE);
            repeatLayoutPanel.setVisibility(View.VISIBLE);
            activity.isPanelExpanded = true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A tap is an up or cancel event within 500 ms of the down, moving at most 50 px on each
        // axis, inside the speech-rate panel's visible rectangle. Hiding also needs y at least
        // panelTopOffset below the rectangle's top, e.g. with top 100 and offset 280 only y ≥ 380
        // hides it.
        final RelativeLayout speechRatePlayerPanel = (RelativeLayout) findViewById(2131231062);
        final LinearLayout repeatPlayerPanel = (LinearLayout) findViewById(2131231184);

        if (speechRatePlayerPanel == null || repeatPlayerPanel == null) {
            return super.onTouchEvent(event);
        }

        final Rect rect = new Rect();
        speechRatePlayerPanel.getGlobalVisibleRect(rect);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // The down time is what limits the tap to 500 ms; a missing down leaves it null.
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPanelVisible) {
                    if (event.getX() >= rect.left && event.getX() <= rect.right
                            && event.getY() >= rect.top + panelTopOffset && event.getY() <= rect.bottom
                            && lastTouchTime != null
                            && System.currentTimeMillis() - lastTouchTime <= 500L
                            && touchDownX - event.getX() <= 50 && event.getX() - touchDownX <= 50
                            && touchDownY - event.getY() <= 50 && event.getY() - touchDownY <= 50) {

                        // パネルを非表示にする
                        repeatPlayerPanel.setVisibility(View.GONE);
                        sendDisplayPanel(false);
                        isPanelVisible = false;
                    }
                } else {
                    if (event.getX() >= rect.left && event.getX() <= rect.right && event.getY() >= rect.top
                            && event.getY() <= rect.bottom && lastTouchTime != null
                            && System.currentTimeMillis() - lastTouchTime <= 500L
                            && touchDownX - event.getX() <= 50 && event.getX() - touchDownX <= 50
                            && touchDownY - event.getY() <= 50 && event.getY() - touchDownY <= 50) {

                        // パネルを表示する
                        repeatPlayerPanel.setVisibility(View.VISIBLE);
                        sendDisplayPanel(true);
                        repeatPlayerPanel.bringToFront();
                        isPanelVisible = true;
                    }
                }
                break;
        }

        // The event always goes on to super, whether or not a tap was handled.
        return super.onTouchEvent(event);
    }

    /**
     * 表示パネルの表示・非表示送信
     *
     * @param displayPanel 表示パネル
     */
    public final void sendDisplayPanel(boolean displayPanel) {
        // Sends code 150 with the boolean under "display_panel".
        if (serviceMessenger == null) {
            return;
        }

        try {
            Message msg = new Message();
            msg.what = 150;
            Bundle b = new Bundle();
            b.putBoolean("display_panel", displayPanel);
            msg.setData(b);
            serviceMessenger.send(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Sends code 116 with the position under "play_seek".
     */
    public final void sendSeek(int seekTime) {
        if (serviceMessenger == null) {
            return;
        }

        try {
            Message msg = new Message();
            msg.what = 116;
            Bundle b = new Bundle();
            b.putInt("play_seek", seekTime);
            msg.setData(b);
            serviceMessenger.send(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Sends code 122 with the count under "play_loop".
     */
    public final void sendLoopCount(int loopCount) {
        if (serviceMessenger == null) {
            return;
        }

        try {
            Message msg = new Message();
            msg.what = 122;
            Bundle b = new Bundle();
            b.putInt("play_loop", loopCount);
            msg.setData(b);
            serviceMessenger.send(msg);
        } catch (Exception e) {
        }
    }

    public final void setLoopButtonState(boolean isOnRepeatLoop) {
        // Returns if the button is missing, leaving isLoopOn unchanged.
        final Button loopButton = (Button) findViewById(2131231202);
        if (loopButton == null) {
            return;
        }

        if (isOnRepeatLoop) {
            loopButton.setBackgroundResource(2131165783);
            this.isLoopOn = true;
        } else {
            loopButton.setBackgroundResource(2131165661);
            this.isLoopOn = false;
        }
    }

    /**
     * Sends code 120 with the time under "play_a_time".
     */
    public final void sendRepeatStart(int seekTime) {
        if (serviceMessenger == null) {
            return;
        }

        try {
            Message msg = new Message();
            msg.what = 120;
            Bundle b = new Bundle();
            b.putInt("play_a_time", seekTime);
            msg.setData(b);
            serviceMessenger.send(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Sends code 121 with the time under "play_b_time".
     */
    public final void sendRepeatEnd(int seekTime) {
        if (serviceMessenger == null) {
            return;
        }

        try {
            Message msg = new Message();
            msg.what = 121;
            Bundle b = new Bundle();
            b.putInt("play_b_time", seekTime);
            msg.setData(b);
            serviceMessenger.send(msg);
        } catch (Exception e) {
        }
    }

    public final void launchRestartUri() {
        // The static flag is set before the URI is built, even when playItem is null and no URI
        // results.
        PlayerActivity.restartRequested = true;
        String uriString = "";
        if (playItem != null) {
            // An empty title leads to the top screen, then a non-empty downloadId leads to the
            // playlist screen, and any other item leads to a category screen.
            if (TextUtils.isEmpty(playItem.title)) {
                uriString = "gogakuplayer://top?restart=true";
            } else if (!TextUtils.isEmpty(playItem.downloadId)) {
                uriString = "gogakuplayer://playlist?restart=true";
            } else {
                // Without storage permission the base is library_list; with it the base is
                // tracklist with contents set to contentId, followed by "&". A category parameter
                // from the title and restart=true are appended to either base.
                String baseUri = !hasStoragePermission() ? "gogakuplayer://library_list?" :
                        (StringUtils.appendAndBuild(new StringBuilder("gogakuplayer://tracklist?contents="), playItem.contentId, "&"));
                uriString = StringUtils.appendAndBuild(StringUtils.newBuilder(baseUri, "category="), playItem.title, "&restart=true");
            }
        }
        // An empty string means no target, so the screen just finishes.
        finishWithUri(uriString.equals("") ? null : Uri.parse(uriString));
    }

    public final void finishWithUri(Uri data) {
        // Unbinds before anything else, so later sends find no messenger once the unregister
        // message went through.
        unbindPlaybackService();
        if (data != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(data);

            // The shared default parser takes the VIEW intent; MainActivity is started with a
            // plain intent, and the parser's restart flag is set after that call.
            DeepLinkParser parser = DeepLinkParser.DEFAULT;
            parser.parseIntent(intent);

            startActivity(new Intent(context, MainActivity.class));

            parser.restart = true;
        }
        // Finishes in every case, with or without a URI.
        finish();
    }

    /**
     * Adds a "|" text view to the layout, wrapped to its content and shifted right by leftMargin
     * pixels; it has no other layout rules.
     */
    public final void addSeparator(RelativeLayout linearLayout, int leftMargin) {
        final TextView textView = new TextView(context);
        textView.setText("|");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131100613));
        textView.setTextColor(getResources().getColor(2131034247));
        AppUtils.applyTextViewTypeface(textView);

        RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;

        linearLayout.addView(textView, params);
    }

    public static final void cleanupView(View view) {
        // Only the passed view itself is handled: ImageView is tested first, then Button, then
        // WebView, whose child views are removed; views of any other type are left as they are.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        } else if(view instanceof Button) {
            Button button = (Button) view;
            button.setOnClickListener(null);
            button.setBackgroundDrawable(null);
        }
        else if (view instanceof WebView) {
            ((WebView) view).removeAllViews();
        }
    }

    /**
     * ノンステップ倍速再生設定のダイアログ
     */
    public static class NonStepSettingDialogFragment extends BaseDialogFragment {
        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            // Moves the dialog window to the top-left, offset down by two dimensions added
            // together and right by the second of them.
            super.onActivityCreated(savedInstanceState);
            Dialog dialog = this.getDialog();
            Resources resource = getResources();
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.LEFT | Gravity.TOP;
            int target = resource.getDimensionPixelSize(2131100568);
            target += resource.getDimensionPixelSize(2131100275);
            wmlp.y = target;
            wmlp.x = resource.getDimensionPixelSize(2131100275);
            dialog.getWindow().setAttributes(wmlp);
        }

        @Override
        public final Dialog onCreateDialog(Bundle save) {
            // The dialog's content is built in code: a relative root holding a horizontal row with
            // a label and a toggle.
            Dialog dialog = new Dialog(this.getActivity(), 2131820843);
            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            Resources resource = this.getResources();

            RelativeLayout layout = new RelativeLayout(context);
            layout.setId(2131231156);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, 2131231184);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(resource.getDimensionPixelSize(2131100275),
                    resource.getDimensionPixelSize(2131100275), 0, 0);

            layout.setLayoutParams(layoutParams);

            LinearLayout layout2 = new LinearLayout(context);
            layout2.setGravity(Gravity.LEFT);
            layout2.setOrientation(LinearLayout.HORIZONTAL);
            layout2.setBackgroundResource(2131165687);
            int layoutHeight = resource.getDimensionPixelSize(2131100566);
            layout2.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, layoutHeight));
            TextView text = new TextView(context);
            int textSize = resource.getDimensionPixelSize(2131100622);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int textColor = resource.getColor(2131034959);
            text.setTextColor(textColor);
            text.setGravity(Gravity.CENTER);
            text.setText(this.getString(2131755465));
            LinearLayout.MarginLayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginLeft = resource.getDimensionPixelSize(2131100275);
            int marginRight = resource.getDimensionPixelSize(2131100275);
            linearLayoutParams.setMargins(marginLeft, 0, marginRight, 0);
            text.setLayoutParams(linearLayoutParams);
            ToggleButton toggleButton = new ToggleButton(context);
            SharedPreferences pre = u0_2.G(context);
            // The toggle starts from the same "isSettingNonStep_key" preference that onCreate
            // reads into isNonStepSetting.
            boolean nonStepEnabled = pre.getBoolean("isSettingNonStep_key", false);
            toggleButton.setChecked(nonStepEnabled);
            toggleButton.setBackgroundResource(2131165665);
            // All toggle texts are empty, so only the background resource shows its state.
            toggleButton.setText("");
            toggleButton.setTextOn("");
            toggleButton.setTextOff("");
            LinearLayout.MarginLayoutParams toggleButtonParams = new LinearLayout.LayoutParams(
                    resource.getDimensionPixelSize(2131100565),
                    resource.getDimensionPixelSize(2131100564));

            int toggleMarginTop = resource.getDimensionPixelSize(2131100275);
            int toggleMarginRight = resource.getDimensionPixelSize(2131100275);
            int toggleMarginBottom = resource.getDimensionPixelSize(2131100275);
            toggleButtonParams.setMargins(0, toggleMarginTop, toggleMarginRight, toggleMarginBottom);
            toggleButton.setLayoutParams(toggleButtonParams);
            // The row is added to the root before its children are added to the row.
            layout.addView(layout2);
            layout2.addView(text);
            layout2.addView(toggleButton);

            // The checked-change listener receives this fragment.
            toggleButton.setOnCheckedChangeListener(new SpeechRateCheckListener(this));

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
