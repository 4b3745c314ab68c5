package appcheck.interop;

import androidx.annotation.NonNull;

import appcheck.AppCheckToken;

/**
 * Listener interface for App Check token changes.
 */
public interface InteropListener {

  /**
   * Called when the App Check token changes.
   *
   * @param result the new token.
   */
  void onTokenChanged(@NonNull AppCheckToken result);
}
