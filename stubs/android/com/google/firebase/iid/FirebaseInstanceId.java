// Stand-in for Firebase Instance ID: a push token made once per install and kept in the app's SharedPreferences; the app context is handed over by the stand-ins that get one (Twitter login button, phone verification), and until then getToken returns null, the "not ready" answer callers retry on.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private Context appContext;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Stand-in plumbing, not library API: gives this class the app context for its preferences. */
    public static void useContext(Context context) {
        synchronized (instance) {
            instance.appContext = context.getApplicationContext();
        }
    }

    public synchronized String getToken() {
        if (appContext == null) return null;
        SharedPreferences prefs = appContext.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
