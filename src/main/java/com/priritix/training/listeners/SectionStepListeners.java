/*
 * Single callback carrying a section id and a position for refreshing.
 */
package com.priritix.training.listeners;

public interface SectionStepListeners {
    public void refreshData(int sectionId, int pos);
}
