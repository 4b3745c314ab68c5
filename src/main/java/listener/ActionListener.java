/*
 * Single-method callback, so a lambda can implement it; map keys and values are untyped Objects.
 */
package listener;

import java.util.Map;

/**
 * Receives an action key with its parameters; implementers take the map raw.
 */
public interface ActionListener {
    void onAction(String action, Map data);
}
