package com.priritix.training.listeners;

import com.priritix.training.model.News;

/**
 * This is a JobListeners interface, used for notify when job action is performed.
 *
 */

public interface JobListeners {
    /**
     * Reports job list changes by type, share taps and an updated count.
     */
    public void noJobMoved(int type);
    public void WhatsAppShareClick(News nData);
    public void countUpdateListenr(int count);
}
