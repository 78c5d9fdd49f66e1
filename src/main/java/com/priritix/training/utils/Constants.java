/*
 * Holds values shared across the app: the web service address, request parameters, a feature flag,
 * request codes for picking images, and user-facing error messages.
 */
package com.priritix.training.utils;

public class Constants {

    public static final String WS_GET_APPLICATION_URL = "https://app-link.example/get";

    /**
     * Fields without final, such as this one, isEnable and the two messages, can be reassigned at
     * runtime from anywhere in the app.
     */
    public static String DEVICE_TYPE = "5";
    public static String APP_FEATURES_TYPE = "1,2,3,4,5,6,7";

    public static boolean isEnable = false;

    public static final int GALLERY_CLICK = 2;
    public static final int CAMERA_CLICK = 1;

    public static String GENERAL_MESSAGE = "Something wrong. Please try later.";
    public static String NETWORK_FAIl_MESSAGE = "Network failed. Please try again.";
}
