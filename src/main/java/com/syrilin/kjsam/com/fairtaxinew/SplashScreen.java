/*
 * Picks the first screen from the AppStatus preferences and finishes itself, so Back never returns
 * to it.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The launcher: opens the hire in progress, the home screen of a logged-in passenger, or the
 * log-in screen.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences pref = getSharedPreferences(AppSettings.AppStatus, Context.MODE_PRIVATE);
        Class<?> next;
        // OnHire is checked first, so a hire in progress opens HireStart even when logged is 0; a
        // missing flag reads as 0.
        if (pref.getInt("OnHire", 0) == 1) {
            next = HireStart.class;
        } else if (pref.getInt("logged", 0) == 1) {
            next = PassengerHome.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(SplashScreen.this, next));
        finish();
    }
}
