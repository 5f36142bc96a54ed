/*
 * A click handler that either closes the top fragment or opens the terms screen, depending on the
 * mode it was built with. Mode 0 pops the back stack; any other value replaces the
 * fragment_container content with a new TermsFragment.
 */
package app.startup;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.pelrono.gogakuplayer.R;

public final class FragmentClickListener implements View.OnClickListener
{
    public final int mode;
    public final FragmentManager fragmentManager;

    public FragmentClickListener(FragmentManager fragmentManager, int mode)
    {
        this.mode = mode;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                // Pop the back stack
                fragmentManager.popBackStack();
                break;
            default:
                // Show the terms of use
                final FragmentManager fm = fragmentManager;

                final FragmentTransaction transaction = fm.beginTransaction();

                // The back stack entry is what lets a later mode-0 click pop back to the fragment
                // being replaced.
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment_container, new TermsFragment(), null);

                try
                {
                    transaction.commit();
                }
                catch (final IllegalStateException e)
                {
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }
}
