package provider;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Makes the first fragment of a tab; travels in the arguments as a Serializable.
 */
public interface FragmentProvider extends Serializable {

    Fragment createFragment();
}
