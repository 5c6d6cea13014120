// Stand-in for Firebase: the base of the errors the phone sign-in stand-in reports.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
