package com.priritix.training.listeners;

import com.priritix.training.model.News;

/**
 * This is a JobActionListeners interface, used for notify actions when doing any event on jobs.
 *
 */

public interface JobActionListeners {
    /**
     * Each callback receives the News item it acts on. removeMyJob also gets a type and list
     * position, and jobSavedAlert takes nothing.
     */
    public void selectDateForAlarm(News nData);
    public void viewJobDetails(News nData,int index);
    public void removeMyJob(int type,News nData,int position);
    public void addIntoMyJobs(News nData);
    public void WhatsAppShareJobs(News nData);
    public void startDiscussion(News nData);
    public void setJobAlert(News nData);
    public void jobSavedAlert();
}
