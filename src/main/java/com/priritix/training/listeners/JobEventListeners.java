package com.priritix.training.listeners;

import com.priritix.training.model.NotificationData;

/**
 * This is a JobEventListeners interface, used setting listener for job events actions.
 *
 */

public interface JobEventListeners {
    /**
     * These mirror the job actions but work on NotificationData. Removal takes no position, and
     * viewing adds a local flag.
     */
    public void viewJobDetails(NotificationData nData,int index,int local);
    public void removeMyJob(int type,NotificationData nData);
    public void addIntoMyJobs(NotificationData nData);
    public void WhatsAppShareJobs(NotificationData nData);
    public void setJobAlert(NotificationData nData);
}
