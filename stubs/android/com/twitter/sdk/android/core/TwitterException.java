// Stand-in for the Twitter SDK: a sign-in failure (the stand-in account never fails).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
