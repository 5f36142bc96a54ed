/*
 * Hosts one tab as a container fragment with its own child back stack. onCreateView builds a
 * full-size layout with the id content_tab_fragment, and onActivityCreated places the tab's root
 * fragment in it once. replaceFragment pushes further screens onto the child back stack, and
 * handleBackPressed lets the visible child handle back before popping that stack.
 * getCurrentFragment returns whatever fragment currently fills the container.
 */
package app.billing.sync;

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
import jp.co.pelrono.gogakuplayer.R;

public class RootTabFragment extends BaseFragment
{
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root_fragment argument must hold a TabType; if the arguments or that entry are
        // missing, this throws a NullPointerException.
        final Fragment rootFragment = ((TabType)this.getArguments().getSerializable("root_fragment")).createFragment();
        final FragmentManager childFragmentManager = this.getChildFragmentManager();
        // Skipping when a child is already present avoids stacking a second root after
        // re-creation, when the child manager has restored its fragments.
        if (childFragmentManager.findFragmentById(R.id.content_tab_fragment) == null) {
            final FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.content_tab_fragment, rootFragment, null);
            // commitAllowingStateLoss allows the commit even after state has been saved, at the
            // cost of losing this change if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Resources resources = this.getResources();
        // Without resources no view is created and null is returned.
        if (resources == null) {
            return (View)null;
        }
        final RelativeLayout relativeLayout = new RelativeLayout(this.context);
        // This id must match the container id that every transaction and lookup below uses.
        relativeLayout.setId(R.id.content_tab_fragment);
        relativeLayout.setBackgroundColor(resources.getColor(R.color.tab_background));
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return (View)relativeLayout;
    }

    public final void replaceFragment(final Fragment fragment) {
        try {
            final FragmentManager childFragmentManager = this.getChildFragmentManager();
            final FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // The transaction goes on the back stack so handleBackPressed can pop back to the
            // previous screen; the fragment's class name serves as its tag.
            transaction.addToBackStack(null);
            transaction.replace(R.id.content_tab_fragment, fragment, fragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        }
        catch (Exception ex) {}
    }

    public final Fragment getCurrentFragment() {
        final FragmentManager childFragmentManager = this.getChildFragmentManager();
        if (childFragmentManager == null) {
            return null;
        }
        return childFragmentManager.findFragmentById(R.id.content_tab_fragment);
    }

    public final boolean handleBackPressed() {
        try {
            final FragmentManager childFragmentManager = this.getChildFragmentManager();
            if (childFragmentManager != null) {
                final Fragment current = childFragmentManager.findFragmentById(R.id.content_tab_fragment);
                if (current != null && current instanceof BaseFragment) {
                    // A child that reports it has consumed back stops the pop.
                    if (((BaseFragment) current).handleBack()) {
                        return true;
                    }
                }
            }
            // popBackStackImmediate returns false on an empty stack, so the caller can treat back
            // as unhandled; an IllegalStateException, such as one raised after state is saved, is
            // also returned as false.
            return childFragmentManager.popBackStackImmediate();
        }
        catch (IllegalStateException ex) {
            return false;
        }
    }
}
