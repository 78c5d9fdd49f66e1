/*
 * Builds a request id by MD5-hashing the device's Android ID, the current nanoTime and a random
 * UUID, and returns the digest as lowercase hex. getNewRequestId supplies the seed, and getMd5Hash
 * does the hashing.
 */
package com.priritix.training.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class RequestGenerator
{
    public static String getNewRequestId(Context context)
    {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.d("android-id", android_id);

        String timeStamp = System.nanoTime() + "";

        // The random UUID makes the seed differ even when two calls read the same nanoTime.
        String seed = android_id + timeStamp + UUID.randomUUID().toString();

        return RequestGenerator.getMd5Hash(seed);
    }

    public static String getMd5Hash(String input)
    {

        String md5 = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset.
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
            {
                // The 0xFF mask turns a negative byte such as -1 into 255, giving "ff", and the
                // loop pads a single digit, so byte 10 gives "0a" and the result is always 32
                // characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            md5 = hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            // When MD5 is not available, the error is logged and the method returns null.
            Log.e("MD5", e.getLocalizedMessage());
        }
        return md5;
    }
}
