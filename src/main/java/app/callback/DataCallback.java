package app.callback;

/**
 * Change and removal hooks keyed by action type and register type, plus a separate finished
 * notice.
 */
public interface DataCallback
{
	void onItemChanged(int actionType, Object item);

	void onItemRemoved(int registerType);

	void onFinished();
}
