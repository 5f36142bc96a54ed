package app.guide;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The actionIndex picks the page to open. Indexes 0 to 2 replace the TabsFragment page with the
 * second, third or fourth welcome page. Indexes 3 to 9 show SecondTabsFragment pages 1 to 7, and
 * 10 to 14 show ThirdTabsFragment pages 1 to 5. Any other value, negative ones included, shows
 * ThirdTabsPage6Fragment.
 */
public final class NavClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Fragment fragment;

    public NavClickListener(Fragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each click builds a fresh page instance. When the fragment is null or not the host type
        // an index expects, the click does nothing.
        switch (actionIndex) {
            case 0: {
                Fragment fragment = this.fragment;
                if (fragment instanceof TabsFragment) {
                    ((TabsFragment) fragment).replaceFragment(new SecondWelcomeFragment());
                }
                return;
            }
            case 1: {
                Fragment fragment = this.fragment;
                if (fragment instanceof TabsFragment) {
                    ((TabsFragment) fragment).replaceFragment(new ThirdWelcomeFragment());
                }
                return;
            }
            case 2: {
                Fragment fragment = this.fragment;
                if (fragment instanceof TabsFragment) {
                    ((TabsFragment) fragment).replaceFragment(new FourthWelcomeFragment());
                }
                return;
            }
            case 3: {
                Fragment fragment = this.fragment;
                if (fragment instanceof SecondTabsFragment) {
                    ((SecondTabsFragment) fragment).showPage(new SecondTabsPage1Fragment());
                }
                return;
            }
            case 4: {
                Fragment fragment = this.fragment;
                if (fragment instanceof SecondTabsFragment) {
                    ((SecondTabsFragment) fragment).showPage(new SecondTabsPage2Fragment());
                }
                return;
            }
            case 5: {
                Fragment fragment = this.fragment;
                if (fragment instanceof SecondTabsFragment) {
                    ((SecondTabsFragment) fragment).showPage(new SecondTabsPage3Fragment());
                }
                return;
            }
            case 6: {
                Fragment fragment = this.fragment;
                if (fragment instanceof SecondTabsFragment) {
                    ((SecondTabsFragment) fragment).showPage(new SecondTabsPage4Fragment());
                }
                return;
            }
            case 7: {
                Fragment fragment = this.fragment;
                if (fragment instanceof SecondTabsFragment) {
                    ((SecondTabsFragment) fragment).showPage(new SecondTabsPage5Fragment());
                }
                return;
            }
            case 8: {
                Fragment fragment = this.fragment;
                if (fragment instanceof SecondTabsFragment) {
                    ((SecondTabsFragment) fragment).showPage(new SecondTabsPage6Fragment());
                }
                return;
            }
            case 9: {
                Fragment fragment = this.fragment;
                if (fragment instanceof SecondTabsFragment) {
                    ((SecondTabsFragment) fragment).showPage(new SecondTabsPage7Fragment());
                }
                return;
            }
            case 10: {
                Fragment fragment = this.fragment;
                if (fragment instanceof ThirdTabsFragment) {
                    ((ThirdTabsFragment) fragment).showPage(new ThirdTabsPage1Fragment());
                }
                return;
            }
            case 11: {
                Fragment fragment = this.fragment;
                if (fragment instanceof ThirdTabsFragment) {
                    ((ThirdTabsFragment) fragment).showPage(new ThirdTabsPage2Fragment());
                }
                return;
            }
            case 12: {
                Fragment fragment = this.fragment;
                if (fragment instanceof ThirdTabsFragment) {
                    ((ThirdTabsFragment) fragment).showPage(new ThirdTabsPage3Fragment());
                }
                return;
            }
            case 13: {
                Fragment fragment = this.fragment;
                if (fragment instanceof ThirdTabsFragment) {
                    ((ThirdTabsFragment) fragment).showPage(new ThirdTabsPage4Fragment());
                }
                return;
            }
            case 14: {
                Fragment fragment = this.fragment;
                if (fragment instanceof ThirdTabsFragment) {
                    ((ThirdTabsFragment) fragment).showPage(new ThirdTabsPage5Fragment());
                }
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                if (fragment instanceof ThirdTabsFragment) {
                    ((ThirdTabsFragment) fragment).showPage(new ThirdTabsPage6Fragment());
                }
                return;
            }
        }
    }
}
