// Stand-in for Firebase Auth: the result of a successful phone sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
