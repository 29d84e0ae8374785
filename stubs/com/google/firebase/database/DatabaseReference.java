// Stand-in for the Firebase Realtime Database reference: a path into the local JSON tree. Each
// listen reads the file again and delivers the result on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class DatabaseReference {
    /** Listeners removed before their data was delivered: they get nothing more. */
    private static final Set<ValueEventListener> removed = Collections.newSetFromMap(new WeakHashMap<ValueEventListener, Boolean>());
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Any name is accepted in this stub; Firebase throws a DatabaseException for paths containing
     * '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Delivers the current data once; the file is not watched for later changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listen(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        // The set is shared by every reference, so removing a listener here also stops a pending
        // delivery at any other path; Firebase removes it only from this location.
        removed.add(listener);
    }

    private void listen(final ValueEventListener listener) {
        removed.remove(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (removed.contains(listener)) {
                    return;
                }
                String file = System.getProperty("firebase.database");
                if (file == null) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                Object root;
                try {
                    root = new JSONObject(read(file));
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                DataSnapshot rootSnapshot = new DataSnapshot(null, root);
                listener.onDataChange(path.isEmpty() ? rootSnapshot : rootSnapshot.child(path));
            }
        });
    }

    private static String read(String file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
