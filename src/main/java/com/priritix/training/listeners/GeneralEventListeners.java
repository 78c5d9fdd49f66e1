package com.priritix.training.listeners;

import android.os.Bundle;

/**
 * This is a GeneralEventListeners interface, used for notify dialog actions.
 *
 */

public interface GeneralEventListeners {

    /**
     * calledBy identifies the source. Only the ok path carries a Bundle.
     */
    public void okListener(int calledBy, Bundle bundle);

    public void cancelListener(int calledBy);
}
