/* Stand-in: the view type that the copied transition branch of DispatchTask moves from. */
package app.ui.transition;

public interface TransitionTarget {
}
