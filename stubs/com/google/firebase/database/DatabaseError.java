// Stand-in for the Firebase Realtime Database error: a listen failed.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
