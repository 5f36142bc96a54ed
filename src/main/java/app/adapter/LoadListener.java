/*
 * Single-method callback through which a CategoryResult is delivered.
 */
package app.adapter;

public interface LoadListener {
	void onLoaded(CategoryResult result);
}
