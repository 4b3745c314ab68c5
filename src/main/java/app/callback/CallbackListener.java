package app.callback;

/**
 * Three lifecycle hooks, plus an error hook taking title and message strings.
 */
public interface CallbackListener
{
	void onRequestStarted();

	void onStop2();

	void onFinish();

	void notifyError(String title, String message);
}
