/* Stand-in for a library type that ContentAdapter takes and casts to Delegate. */
package wrappers;

public interface Wrapper {
}
