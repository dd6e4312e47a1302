// Stand-in for the private support library com.android.support.jhf: keeps a serializable object
// in a private file.
package com.android.support.jhf.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableObject {

    /** Writes object to the private file named key. */
    public static void saveObject(Context context, Object object, String key) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the object written under key, or null if there is none. */
    public static Object readObject(Context context, String key) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
