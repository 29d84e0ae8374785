/*
 * Static helpers for Robolectric tests. database writes the JSON a test wants the app to load and
 * publishes its path in a system property; settle repeatedly lets real threads run and drains the
 * main looper.
 */
package com.pelvito.zhumadilov.poem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Test helpers: the online database the Firebase stand-in reads, and running posted work. */
public final class Given {
    private Given() {
    }

    /** Points the Firebase stand-in at a new file holding json; null leaves it unset. */
    public static void database(String json) throws IOException {
        if (json == null) {
            System.clearProperty("firebase.database");
            return;
        }
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Single quotes become double quotes, so tests can write JSON in Java strings without
            // escaping; an apostrophe in the data would turn into a quote too.
            out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("firebase.database", file.getPath());
    }

    /** Lets background threads (AsyncTask, delayed loads) finish and runs what they post to the main looper. */
    public static void settle() throws InterruptedException {
        // 40 rounds of 15 ms real sleep plus 100 ms idle looper time give about 0.6 s real and 4 s
        // virtual; slower work is not waited for.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
