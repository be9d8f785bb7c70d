/*
 * Clears Parse's static state so that the next test's AppController.onCreate can call
 * Parse.initialize again.
 */
package com.parse;

/** Lets each test's Application initialise Parse again, since Robolectric keeps one class loader. */
public class ParseTestReset {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
