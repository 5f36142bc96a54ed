package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public abstract class RippleUtils {
  public static final String TAG = RippleUtils.class.getSimpleName();

  public static final int[] statePressed = new int[] {android.R.attr.state_pressed};
  public static final int[] stateFocused = new int[] {android.R.attr.state_focused};
  public static final int[] stateSelectedPressed = new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
  public static final int[] stateSelected = new int[] {android.R.attr.state_selected};
  public static final int[] stateEnabledPressed = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  public static ColorStateList createRippleColorStateList(ColorStateList baseColorStateList) {

    // ColorStateList returns the first entry whose state set matches, and StateSet.NOTHING matches
    // any state, so the default entry must stay last.
    int[][] tempRippleStateArray = new int[3][];
    int[] tempRippleColorArray = new int[3];
    int i = 0;

    // StateList for selected state.
    tempRippleStateArray[i] = stateSelected;
    // The selected entry takes its colour from the selected and pressed state of the base list.
    tempRippleColorArray[i] = getRippleColorForState(baseColorStateList, stateSelectedPressed);
    i++;

    // StateList for focused state.
    tempRippleStateArray[i] = stateFocused;
    tempRippleColorArray[i] = getRippleColorForState(baseColorStateList, stateFocused);
    i++;

    // StateList for default state.
    tempRippleStateArray[i] = StateSet.NOTHING;
    // The default entry uses the pressed colour, so a ripple shown with no other matching state
    // gets the pressed tint.
    tempRippleColorArray[i] = getRippleColorForState(baseColorStateList, statePressed);
    i++;

    return new ColorStateList(tempRippleStateArray, tempRippleColorArray);
  }

  /**
   * Returns the color of a base ColorStateList for the given states with its alpha doubled,
   * capped at 255.
   *
   * @param baseColorStateList base ColorStateList to modify
   * @param stateSet the stateSet to modify, this can have multiple states.
   * @return the modified color int based its current state.
   */
  public static int getRippleColorForState(ColorStateList baseColorStateList, int[] stateSet) {

    // A null base gives transparent, whose alpha of 0 stays 0 when doubled.
    int defaultColor =
        baseColorStateList != null
            ? baseColorStateList.getColorForState(stateSet, baseColorStateList.getDefaultColor())
            : Color.TRANSPARENT;
    int alpha = Color.alpha(defaultColor);

    // For example, alpha 100 becomes 200, and alpha 200 would be 400, so it is capped at 255.
    return ColorUtils.setAlphaComponent(defaultColor, Math.min(alpha * 2, 255));
  }

  /**
   * Warns on SDK_INT 27 (O_MR1) and below when the default color is transparent while the
   * enabled and pressed color is not.
   */
  public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
    if (rippleColor != null) {
      // Only SDK 27 and below are checked, and the method only logs. The same list is returned
      // whether or not the warning fires.
      if (Build.VERSION.SDK_INT <= 27
          && Color.alpha(rippleColor.getDefaultColor()) == 0
          && Color.alpha(rippleColor.getColorForState(stateEnabledPressed, 0)) != 0) {
        Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish"
            + " ripple animations.");
      }
      return rippleColor;
    }
    // If the color doesn't exist, return Color.TRANSPARENT which has the value 0.
    return ColorStateList.valueOf(0);
  }

  /**
   * True only when state_enabled and at least one of focused, pressed or hovered are present, in
   * any order. An empty array gives false.
   */
  public static boolean hasEnabledAndActiveState(int[] stateSet) {
    boolean hasEnabledState = false;
    boolean hasActiveState = false;

    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        hasEnabledState = true;
      } else if (state == android.R.attr.state_focused
          || state == android.R.attr.state_pressed
          || state == android.R.attr.state_hovered) {
        hasActiveState = true;
      }
    }
    return hasEnabledState && hasActiveState;
  }
}
