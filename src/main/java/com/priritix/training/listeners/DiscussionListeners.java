/*
 * Callback passing a MyDiscussion and an int type to open it.
 */
package com.priritix.training.listeners;

import com.priritix.training.model.MyDiscussion;

public interface DiscussionListeners {

    public void moveToDiscussionActivity(MyDiscussion myDiscussion, int type);
}
