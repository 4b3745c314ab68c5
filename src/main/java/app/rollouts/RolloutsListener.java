/*
 * Callback that receives a rollout id together with its rollouts state, both declared non-null.
 */
package app.rollouts;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

public interface RolloutsListener {
    void onRolloutChanged(@NonNull String rolloutId, @NonNull RolloutsState rolloutsState);
}
