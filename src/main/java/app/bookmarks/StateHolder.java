/*
 * Holds five untyped slots whose meaning depends on the constructor used, so one class serves
 * several roles: a seek-bar listener for the player screen (kind 0), a font request description
 * (kind 1), a comma-separated queue read back from shared preferences (kind 2), and an overlay
 * drawn on a DrawHost (kind 6). Other methods read the same slots as builder fields, as a
 * transport sender or as a bundle of providers. Each method casts the slots to the types its role
 * expects, so calling a method meant for another role fails with ClassCastException or
 * NullPointerException. Within this class, only toString reads kind.
 */
package app.bookmarks;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.custom.OriginalSeekBar;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

import app.common.Measurement;

import app.text.StringUtils;
import javax.inject.Provider;
import app.backend.ResourceLoader;
import app.store.EmojiStore;
import app.transport.ExecutorHolder;
import app.transport.ValueHolder;
import app.transport.TransportExecutor;
import app.events.store.Dispatcher;
import app.queue.TaskQueue;
import app.reveal.DrawHost;
import app.reveal.TouchPoint;
import app.request.Endpoints;
import app.request.Sender;
import app.request.Request;
import app.request.Payload;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Encoding;
import app.event.TransportRequest;
import app.event.TransportListener;
import app.builder.Callback;
import app.billing.sync.BackgroundTask;
import app.seekbar.OriginalSeekBarChangeListener;
import app.factory.Supplier;

public final class StateHolder implements OriginalSeekBarChangeListener, Supplier {
    public final int kind;
    /**
     * In the overlay role this is the current touch point, with radius Float.MAX_VALUE marking the
     * reached-threshold state that drawing and snapshot treat specially.
     */
    public Object state;

    public Object source;
    public Object target;
    public Object paint;
    public Object drawable;

    /**
     * All slots start null, so build() on a fresh instance reports every required property missing
     * until the public fields are filled.
     */
    public StateHolder() {
        this.kind = 3;
    }

    public StateHolder(final Object source, final Object target, final Object paint, final Object state, final Object drawable, final int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.paint = paint;
        this.state = state;
        this.drawable = drawable;
    }

    public StateHolder(final String providerAuthority, final String providerPackage, final String query, final List certificates) {
        this.kind = 1;
        // The getClass() calls throw NullPointerException for a null authority, package or
        // certificate list; the query alone may be null.
        providerAuthority.getClass();
        this.source = providerAuthority;
        providerPackage.getClass();
        this.target = providerPackage;
        this.paint = query;
        certificates.getClass();
        this.state = certificates;
        // The id joins the three parts with hyphens: authority a, package b and query q give
        // "a-b-q".
        this.drawable = providerAuthority + "-" + providerPackage + "-" + query;
    }

    public StateHolder(final SharedPreferences sharedPreferences, final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.kind = 2;
        this.state = new ArrayDeque();
        source = sharedPreferences;
        // The preference key and the "," separator are fixed here, and restoreQueue reads the
        // stored queue with exactly these.
        target = "topic_operation_queue";
        paint = ",";
        drawable = scheduledThreadPoolExecutor;
    }

    public StateHolder(final DrawHost zAnimatedFrameLayout) {
        this.kind = 6;
        this.source = (ViewGroup) zAnimatedFrameLayout;
        this.target = (ViewGroup) zAnimatedFrameLayout;
        ((View) zAnimatedFrameLayout).setWillNotDraw(false);
        new Path();
        new Paint(7);
        // Flag 1 is anti-aliasing, and color 0 has alpha 0, so draw2 paints no overlay rectangle
        // until setColor2 sets a visible color.
        final Paint paint = new Paint(1);
        paint.setColor(0);
        this.paint = paint;
    }

    /**
     * The seek listener (onProgressChanged) uses these views, with the activity kept in drawable.
     */
    public StateHolder(final PlayerActivity playerActivity, final RelativeLayout source, final LinearLayout target, final TextView paint, final OriginalSeekBar state) {
        this.kind = 0;
        this.drawable = playerActivity;
        this.source = source;
        this.target = target;
        this.paint = paint;
        this.state = state;
    }

