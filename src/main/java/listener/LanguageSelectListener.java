/*
 * The interface fixes no format for the code; caller and implementer must agree on it.
 */
package listener;

/**
 * Receives the picked language code; a lambda can implement this single method.
 */
public interface LanguageSelectListener {
    void onLanguageSelected(String language);
}
