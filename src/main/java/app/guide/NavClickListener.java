/*
 * Routes a click to one page swap. onClick switches on actionIndex, checks that the held fragment
 * is the host type that case expects, and asks that host to replace its shown page with a newly
 * built fragment. If the held fragment is null or of another type, the instanceof test fails and
 * the click does nothing. WelcomeFragment passes index 0 and SecondWelcomeFragment passes index 1,
 * each with the fragment found under id 2131231001. When that host is a TabsFragment, their next
 * buttons go from WelcomeFragment to SecondWelcomeFragment to CampaignFirstFragment.
 */
package app.guide;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The actionIndex picks the page to open. Indexes 0 to 2 replace the TabsFragment page with the
 * second, third or fourth welcome page. Indexes 3 to 9 show the PageContainerFragment pages 1 to 7,
 * and 10 to 14 the GuideTabsFragment pages 1 to 5. Any other value, negative ones included, shows
 * GuideBillingPageFragment.
 */
public final class NavClickListener implements View.OnClickListener {
    /**
     * Selects the branch taken in onClick and is fixed at construction.
     */
    public final int actionIndex;
    /**
     * Host whose replaceFragment is called. It may be null, because callers pass the result of
     * findFragmentById, which gives null when nothing is found.
     */
    public final Fragment fragment;

    public NavClickListener(Fragment fragment, int actionIndex) {
        this.actionIndex = actionIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each case copies the field into a local and returns after at most one replaceFragment
        // call, so no case falls through into the next.
        switch (actionIndex) {
            // Index 0 builds SecondWelcomeFragment; WelcomeFragment's next button sends this
            // index.
            case 0: {
                Fragment fragment = this.fragment;
                if (fragment instanceof TabsFragment) {
                    ((TabsFragment) fragment).replaceFragment(new SecondWelcomeFragment());
                }
                return;
            }
            // Index 1 builds CampaignFirstFragment; SecondWelcomeFragment's next button sends this
            // index.
            case 1: {
                Fragment fragment = this.fragment;
                if (fragment instanceof TabsFragment) {
                    ((TabsFragment) fragment).replaceFragment(new CampaignFirstFragment());
                }
                return;
            }
            case 2: {
                Fragment fragment = this.fragment;
                if (fragment instanceof TabsFragment) {
                    ((TabsFragment) fragment).replaceFragment(new CampaignSecondFragment());
                }
                return;
            }
            // Cases 3 to 9 need a PageContainerFragment host, so a TabsFragment host ignores them.
            case 3: {
                Fragment fragment = this.fragment;
                if (fragment instanceof PageContainerFragment) {
                    ((PageContainerFragment) fragment).replaceFragment(new CampaignFifthFragment());
                }
                return;
            }
            case 4: {
                Fragment fragment = this.fragment;
                if (fragment instanceof PageContainerFragment) {
                    ((PageContainerFragment) fragment).replaceFragment(new WelcomePageOne());
                }
                return;
            }
            case 5: {
                Fragment fragment = this.fragment;
                if (fragment instanceof PageContainerFragment) {
                    ((PageContainerFragment) fragment).replaceFragment(new WelcomePageTwo());
                }
                return;
            }
            case 6: {
                Fragment fragment = this.fragment;
                if (fragment instanceof PageContainerFragment) {
                    ((PageContainerFragment) fragment).replaceFragment(new WelcomePageThree());
                }
                return;
            }
            case 7: {
                Fragment fragment = this.fragment;
                if (fragment instanceof PageContainerFragment) {
                    ((PageContainerFragment) fragment).replaceFragment(new WelcomePageFour());
                }
                return;
            }
            case 8: {
                Fragment fragment = this.fragment;
                if (fragment instanceof PageContainerFragment) {
                    ((PageContainerFragment) fragment).replaceFragment(new IntroGuidePageFragment());
                }
                return;
            }
            case 9: {
                Fragment fragment = this.fragment;
                if (fragment instanceof PageContainerFragment) {
                    ((PageContainerFragment) fragment).replaceFragment(new CampaignThirdFragment());
                }
                return;
            }
            // Cases 10 to 14 need a GuideTabsFragment host.
            case 10: {
                Fragment fragment = this.fragment;
                if (fragment instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) fragment).replaceFragment(new GuideStepThreeFragment());
                }
                return;
            }
            case 11: {
                Fragment fragment = this.fragment;
                if (fragment instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) fragment).replaceFragment(new GuideStepFourFragment());
                }
                return;
            }
            case 12: {
                Fragment fragment = this.fragment;
                if (fragment instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) fragment).replaceFragment(new GuideStepFiveFragment());
                }
                return;
            }
            case 13: {
                Fragment fragment = this.fragment;
                if (fragment instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) fragment).replaceFragment(new GuideFirstPageFragment());
                }
                return;
            }
            case 14: {
                Fragment fragment = this.fragment;
                if (fragment instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) fragment).replaceFragment(new GuideThirdPageFragment());
                }
                return;
            }
            // Any index outside 0 to 14 lands here, but the page is still swapped only when the
            // host is a GuideTabsFragment. With a TabsFragment host, for example, index 15 does
            // nothing.
            default: {
                Fragment fragment = this.fragment;
                if (fragment instanceof GuideTabsFragment) {
                    ((GuideTabsFragment) fragment).replaceFragment(new GuideBillingPageFragment());
                }
                return;
            }
        }
    }
}
