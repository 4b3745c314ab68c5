package app.callback;

/**
 * Three lifecycle hooks, plus an error hook taking message and details strings.
 */
public interface CallbackListener
{
	void onRequestStarted();

	void onStop2();

	void onFinish();

	void notifyError(String message, String details);
}
