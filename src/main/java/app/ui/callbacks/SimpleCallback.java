/*
 * Declares a single no-argument action that is run through execute().
 */
package app.ui.callbacks;

public interface SimpleCallback {
	void execute();
}
