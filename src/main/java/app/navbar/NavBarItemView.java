/*
 * A navigation bar item whose base class takes its layout and default margin from the two resource
 * ids returned here.
 */
package app.navbar;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

public final class NavBarItemView extends NavigationBarItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return 2131099773;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131427365;
    }

    public NavBarItemView(Context context) {
        super(context);
    }
}
