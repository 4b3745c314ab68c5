/*
 * Single-method callback, so a lambda can implement it; the implementer decides what each flag
 * opens.
 */
package listener;

/**
 * Receives the link flag of the my-page menu entry that was picked.
 */
public interface OnMyPageMenuSelectListener {
    void onMenuSelected(String linkFlag);
}
