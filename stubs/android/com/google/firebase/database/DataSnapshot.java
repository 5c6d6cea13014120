// Stand-in for Firebase Realtime Database: a child's value as it was when the event happened.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** A Map for a node, otherwise the value as written. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }
}
