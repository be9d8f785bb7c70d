/*
 * Application subclass that, on start, records itself as the shared instance and initialises Parse
 * from AppSettings. Every screen then reaches one Volley queue through
 * getInstance().addToRequestQueue.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.parse.Parse;

/**
 * The application: holds the one Volley request queue and initialises Parse for the pushes.
 */
public class AppController extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(AppSettings.ParseAppId)
                .clientKey(AppSettings.ParseClientKey)
                .server(AppSettings.ParseServer)
                .build());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Creates the queue on the first request, and all later requests share it; Volley delivers
     * their replies on the main thread.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
