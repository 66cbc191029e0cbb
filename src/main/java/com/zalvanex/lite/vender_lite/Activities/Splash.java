/*
 * Decides the first screen from the stored login and then finishes, so this screen is not left on
 * the back stack.
 */
package com.zalvanex.lite.vender_lite.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalvanex.lite.vender_lite.Utils.Config;

/**
 * Launcher: opens MainActivity when a vendor is stored, else Login, and finishes.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing name reads as "", so a vendor who never logged in and one who logged out both
        // go to Login.
        boolean loggedIn = !Config.getSharedPreferences(this, "user_detail", "name", "").isEmpty();
        startActivity(new Intent(this, loggedIn ? MainActivity.class : Login.class));
        finish();
    }
}
