/*
 * Keeps the author list as a Java-serialized file in the app's private storage, and answers
 * whether storage is writable and a network is connected. Every element must be Serializable for
 * save to write a readable file.
 */
package storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Caches the author list in the app's own files and answers connectivity checks.
 */
public class AuthorStorage {

    public void save(String fileName, ArrayList authors, Context context) {
        // MODE_PRIVATE replaces any existing file. Write errors are only printed, so the caller
        // cannot tell that the save failed.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(authors);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Gives an empty list when the file is missing or cannot be read.
    public ArrayList load(Context context, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            // Only I/O and class-lookup errors become an empty list; a file holding another type
            // throws ClassCastException to the caller.
            return (ArrayList) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return new ArrayList();
        }
    }

    public boolean isAvailable(Context context) {
        return context.getFilesDir().canWrite();
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network info when no default network exists, and that counts as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
