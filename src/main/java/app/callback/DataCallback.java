package app.callback;

/**
 * Position-based change and removal hooks, plus a separate finished notice.
 */
public interface DataCallback
{
	void onItemChanged(int position, Object item);

	void onItemRemoved(int position);

	void onFinished();
}
