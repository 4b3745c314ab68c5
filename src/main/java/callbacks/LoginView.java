/*
 * Callbacks a screen implements so request code can switch its loading state, reset it and show a
 * titled message.
 */
package callbacks;

/**
 * Screen hooks for a request in progress.
 */
public interface LoginView {
    void onLoadingStarted();

    void onLoadingFinished();

    void onReset();

    void showMessage(String title, String message);
}
