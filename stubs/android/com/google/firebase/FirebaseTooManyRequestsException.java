// Stand-in for Firebase: the error for too many sign-in requests (the stand-in sets no quota, so it is not raised).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
