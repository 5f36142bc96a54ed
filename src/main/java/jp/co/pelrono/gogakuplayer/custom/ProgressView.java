/*
 * Base view that gives the seek bars helpers to turn colour strings, dp counts and dimension
 * attribute text into integers, using this view's resources and display density.
 */
package jp.co.pelrono.gogakuplayer.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int parseColor(String value) {
        if (value.indexOf("@color/") == 0) {
            int colorId = getContext().getResources().getIdentifier(
                    value.replace("@color/", ""),
                    "color",
                    getContext().getPackageName()
            );
            return getContext().getResources().getColor(colorId);
        }
        return Color.parseColor(value);
    }

    /**
     * Truncates toward zero. For example, 15dp at density 1.5 gives 22.
     */
    public final int dpToPixels(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * The dip, dp and sp suffixes are all multiplied by density. For example, 10dp at density 2
     * gives 20, a bare integer is returned unchanged, and unparseable plain text gives 0.
     */
    public final int parseDimension(String val) {
        float density = getContext().getResources().getDisplayMetrics().density;
        if (val.indexOf("dip") >= 0)
            return (int) (Float.valueOf(val.replace("dip", "")) * density);
        else if (val.indexOf("dp") >= 0)
            return (int) (Float.valueOf(val.replace("dp", "")) * density);
        else if (val.indexOf("sp") >= 0)
            return (int) (Float.valueOf(val.replace("sp", "")) * density);
        else {
            try {
                return Integer.valueOf(val);
            } catch (Exception ex) {
                return 0;
            }
        }
    }
}
