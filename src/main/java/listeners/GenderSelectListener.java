/*
 * Single-method callback, so a lambda can implement it; the interface fixes no format for either
 * string.
 */
package listeners;

/**
 * Receives the picked gender as two strings.
 */
public interface GenderSelectListener {
    void onGenderSelected(String code, String name);
}
