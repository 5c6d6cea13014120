// Stand-in for Firebase Auth: signs in with a phone credential when its code is the one sent for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private String signedInVerificationId;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** A code can be used once; a wrong or used code fails with FirebaseAuthInvalidCredentialsException. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        boolean valid;
        synchronized (PhoneAuthProvider.sentCodes) {
            String sent = PhoneAuthProvider.sentCodes.get(credential.verificationId);
            valid = sent != null && sent.equals(credential.getSmsCode());
            if (valid) PhoneAuthProvider.sentCodes.remove(credential.verificationId);
        }
        if (valid) {
            synchronized (this) {
                signedInVerificationId = credential.verificationId;
            }
            result.setResult(new AuthResult() {
            });
        } else {
            result.setException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        }
        return result.getTask();
    }

    public synchronized void signOut() {
        signedInVerificationId = null;
    }
}
