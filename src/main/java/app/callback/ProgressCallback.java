package app.callback;

/**
 * Progress as ints, plus separate completion and failure hooks carrying error text.
 */
public interface ProgressCallback
{
	void onComplete();

	void onProgress(int progress);

	void onFailure(String error);
}
