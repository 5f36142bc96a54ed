/*
 * Static, stateless helpers; many public methods are second names that delegate to one
 * implementation, for example styleTitle and styleText both call setupTextView, and build and
 * joinAll both call buildKey. The tab helpers pass an index through guideTab, which maps 1 to 5
 * onto GUIDE_TABS and throws for anything else, then derive view ids, backgrounds or labels from
 * it.
 */
package app.task2;

import android.content.res.Resources;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.billing.sync.TabType;

/**
 * Shared static helpers: the guide pages' view set-up, the guide tabs (index 1 to 5, in the main tab
 * bar's order), preference-key building, the music sort type and two small map helpers.
 */
public final class PrefKeys {
    /**
     * Index i is stored at i - 1: index 1 is LIB, 3 is PLAY_LIST and 5 is SETTINGS.
     */
    private static final TabType[] GUIDE_TABS = {TabType.LIB, TabType.STORE, TabType.PLAY_LIST, TabType.MUSIC, TabType.SETTINGS};

    private PrefKeys() {
    }

    /**
     * Sets the view id, the text from a string resource and the color resolved from a color
     * resource.
     */
    public static void setupTextView(TextView textView, int viewId, Resources res, int textRes, int colorRes) {
        textView.setId(viewId);
        textView.setText(textRes);
        textView.setTextColor(res.getColor(colorRes));
    }

    public static void styleTitle(TextView textView, int viewId, Resources res, int textRes, int colorRes) {
        setupTextView(textView, viewId, res, textRes, colorRes);
    }

    public static void styleText(TextView textView, int viewId, Resources res, int textRes, int colorRes) {
        setupTextView(textView, viewId, res, textRes, colorRes);
    }

    /**
     * Sets orientation and gravity on layout as a side effect and returns new, unattached params
     * of the given size; the caller still has to apply them.
     */
    public static LinearLayout.LayoutParams createLinearParams(LinearLayout layout, int orientation, int gravity, int width, int height) {
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createLinearLayoutParams(LinearLayout layout, int orientation, int gravity, int width, int height) {
        return createLinearParams(layout, orientation, gravity, width, height);
    }

    /**
     * Applies params to layout, then returns fresh RelativeLayout params with one rule, for use
     * inside a RelativeLayout parent.
     */
    public static RelativeLayout.LayoutParams createRelativeParams(LinearLayout layout, LinearLayout.LayoutParams params, int width, int height, int rule) {
        layout.setLayoutParams(params);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
        relativeParams.addRule(rule);
        return relativeParams;
    }

    public static RelativeLayout.LayoutParams createRelativeLayoutParams(LinearLayout layout, LinearLayout.LayoutParams params, int width, int height, int rule) {
        return createRelativeParams(layout, params, width, height, rule);
    }

    public static void applyTextStyle(Button button, int unit, int size, Resources res, int colorRes) {
        button.setTextSize(unit, size);
        // A color state list lets the text color follow the button's states, such as pressed or
        // disabled.
        button.setTextColor(res.getColorStateList(colorRes));
    }

    public static void styleButton(Button button, int unit, int size, Resources res, int colorRes) {
        applyTextStyle(button, unit, size, res, colorRes);
    }

    public static void styleButtonText(Button button, int unit, int size, Resources res, int colorRes) {
        applyTextStyle(button, unit, size, res, colorRes);
    }

    /** The tab of index 1 has view id 1 (WelcomeFragment looks it up as findViewById(1)). */
    public static int tabId(int index) {
        // Called only so that an invalid index throws; the id is the index itself.
        guideTab(index);
        return index;
    }

    public static int tabIndicatorId(int index) {
        // Example: index 2 gives tab id 2, indicator id 12 and overlay id 22.
        return tabId(index) + 10;
    }

    public static int indicatorId(int index) {
        return tabIndicatorId(index);
    }

    public static int tabOverlayId(int index) {
        return tabId(index) + 20;
    }

    public static int tabBackground(int index) {
        // Background resource of the tab's TabType; tabIconRes returns this same value.
        return guideTab(index).backgroundRes;
    }

    public static int tabIconRes(int index) {
        return tabBackground(index);
    }

    public static int tabTitle(int index) {
        return guideTab(index).label;
    }

    public static int tabLabel(int index) {
        return tabTitle(index);
    }

    private static TabType guideTab(int index) {
        if (index == 0) {
            // throw null raises a NullPointerException, so index 0 fails here; indices below 0 or
            // above 5 fail on the array access instead.
            throw null;
        }
        return GUIDE_TABS[index - 1];
    }

    public static String buildKey(String a, String b, String c, String d, String e) {
        // Plain concatenation with no separator, and a null part becomes the text null. Example:
        // "x", "_", "y", "" and "" give "x_y".
        return a + b + c + d + e;
    }

    public static String build(String a, String b, String c, String d, String e) {
        return buildKey(a, b, c, d, e);
    }

    public static String joinAll(String a, String b, String c, String d, String e) {
        return buildKey(a, b, c, d, e);
    }

    public static String keyFor(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b) {
        return keyFor(a, b);
    }

    public static StringBuilder toStringBuilder(String s) {
        return new StringBuilder(s);
    }

    /** Sort types 1 (title), 2 (artist) and 3 (custom) keep their number. */
    public static int indexOf(int sortType) {
        if (sortType == 0) {
            // Sort type 0 throws a NullPointerException; every other value, even one outside 1 to
            // 3, is returned unchanged.
            throw null;
        }
        return sortType;
    }

    public static int toPrefValue(int sortType) {
        return indexOf(sortType);
    }

    /**
     * A mutable map holding one entry keyed by a class.
     */
    public static HashMap newMap(Class key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static Map frozenCopy(HashMap map) {
        // Copying first means later changes to map do not show through, and the wrapper rejects
        // changes with UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static RuntimeException unsupportedValue(Object value) {
        // Returns the exception without throwing it; the caller throws it.
        return new UnsupportedOperationException("Cannot encode " + value);
    }
}
