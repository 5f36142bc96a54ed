/*
 * Hosts one child fragment inside a full-size RelativeLayout built in code. onCreateView gives
 * that layout the id 2131231140. onActivityCreated builds the child from a FragmentProvider passed
 * in the arguments and places it under that id. refresh passes the call on to whatever fragment
 * currently occupies that id.
 */
package app.playlist2;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;
import provider.FragmentProvider;

public class MusicRootFragment extends BaseFragment {
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The arguments must hold a FragmentProvider under "music_root_fragment". A new child is
        // built on every call, even when the check below leaves it unused.
        Fragment rootFragment = ((FragmentProvider) getArguments().getSerializable("music_root_fragment")).createFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Only attach the root fragment once; it survives recreation in the child manager
        if (childFragmentManager.findFragmentById(2131231140) == null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // The id must match the one given to the layout in onCreateView, or the transaction
            // finds no container.
            transaction.replace(2131231140, rootFragment, (String) null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Resources resources = getResources();
        if (resources == null) {
            // With no resources, no container view exists for the child.
            return null;
        }
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(2131231140);
        relativeLayout.setBackgroundColor(resources.getColor(2131034987));
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return relativeLayout;
    }

    @Override
    public final void refresh() {
        Fragment childFragment;
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager == null) {
            childFragment = null;
        } else {
            childFragment = childFragmentManager.findFragmentById(2131231140);
        }
        // Children that are not BaseFragment instances are skipped, since only BaseFragment offers
        // refresh.
        if (childFragment != null && (childFragment instanceof BaseFragment)) {
            ((BaseFragment) childFragment).refresh();
        }
    }
}
