/*
 * Saves and restores one object per key as a Java-serialized file in the app's private internal
 * storage. readObject returns what writeObject last stored under the same key, and the caller must
 * cast the result.
 */
package com.priritix.training.config;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class InternalStorage {
    private InternalStorage(){

    }
    /**
     * Overwrites any existing file with that key. The object and everything it references must be
     * Serializable, or an exception propagates.
     */
    public static void writeObject(Context context, String key, Object object) throws IOException {
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.close();
        fos.close();
    }

    public static Object readObject(Context context, String key) throws IOException,
            ClassNotFoundException {
        // Throws FileNotFoundException, an IOException, when nothing has been written under the
        // key.
        FileInputStream fis = context.openFileInput(key);
        ObjectInputStream ois = new ObjectInputStream(fis);
        return ois.readObject();
    }
}
