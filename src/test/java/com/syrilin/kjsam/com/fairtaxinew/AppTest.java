/*
 * Base class for Robolectric tests: it runs a TaxiServer on a free port for each test, points
 * AppSettings.ServerURL at it and resets Parse afterwards. Its helpers drive screens by setting
 * text and clicking views, then pump the main looper until Volley replies have been handled. Other
 * helpers post straight to the server, swap in fixed replies, or check stored flags, started
 * intents, toasts and dialog text.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseTestReset;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

/** Starts the server stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    TaxiServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. ServerURL is rewritten to use it, but
        // ParseServer keeps the value computed when AppSettings loaded.
        server = TaxiServer.start(0);
        AppSettings.ServerURL = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Stops at once, then clears Parse so that the next test's Application can initialise it.
        server.http.stop(0);
        ParseTestReset.reset();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with 20 ms sleeps, about ten seconds in all, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs the tasks queued on the main looper, where Volley's reply callbacks land.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    String post(String call, String form) throws IOException {
        // Goes straight to the server rather than through the app's Volley queue; the form must
        // already be encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(AppSettings.ServerURL + "Passenger/" + call).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request and waits for the whole reply.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Has the server answer the call with the body instead of its own reply. */
    void replies(String call, String body) {
        // HttpServer sends each request to the context with the longest matching path, so this
        // handler answers only this call.
        server.http.createContext("/Passenger/" + call, exchange -> {
            // The length is a character count, so the body must be ASCII for it to match the
            // number of bytes written.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
    }

    /** Waits for the reply to close the progress dialog, leaving a toast that says it went wrong. */
    static void closesWithAToast() throws InterruptedException {
        // Taken before waiting, so the dialog checked is the one open now, not one the reply might
        // open.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // Matches the toast that the screens show from their catch when a reply cannot be read.
        assertEquals("Something Went wrong!!", ShadowToast.getTextOfLatestToast());
    }

    /** The screen with the number typed and its code asked for. */
    static Activity sendCode(Class<? extends Activity> screen, String number) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        type(activity, R.id.contactTxt, number);
        // Does not wait for the reply.
        click(activity, R.id.sendVerCodeButton);
        return activity;
    }

    /** The screen with a code sent to the number and its code page open. */
    static Activity codeSent(Class<? extends Activity> screen, String number) throws InterruptedException {
        Activity activity = sendCode(screen, number);
        waitFor(() -> activity.findViewById(R.id.verifyCodeTxt).isShown());
        return activity;
    }

    /** The code that the server sent to the number, typed on the screen's code page and checked. */
    void verifySentCode(Class<? extends Activity> screen, String number) throws InterruptedException {
        Activity activity = codeSent(screen, number);
        // Reads the code the server recorded for this number.
        type(activity, R.id.verifyCodeTxt, server.sent.get(number));
        click(activity, R.id.VerifyButton);
    }

    /** An unreadable reply to checking or sending the code closes the screen's progress dialog. */
    void unreadableCodeRepliesCloseTheirDialogs(Class<? extends Activity> screen, String number) throws InterruptedException {
        // An empty array has no first element, so the screen's reply handling throws.
        replies("verifyCode", "[]");
        verifySentCode(screen, number);
        closesWithAToast();

        // Installed only after the verify part, which needs a real code to have been sent first.
        replies("sendVerificationCode", "[]");
        sendCode(screen, number);
        closesWithAToast();
    }

    /** A passenger with an account at the server, logged in on the device. */
    void loggedIn() throws IOException {
        // Creates the account on the server, then writes the passenger on the device directly
        // instead of logging in through the screen.
        post("passengerSignup", "fname=Asha&lname=Silva&email=asha@mail.test&contact=0771111111&password=secret");
        Passenger passenger = new Passenger(RuntimeEnvironment.getApplication());
        passenger.setPassengerID("1");
        passenger.setfName("Asha");
        passenger.setlName("Silva");
        passenger.setEmail("asha@mail.test");
        passenger.setContactNo("0771111111");
        passenger.setPassenger();
        status().edit().putInt("logged", 1).commit();
    }

    static android.content.SharedPreferences status() {
        // Mode 0 is MODE_PRIVATE, the same file that the app's screens use.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.AppStatus, 0);
    }

    static Intent nextStarted() {
        // Removes the intent it returns, so each call gives the next one, or null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once, on this thread.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Whether the view, or one inside it, shows the text. */
    static boolean shows(View view, String text) {
        // Requires an exact match on the full text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // Searches the children depth-first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean dialogShows(String text) {
        // Checks only the latest dialog, and gives false when no dialog has been shown.
        return ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
}
