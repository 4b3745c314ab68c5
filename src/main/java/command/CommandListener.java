/*
 * Callback type; the interface fixes no format for the command string.
 */
package command;

/**
 * Receives one command string; a lambda can implement this single method.
 */
public interface CommandListener {
    void onCommand(String command);
}
