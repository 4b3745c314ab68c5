/*
 * Single-method callback that hands one String value to a listener.
 */
package app.callback;

public interface TextCallback
{
	void onText(String text);
}
