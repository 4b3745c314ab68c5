/*
 * Single-method callback, so a lambda fits; implementers cast item to their list's type.
 */
package listener;

/**
 * Receives the clicked item; the item type depends on the list.
 */
public interface ItemClickListener {
    void onItemClick(Object item);
}
