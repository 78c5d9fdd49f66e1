/*
 * Adds to GKBackActivity one progress dialog per activity, created on the first show and reused
 * for every later message. It also adds a network check that simply passes to Utility.isOnline.
 */
package com.priritix.training;

import android.app.ProgressDialog;
import android.content.Context;

import com.priritix.training.utils.Utility;

/**
 * Base for the main screens: GKBackActivity's toolbar (the action bar right after setContentView)
 * and overflow menu, with a shared progress dialog.
 */
public class GKBaseActivity extends GKBackActivity {
    /**
     * Created lazily by the first showProgressDialog(true, ...) call and kept for the life of the
     * activity, so repeated shows update one dialog instead of stacking new ones.
     */
    private ProgressDialog mProgress;

    /**
     * A null msg shows "Please wait...".
     */
    public void showProgressDialog(boolean show, String msg) {
        try {
            if (show) {
                if (mProgress == null) {
                    mProgress = new ProgressDialog(this);
                    mProgress.setIndeterminate(false);
                    mProgress.setCancelable(true);
                    mProgress.setCanceledOnTouchOutside(false);
                }
                mProgress.setMessage(msg != null ? msg : "Please wait...");
                mProgress.show();
            } else if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline(Context context) {
        return Utility.isOnline(context);
    }
}
