// Stand-in for the Twitter SDK login button: a click signs in this install's stand-in account (token and secret made once, kept in SharedPreferences).
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.firebase.iid.FirebaseInstanceId;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.SecureRandom;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) setText("Log in with Twitter");
        setOnClickListener(v -> signIn());
        // The push-token stand-in keeps its token in this app's preferences.
        FirebaseInstanceId.useContext(context);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** Sign-in finishes on the click, so there is nothing left to do with a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn() {
        SharedPreferences prefs = getContext().getSharedPreferences("twitter_account", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        String secret = prefs.getString("secret", null);
        if (token == null || secret == null) {
            token = randomHex(20);
            secret = randomHex(24);
            prefs.edit().putString("token", token).putString("secret", secret).commit();
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token, secret));
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        if (callback != null) callback.success(new Result<>(session));
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