    public static StateHolder restoreQueue(final SharedPreferences sharedPreferences, final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        final StateHolder queue = new StateHolder(sharedPreferences, scheduledThreadPoolExecutor);
        // Locking on the deque keeps other code that synchronizes on it from seeing it half-filled
        // while it is cleared and reloaded.
        synchronized ((ArrayDeque)queue.state) {
            ((ArrayDeque)queue.state).clear();
            final String string = ((SharedPreferences)queue.source).getString((String)queue.target, "");
            // A stored string needs at least one separator to be read at all, so a single item is
            // read back only as "a,"; an empty or separator-free string leaves the queue empty.
            if (!TextUtils.isEmpty((CharSequence)string) && string.contains((CharSequence)queue.paint)) {
                // Limit -1 keeps trailing empty parts, and empty parts are skipped below, so
                // "a,,b," yields a and b.
                final String[] split = string.split((String)queue.paint, -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (int length = split.length, i = 0; i < length; ++i) {
                    final String element = split[i];
                    if (!TextUtils.isEmpty((CharSequence)element)) {
                        ((ArrayDeque)queue.state).add(element);
                    }
                }
            }
            return queue;
        }
    }

    /**
     * Collects the names of null required slots (source, target, state, drawable; paint may be
     * null) and throws if any are missing, e.g. null source and state give "Missing required
     * properties: pc offset". Otherwise each slot is cast to its Measurement field type, so a slot
     * of the wrong type throws ClassCastException.
     */
    public Measurement build() {
        String string = "";
        if (this.source == null) {
            string = " pc";
        }
        String string2 = string;
        if (this.target == null) {
            string2 = string.concat(" symbol");
        }
        String string3 = string2;
        if (this.state == null) {
            string3 = StringUtils.append(string2, " offset");
        }
        String append = string3;
        if (this.drawable == null) {
            append = StringUtils.append(string3, " importance");
        }
        if (append.isEmpty()) {
            return new Measurement((Long)this.source, (String)this.target, (String)this.paint, (Long)this.state, (Integer)this.drawable);
        }
        throw new IllegalStateException("Missing required properties:".concat(append));
    }

    public void draw2(final Canvas canvas) {
        final Paint paint = (Paint)this.paint;
        final ViewGroup viewGroup = (ViewGroup)this.source;
        final ViewGroup viewGroup2 = (ViewGroup)this.target;
        final TouchPoint touchPoint = (TouchPoint)this.state;
        final boolean b = touchPoint == null || touchPoint.radius == Float.MAX_VALUE;
        if (!b) {
            ((DrawHost)viewGroup).drawContent(canvas);
            // The overlay rectangle covers the whole target view and is skipped while the paint is
            // fully transparent.
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, (float)viewGroup2.getWidth(), (float)viewGroup2.getHeight(), paint);
            }
        }
        else {
            ((DrawHost)viewGroup).drawContent(canvas);
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, (float)viewGroup2.getWidth(), (float)viewGroup2.getHeight(), paint);
            }
        }
        if ((Drawable)this.drawable != null && (TouchPoint)this.state != null) {
            final Rect bounds = ((Drawable)this.drawable).getBounds();
            // Centers the drawable on the touch point: a 48 by 48 drawable at touch (200, 300) is
            // drawn from (176, 276), and the opposite translate afterwards restores the canvas
            // origin.
            final float n = ((TouchPoint)this.state).x - bounds.width() / 2.0f;
            final float n2 = ((TouchPoint)this.state).y - bounds.height() / 2.0f;
            canvas.translate(n, n2);
            ((Drawable)this.drawable).draw(canvas);
            canvas.translate(-n, -n2);
        }
    }

    /**
     * Returns null with no touch point; otherwise a new TouchPoint built from the stored one,
     * whose Float.MAX_VALUE radius is replaced by the value computed from the point and the
     * target's width and height. The stored point keeps its sentinel.
     */
    public TouchPoint snapshot() {
        final TouchPoint touchPoint = (TouchPoint)this.state;
        if (touchPoint == null) {
            return null;
        }
        final TouchPoint touchPoint2 = new TouchPoint(touchPoint);
        if (touchPoint2.radius == Float.MAX_VALUE) {
            final float x = touchPoint2.x;
            final float y = touchPoint2.y;
            final ViewGroup viewGroup = (ViewGroup)this.target;
            touchPoint2.radius = u0_2.m(x, y, viewGroup.getWidth(), viewGroup.getHeight());
        }
        return touchPoint2;
    }

    /**
     * True only when the host reports ready and there is either no touch point or one whose radius
     * is the Float.MAX_VALUE sentinel.
     */
    public boolean isCleared() {
        boolean b;
        if (((DrawHost)(ViewGroup)this.source).isReady()) {
            final TouchPoint touchPoint = (TouchPoint)this.state;
            if (touchPoint == null || touchPoint.radius == Float.MAX_VALUE) {
                b = true;
                return b;
            }
        }
        b = false;
        return b;
    }

    /**
     * Reads the slots as endpoints (drawable), base sender (source), name (target), transformer
     * (state) and encoding (paint), builds a request whose payload is the transformer's byte
     * output for the request's payload, and hands it with a per-destination sender and the
     * listener to the endpoints' worker executor as a kind 2 background task.
     */
    public void send(final TransportRequest request, final TransportListener listener) {
        final Endpoints endpoints = (Endpoints)this.drawable;
        final Sender sender = (Sender)this.source;
        final String str = (String)this.target;
        final Transformer transformer = (Transformer)this.state;
        // A missing transformer fails here, before any sender or request is built.
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        final Encoding encoding = (Encoding)this.paint;
        final ExecutorHolder executorHolder = endpoints.executors;
        final Sender forDestination = sender.forDestination(request.destination);
        final Callback builder = new Callback();
        builder.attributes = new HashMap<>();
        builder.primaryProvider = endpoints.primary.get();
        builder.secondaryProvider = endpoints.secondary.get();
        builder.name = str;
        builder.payload = new Payload(encoding, (byte[])transformer.apply(request.payload));
        builder.transport = null;
        final Request build = builder.build();
        final TransportExecutor transportExecutor = (TransportExecutor)executorHolder;
        transportExecutor.worker.execute(new BackgroundTask(transportExecutor, forDestination, listener, build, 2));
    }

    /**
     * Invalidating the target schedules a redraw so the new drawable appears at the current touch
     * point.
     */
    public void setDrawable(final Drawable drawable) {
        this.drawable = drawable;
        ((ViewGroup)this.target).invalidate();
    }

    @Override
    public Object get() {
        // Each call asks every provider again and builds a new TransportExecutor from their
        // current values.
        return new TransportExecutor((Executor)((Provider)this.source).get(), (ResourceLoader)((Provider)this.target).get(), (EmojiStore)((ValueHolder)this.paint).get(), (Dispatcher)((Provider)this.state).get(), (TaskQueue)((Provider)this.drawable).get());
    }

    /**
     * Changes the overlay color and redraws; a color with alpha 0 hides the rectangle again.
     */
    public void setColor2(final int color) {
        ((Paint)this.paint).setColor(color);
        ((ViewGroup)this.target).invalidate();
    }

    /**
     * Stores or clears the touch point and redraws. A non-null point updates the stored object in
     * place when one exists, so holders of that object see the change; otherwise a new TouchPoint
     * is stored.
     */
    public void setPosition(final TouchPoint touchPoint) {
        final ViewGroup viewGroup = (ViewGroup)this.target;
        boolean b = false;
        TouchPoint touchPoint2;
        if (touchPoint == null) {
            this.state = null;
        }
        else {
            touchPoint2 = (TouchPoint)this.state;
            if (touchPoint2 == null) {
                this.state = new TouchPoint(touchPoint);
            }
            else {
                final float x = touchPoint.x;
                final float y = touchPoint.y;
                final float radius = touchPoint.radius;
                touchPoint2.x = x;
                touchPoint2.y = y;
                touchPoint2.radius = radius;
            }
            // The 0.0001 tolerance lets a radius that matches the computed threshold only up to
            // float rounding still count as reaching it, after which the stored radius becomes the
            // Float.MAX_VALUE sentinel.
            final float n = touchPoint.radius + 1.0E-4f;
            final float x2 = touchPoint.x;
            final float y2 = touchPoint.y;
            b = (n >= u0_2.m(x2, y2, viewGroup.getWidth(), viewGroup.getHeight()));
        }
        if (b) {
            ((TouchPoint)this.state).radius = Float.MAX_VALUE;
        }
        viewGroup.invalidate();
    }

    /**
     * Handles seek-bar gestures: action 0 starts a drag, 1 ends it, and 2 moves it while a drag is
     * active; other actions are ignored.
     */
    @Override
    public void onProgressChanged(final int progress, final int distance, final int action) {
        final RelativeLayout relativeLayout = (RelativeLayout)source;
        final LinearLayout linearLayout = (LinearLayout)target;
        final TextView textView = (TextView)paint;
        final OriginalSeekBar originalSeekBar = (OriginalSeekBar)state;
        final PlayerActivity playerActivity = (PlayerActivity)drawable;
        if (action != 0) {
            if (action != 1) {
                // Moves are ignored unless a drag started with action 0, since only that sets
                // isPaused.
                if (action == 2 && playerActivity.isPaused) {
                    // Distance bands pick the seek precision: below panelMarginStart the seek
                    // follows the finger exactly, and each farther band moves only a half, quarter
                    // or eighth of the gap toward progress.
                    if (distance < playerActivity.panelMarginStart) {
                        playerActivity.savedVolume = progress;
                        playerActivity.sendSeek(progress);
                        textView.setText(playerActivity.getString(R.string.label_seek_1step));
                        return;
                    }
                    if (distance < playerActivity.panelMarginEnd) {
                        // Adding 0.5 before the int cast rounds a positive step to nearest, while
                        // a negative one truncates toward zero: from 1000 toward 2000 the step is
                        // 500, from 2000 toward 1000 it is (int)(-499.5) = -499, giving 1501; the
                        // result is then clamped to 0..max.
                        playerActivity.savedVolume += (int)((progress - playerActivity.savedVolume) / 2.0f + 0.5f);
                        if (playerActivity.savedVolume < 0) {
                            playerActivity.savedVolume = 0;
                        }
                        if (playerActivity.savedVolume > originalSeekBar.getMax()) {
                            playerActivity.savedVolume = originalSeekBar.getMax();
                        }
                        originalSeekBar.setProgress(playerActivity.savedVolume);
                        playerActivity.sendSeek(playerActivity.savedVolume);
                        textView.setText(playerActivity.getString(R.string.label_seek_10step));
                        return;
                    }
                    if (distance < playerActivity.panelHeight) {
                        playerActivity.savedVolume += (int)((progress - playerActivity.savedVolume) / 4.0f + 0.5f);
                        if (playerActivity.savedVolume < 0) {
                            playerActivity.savedVolume = 0;
                        }
                        if (playerActivity.savedVolume > originalSeekBar.getMax()) {
                            playerActivity.savedVolume = originalSeekBar.getMax();
                        }
                        originalSeekBar.setProgress(playerActivity.savedVolume);
                        playerActivity.sendSeek(playerActivity.savedVolume);
                        textView.setText(playerActivity.getString(R.string.label_seek_20step));
                        return;
                    }
                    // Example: saved position 1000 and progress 1800 add (int)(100.5) = 100,
                    // giving 1100.
                    playerActivity.savedVolume += (int)((progress - playerActivity.savedVolume) / 8.0f + 0.5f);
                    if (playerActivity.savedVolume < 0) {
                        playerActivity.savedVolume = 0;
                    }
                    if (playerActivity.savedVolume > originalSeekBar.getMax()) {
                        playerActivity.savedVolume = originalSeekBar.getMax();
                    }
                    originalSeekBar.setProgress(playerActivity.savedVolume);
                    playerActivity.sendSeek(playerActivity.savedVolume);
                    textView.setText(playerActivity.getString(R.string.label_seek_50step));
                }
                return;
            }
            // Ending a drag reverses the start: savedVolume is zeroed and the normal layout is
            // shown again, while the pause message goes out only when looping is on.
            PlayerActivity.sendPlayControl(playerActivity, false);
            if (playerActivity.isLoopOn) {
                PlayerActivity.sendPauseMessage(playerActivity);
            }
            playerActivity.isPaused = false;
            playerActivity.savedVolume = 0;
            relativeLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            return;
        }
        // Starting a drag records progress as the base that the banded moves approach from, and
        // swaps the two layouts.
        PlayerActivity.sendPlayControl(playerActivity, true);
        PlayerActivity.sendPlayMessage(playerActivity);
        playerActivity.isPaused = true;
        playerActivity.savedVolume = progress;
        relativeLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String toString() {
        // Only a kind 1 holder has the font fields; every other kind falls back to Object's
        // default text.
        if (this.kind != 1) {
            return super.toString();
        }
        final List list = (List) this.state;
        final StringBuilder sb = new StringBuilder();
        sb.append("FontRequest {mProviderAuthority: " + (String) this.source + ", mProviderPackage: " + (String) this.target + ", mQuery: " + (String) this.paint + ", mCertificates:");
        // Each inner list of certificate byte arrays becomes one bracketed group of quoted Base64
        // strings, e.g. a group of two certificates prints [ "..." "..." ].
        for (int i = 0; i < list.size(); ++i) {
            sb.append(" [");
            final List list2 = (List) list.get(i);
            for (int j = 0; j < list2.size(); ++j) {
                sb.append(" \"");
                sb.append(Base64.encodeToString((byte[]) list2.get(j), 0));
                sb.append("\"");
            }
            sb.append(" ]");
        }
        sb.append("}");
        // Appended after the closing brace, so the text ends "...}mCertificatesArray: 0".
        sb.append("mCertificatesArray: 0");
        return sb.toString();
    }
}
