package app.callback;

/**
 * Callbacks for one selectable input row: the row's position when it is selected, the current
 * text after each edit, and the done action.
 */
public interface ProgressCallback
{
	void onDone();

	void onItemSelected(int position);

	void onTextChanged(String text);
}
