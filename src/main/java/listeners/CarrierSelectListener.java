/*
 * Nothing here ties code to name; the caller passes a matching pair.
 */
package listeners;

/**
 * Receives the picked carrier's code and name; a lambda can implement this single method.
 */
public interface CarrierSelectListener {
    void onCarrierSelected(int code, String name);
}
