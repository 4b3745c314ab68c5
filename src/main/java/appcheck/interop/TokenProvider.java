package appcheck.interop;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import appcheck.AppCheckToken;

/**
 * Common interface for a token interop provider.
 */
public interface TokenProvider {

  /**
   * Gets an App Check token.
   *
   * @param forceRefresh whether to force a refresh.
   * @return the token task.
   */
  @NonNull
  Task<AppCheckToken> getToken(boolean forceRefresh);

  /**
   * Adds a new listener for App Check token updates.
   *
   * @param listener The listener that receives the update.
   */
  void addListener(@NonNull InteropListener listener);

  /**
   * Removes a listener for App Check token updates.
   *
   * @param listener The listener that receives the update.
   */
  void removeListener(@NonNull InteropListener listener);
}
