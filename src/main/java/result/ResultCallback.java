/*
 * A callback through which an operation hands back one int outcome.
 */
package result;

/**
 * Receives one int result; a lambda can implement this single method.
 */
public interface ResultCallback {
    void onResult(int result);
}
