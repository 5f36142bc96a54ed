/*
 * Gives NavigationBarView's item-reselected callback its own name and adds no methods.
 */
package app.navbar;

import com.google.android.material.navigation.NavigationBarView;

public interface NavBarHost extends NavigationBarView.OnItemReselectedListener {
}
