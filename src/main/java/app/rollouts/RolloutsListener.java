package app.rollouts;

import androidx.annotation.O_2;

import com.google.firebase.remoteconfig.interop.rollouts.f_2;

/**
 * Implementations receive a rollout id along with the rollouts state object.
 */
public interface RolloutsListener {
    void onRolloutChanged(@O_2 String rolloutId, @O_2 f_2 rolloutsState);
}
