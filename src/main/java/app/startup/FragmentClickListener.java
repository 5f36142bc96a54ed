package app.startup;

import android.view.View;

import androidx.fragment.app.W_2;
import androidx.fragment.app.X_2;
import androidx.fragment.app.a_2;

import jp.co.pelrono.gogakuplayer.R;

/**
 * One listener class serves two buttons: mode 0 is used by the close button in TermsFragment, and
 * any other value by the terms link in AgreementFragment.
 */
public final class FragmentClickListener implements View.OnClickListener
{
    public final int mode;
    public final X_2 fragmentManager;

    public FragmentClickListener(X_2 fragmentManager, int mode)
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
                final W_2 fsm = new W_2(fragmentManager, null, -1, 0);
                fragmentManager.v(fsm, false);
                break;
            default:
                // Show the terms of use
                final X_2 fm = fragmentManager;

                final a_2 transaction = new a_2(fm);

                transaction.c();
                transaction.e(R.id.fragment_container, new TermsFragment(), null);

                try
                {
                    // If the call with false throws IllegalStateException, it is retried once with
                    // true. A second exception leaves onClick.
                    transaction.g(false);
                }
                catch (final IllegalStateException e)
                {
                    transaction.g(true);
                }
                break;
        }
    }
}
