// Stand-in for Firebase Realtime Database: the error type of onCancelled, which the in-memory tree never reports.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
