// Stand-in for Firebase Instance ID (no served version works with android.support): the token is
// made on this device once, kept in the app's preferences, and its first making starts the app's
// INSTANCE_ID_EVENT service, as the real library does on a token refresh.
package com.google.firebase.iid;

import android.app.AppGlobals;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never gives null, unlike Firebase, whose getToken returns null until its token is generated.
     */
    public String getToken() {
        Application app = AppGlobals.getInitialApplication();
        SharedPreferences prefs = app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
            app.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()));
        }
        return token;
    }
}
