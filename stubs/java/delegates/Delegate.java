/* Stand-in for a library type that ContentAdapter only stores and casts. */
package delegates;

public interface Delegate {
}
