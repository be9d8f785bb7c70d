/*
 * Static settings read by the screens and AppController: the server base URL, the preferences file
 * name and the Parse keys.
 */
package com.syrilin.kjsam.com.fairtaxinew;

/**
 * Settings of the app: where the service's web server and the push server are, and the name of
 * the preferences file that holds the "logged" and "OnHire" flags.
 */
public class AppSettings {

    // The web server; the stand-in in stubs/server listens here by default
    public static String ServerURL = "http://127.0.0.1:8080/";

    public static final String AppStatus = "AppStatus";

    // Parse push settings
    public static String ParseAppId = "fairtaxi";
    public static String ParseClientKey = "fairtaxi-client";
    /**
     * Computed once when the class loads, so setting ServerURL later does not change it.
     */
    public static String ParseServer = ServerURL + "parse/";
}
