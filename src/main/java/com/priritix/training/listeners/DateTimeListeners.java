package com.priritix.training.listeners;

/**
 * This is a DateTimeListeners interface, used for setting start and end times.
 *
 */

public interface DateTimeListeners {

    /**
     * Hours and minutes arrive as separate ints for each end of the range.
     */
    public void setStartTime(int hours, int mins);

    public void setEndTime(int hours, int mins);

    public void setCancelled(boolean isCancelled);
}
