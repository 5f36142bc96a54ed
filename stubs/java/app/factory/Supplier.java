/* Stand-in for the Dagger Factory that the copied library classes implement: a Provider. */
package app.factory;

import javax.inject.Provider;

public interface Supplier extends Provider {
}
