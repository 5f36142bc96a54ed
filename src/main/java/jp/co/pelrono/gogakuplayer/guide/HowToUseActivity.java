/*
 * Hosts one of three guide fragments inside a container view built in code, chosen by a tab tag
 * passed in the launching intent. onCreate validates the tag, maps it to a fragment and shows it
 * through showFragment, finishing the activity when no fragment can be chosen. onDestroy clears a
 * stored start-up flag.
 */
package jp.co.pelrono.gogakuplayer.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;

import app.base.BaseFragment;

import app.billing.sync.TabType;

import app.guide.TabsFragment;
import app.guide.PageContainerFragment;
import app.guide.GuideTabsFragment;

public class HowToUseActivity extends ActivityBase {

    /**
     * Clears the whole back stack by popping up to and including its first entry, then replaces
     * whatever is in the guide container with the given fragment, tagged with its class name.
     * commitAllowingStateLoss lets the swap go through even after state is saved, but the swap is
     * then not kept if that state is restored.
     */
    public final void showFragment(BaseFragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        ft.replace(R.id.guide_content, fragment, fragment.getClass().getName());
        ft.commitAllowingStateLoss();

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent returns without finishing or setting a content view.
        if (intent == null) return;

        String tabId = intent.getStringExtra("tabid");
        if (TextUtils.isEmpty(tabId)) {
            finish();
            return;
        }

        Resources res = getResources();

        RelativeLayout relativeLayout = new RelativeLayout(context);
        this.setContentView(relativeLayout);

        RelativeLayout alignParentTop = new RelativeLayout(context);
        // The container gets the resource id that showFragment targets, so it must be added before
        // showFragment runs.
        alignParentTop.setId(R.id.guide_content);
        relativeLayout.addView(alignParentTop);


        TabType tab = null;
        // Looks for the tab whose tag equals the extra exactly; an unknown tag leaves tab null and
        // the activity finishes.
        for (TabType t : TabType.values()) {
            if (tabId.equals(t.tag)) {
                tab = t;
                break;
            }
        }
        if (tab == null) {
            finish();
            return;
        }

        BaseFragment fragment = null;
        // The choice goes by enum position, not by tag: positions 0, 1 and 2 each get their own
        // fragment, and any later position leaves fragment null and finishes the activity.
        switch (tab.ordinal()) {
            case 0:

                fragment = new TabsFragment();

                break;
            case 1:

                fragment = new GuideTabsFragment();

                break;
            case 2:

                fragment = new PageContainerFragment();

                break;
        }
        if (fragment == null) {
            finish();
            return;
        }

        showFragment(fragment);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The guide has been shown, so the first start-up flag is cleared.
        u0_2.A(context).edit().putBoolean("first_start_up_key", false).commit();

    }


}
