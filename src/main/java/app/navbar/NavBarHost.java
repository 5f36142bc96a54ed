package app.navbar;

import com.google.android.material.navigation.k_2;

/**
 * Adds no members; it only gives the extended interface a name in this package.
 */
public interface NavBarHost extends k_2 {
}
