/*
 * Two callbacks, each receiving only the position of a list item.
 */
package com.priritix.training.listeners;

public interface PurchaseListeners {
    public void selectedListeners(int itemPosition);
    public void refreshListeners(int itemPosition);
}
