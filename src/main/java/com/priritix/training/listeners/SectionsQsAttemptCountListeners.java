/*
 * Single callback passing an int title value and an int attempt value.
 */
package com.priritix.training.listeners;

public interface SectionsQsAttemptCountListeners {
    public void getTitleUpdate(int titleInt,int isAttempt);
}
