/*
 * Single-method callback, so a lambda fits; the four flags always arrive together, in parameter
 * order.
 */
package listeners;

/**
 * Receives the four agreement checks when the terms sheet is confirmed.
 */
public interface OnAgreementListener {
    void onAgreed(boolean useAgreement, boolean infoAgreement, boolean infoSelectAgreement, boolean eventAgreement);
}
