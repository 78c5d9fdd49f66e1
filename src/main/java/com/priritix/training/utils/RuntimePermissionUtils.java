/*
 * Wraps the support library's runtime permission calls: checking one permission, and requesting
 * one or several permissions under a request code. The request code comes back in the activity's
 * permission-result callback, so the caller can tell which request the answer belongs to.
 */
package com.priritix.training.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RuntimePermissionUtils {
    /**
     * All ten codes, 201 through 210, are distinct, so a result never matches two requests.
     */
    public static final int REQUEST_READ_CONTACTS = 201;
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 202;
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 203;
    public static final int REQUEST_CAMERA = 204;
    public static final int REQUEST_ACCESS_FINE_LOCATION = 205;
    public static final int REQ_READ_EXTERNAL_STORAGE = 206;
    public static final int REQ_WRITE_EXTERNAL_STORAGE = 207;
    public static final int READ_PHONE_STATE = 208;
    public static final int REQ_ACCESS_FINE_LOCATION = 209;
    public static final int REQ_CAMERA_CLICK = 210;

    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestForPermission(Activity context, String permission,
                                            int requestCode) {
        // The single permission goes in a one-element array, and the result arrives later through
        // onRequestPermissionsResult, not as a return value.
        ActivityCompat.requestPermissions(context, new String[]{permission},
                requestCode);
    }

    public static void requestForPermission(Activity context, String[] permission,
                                            int requestCode) {
        ActivityCompat.requestPermissions(context, permission,
                requestCode);
    }
}
