/*
 * Single-method callback, so a lambda can implement it; the string's meaning is set by the caller.
 */
package listener;

/**
 * Receives one string when the account changes.
 */
public interface OnAccountChangedListener {
    void onAccountChanged(String value);
}
