/*
 * Callback that carries one boolean visibility flag when visibility changes.
 */
package app.callback;

public interface VisibilityCallback
{
	void onVisibilityChanged(boolean visible);
}
